/*
 * Settings screen whose rows open the volume and VIP dialogs, navigate to the about page, and
 * toggle the flash and blur flags in AppSettings. Each toggle flips the stored value and then
 * redraws both state labels from storage.
 */
package com.dorvalia.metronome.dark.view.fragment;

import android.widget.TextView;

import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.view.fragment.base.BaseFragment;
import com.pelverix.body.AboutActivity;
import com.sy.metronome.R;

import metronome.dialog.VipDialog;
import metronome.dialog.VolumeDialog;

public class FragmentSetting extends BaseFragment {

    public TextView flashState;
    public TextView blurState;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void bindViews() {
        flashState = getRootView().findViewById(R.id.tvFlashState);
        blurState = getRootView().findViewById(R.id.tvBlurState);
        // Shows the saved states before any tap.
        refreshStates();

        getRootView().findViewById(R.id.rlSetVolume).setOnClickListener(v -> new VolumeDialog(getActivity()).show());
        getRootView().findViewById(R.id.rlSetFlash).setOnClickListener(v -> {
            // Reads the stored flag and writes back its opposite, so each tap flips what is
            // actually saved.
            AppSettings.setFlashEnabled(!AppSettings.isFlashEnabled());
            refreshStates();
        });
        getRootView().findViewById(R.id.rlSetBlur).setOnClickListener(v -> {
            AppSettings.setBlurEnabled(!AppSettings.isBlurEnabled());
            refreshStates();
        });
        getRootView().findViewById(R.id.rlSetVip).setOnClickListener(v -> new VipDialog(getActivity()).show());
        getRootView().findViewById(R.id.rlSetAbout).setOnClickListener(v -> navigateTo(AboutActivity.class));
    }

    public final void refreshStates() {
        // Both labels are read from AppSettings each time rather than cached, so they always match
        // storage.
        flashState.setText(AppSettings.isFlashEnabled() ? "开启" : "关闭");
        blurState.setText(AppSettings.isBlurEnabled() ? "开启" : "关闭");
    }
}

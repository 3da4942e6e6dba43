/*
 * Main screen that hosts two tabs, a main fragment and a settings fragment, switched inside one
 * container, plus a delayed half-screen ad. After init sets up the tabs, showInteractionAd waits
 * two seconds. If the SDK is initialized, it then asks AdHelper to show an ad from the
 * switch-configured platforms. The resumed flag, kept by onResume and onPause, decides whether a
 * loaded ad is released. Back must be pressed twice within two seconds to exit the process.
 */
package com.dorvalia.metronome.dark.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ToastUtils;
import app.util.ViewAnimations;

import com.dorvalia.common.widght.MainTabBtn;
import com.dorvalia.metronome.dark.view.activity.base.BaseTabActivity;
import com.dorvalia.metronome.dark.view.fragment.FragmentMain;
import com.dorvalia.metronome.dark.view.fragment.FragmentSetting;
import com.sy.metronome.R;

import ad.AdHelper;

import app.switchmodel.AdPlatform;
import app.switchmodel.SwitchManager;

import stats.StatsHelper;

import sdk.SdkManager;

public class MainActivity extends BaseTabActivity {
    private MainTabBtn tabMain, tabSetting, currentTab;
    private LinearLayout menuLayout;
    private long lastBackPressTime = 0;
    private boolean fromSplash = false;
    private AdHelper adHelper = new AdHelper();
    private boolean showHalfSplash = false;
    private boolean resumed = false;
    private Handler handler = new Handler();
    private Runnable pendingRunnable = null;

    private void showHalfScreen(AdPlatform[] platforms) {
        if (SdkManager.isInitialized()) {
            adHelper.showAd(this, "", "", "", false, 1, platforms, new AdHelper.AdListener() {
                @Override
                public void onLoaded() {
                    // An ad that finishes loading while the activity is paused is released.
                    if (!resumed)
                        adHelper.release();
                }

                @Override
                public void onClose() {
                }
            });
        }
    }

    private void runShowHalfScreen(AdPlatform[] platforms) {
        scheduleShowHalfScreen(platforms);
    }

    private void scheduleShowHalfScreen(AdPlatform[] platforms) {
        // The runnable is built once and reused, so later calls still use the platforms captured
        // by the first call; it runs at once rather than being posted.
        if (pendingRunnable == null) {
            pendingRunnable = () -> showHalfScreen(platforms);
        }
        pendingRunnable.run();
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void init() {
        tabMain = findViewById(R.id.mt1);
        tabSetting = findViewById(R.id.mt2);

        menuLayout = findViewById(R.id.llMenu);

        setupTabs();

        showInteractionAd();
    }

    private void showInteractionAd() {
        if (getIntent() != null)
            showHalfSplash = getIntent().getBooleanExtra("isShowHalfSplash", false);

        // Either the launching intent's extra or the remote switch turns the ad on; with no
        // platforms configured, nothing is scheduled.
        if (showHalfSplash
                || SwitchManager.Companion.getInstance().isSwitchOpen(this, "interaction")) {
            AdPlatform[] platforms = SwitchManager.Companion.getInstance().getPlatforms(this, "interaction");
            if (platforms == null) {
                return;
            }
            handler.postDelayed(() -> runShowHalfScreen(platforms), 2000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        // lastBackPressTime starts at 0, so the first press always shows the toast. For example,
        // presses at 10000 and 11500 ms differ by 1500 and exit, while presses at 10000 and 12500
        // would toast again.
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            ToastUtils.show(this, "再次点击退出程序");
        } else {
            StatsHelper.getInstance(this).onEvent("WoDeWeiLai_TuiChu", "点击");
            finish();
            // System.exit ends the whole process after finishing the activity, stopping anything
            // else running in it.
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null)
            fromSplash = intent.getBooleanExtra("isSplash", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending two-second ad callback so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    private void setupTabs() {

        ViewAnimations.slideFromCenter(menuLayout, 600, 600, 1500, 0);

        tabMain.setmClass(FragmentMain.class);
        tabSetting.setmClass(FragmentSetting.class);
        // Existing fragments are cleared before the first switch; currentTab is still null at that
        // point, and switchTab's return becomes the new current tab.
        removeAllFragments();
        currentTab = (MainTabBtn) switchTab(currentTab, tabMain, R.id.mainContent);

        tabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = (MainTabBtn) switchTab(currentTab, tabMain, R.id.mainContent);
            }
        });
        tabSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = (MainTabBtn) switchTab(currentTab, tabSetting, R.id.mainContent);
            }
        });

    }
}

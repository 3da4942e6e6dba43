/*
 * Exercises the rows on the settings tab of the main screen: the flash and blur toggles, the
 * volume, VIP and about entries, and their visible effects on the tempo wheel and the flash layer.
 * A second test checks that the volume dialog writes the music stream volume and, while it is
 * open, follows system volume broadcasts.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelverix.body.AboutActivity;
import com.sy.metronome.R;

import audio.VolumeController;
import metronome.dialog.VipDialog;
import metronome.dialog.VolumeDialog;
import tools.SoundPlayer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends MainScreenTest {


    /**
     * The click on a tab is followed by 20 ms of idle time so the tab has finished showing before
     * its rows are read.
     */
    private void showTab(int tab) {
        activity.findViewById(tab).performClick();
        AppHost.advance(20);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the wheel pixels that are not fully transparent. For example, a 100 by 100 view with
     * 9000 transparent pixels gives 1000.
     */
    private int litPixels(View view) {
        return view.getWidth() * view.getHeight() - AppHost.countPixels(view, Color.TRANSPARENT);
    }

    @Test
    public void eachRowOpensOrTogglesWhatItShould() {
        View wheel = activity.findViewById(R.id.vWheel);
        // Taken with blur on, which is the default, as the baseline glow.
        int glowing = litPixels(wheel);
        showTab(R.id.mt2);
        // The defaults are flash off and blur on. One click on each row flips both labels and both
        // stored settings.
        assertEquals("关闭", text(R.id.tvFlashState));
        assertEquals("开启", text(R.id.tvBlurState));

        activity.findViewById(R.id.rlSetFlash).performClick();
        activity.findViewById(R.id.rlSetBlur).performClick();
        assertEquals("开启", text(R.id.tvFlashState));
        assertEquals("关闭", text(R.id.tvBlurState));
        assertTrue(AppSettings.isFlashEnabled());
        assertFalse(AppSettings.isBlurEnabled());

        activity.findViewById(R.id.rlSetVolume).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VolumeDialog);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.rlSetVip).performClick();
        // The ad button on the VIP dialog only shows a toast, and the close view dismisses the
        // dialog.
        VipDialog vip = (VipDialog) ShadowDialog.getLatestDialog();
        vip.adView.performClick();
        AppHost.idle();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        vip.closeView.performClick();
        assertFalse(vip.isShowing());

        // The about row starts AboutActivity, checked through the class named in the next started
        // intent.
        activity.findViewById(R.id.rlSetAbout).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        showTab(R.id.mt1);
        // With blur now off the wheel lights fewer pixels. Turning blur back on restores exactly
        // the baseline count.
        assertTrue(litPixels(wheel) < glowing);
        showTab(R.id.mt2);
        activity.findViewById(R.id.rlSetBlur).performClick();
        showTab(R.id.mt1);
        assertEquals(glowing, litPixels(wheel));

        ViewGroup flash = activity.findViewById(R.id.rlFlash);
        // Flash was enabled above, so starting the beat adds one child to the flash layer, and
        // that child is gone again by 520 ms.
        activity.findViewById(R.id.ivBtn).performClick();
        AppHost.advance(20);
        assertEquals(1, flash.getChildCount());
        AppHost.advance(500);
        assertEquals(0, flash.getChildCount());
    }

    @Test
    public void theVolumeDialogSetsTheMusicVolumeAndFollowsTheSystemOne() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The range of the seek bar is the device's maximum music volume, so each step of progress
        // is one volume step.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        showTab(R.id.mt2);
        activity.findViewById(R.id.rlSetVolume).performClick();
        VolumeDialog dialog = (VolumeDialog) ShadowDialog.getLatestDialog();
        assertEquals(max, dialog.seekBar.getMax());

        // Moving the bar sets the system music volume and the number shown in the dialog.
        dialog.seekBar.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("5", dialog.volumeText.getText().toString());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        // A volume-changed broadcast for the music stream makes the open dialog show the new level
        // and push 8 / max into the streamVolume of SoundPlayer.
        activity.sendBroadcast(new Intent(VolumeController.VOLUME_CHANGED_ACTION)
                .putExtra(VolumeController.EXTRA_VOLUME_STREAM_TYPE, AudioManager.STREAM_MUSIC));
        AppHost.advance(20);
        assertEquals("8", dialog.volumeText.getText().toString());
        assertEquals(8, dialog.seekBar.getProgress());
        assertEquals(8F / max, SoundPlayer.getInstance().streamVolume, 0.001);

        // After the dialog is closed, a further broadcast leaves its text at 8, so it stops
        // following changes once dismissed.
        dialog.closeView.performClick();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        activity.sendBroadcast(new Intent(VolumeController.VOLUME_CHANGED_ACTION)
                .putExtra(VolumeController.EXTRA_VOLUME_STREAM_TYPE, AudioManager.STREAM_MUSIC));
        AppHost.advance(20);
        assertEquals("8", dialog.volumeText.getText().toString());
    }
}

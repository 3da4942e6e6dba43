/*
 * Checks that changing the beat tone, through the dialog on the main screen or through the
 * separate tone screen, marks the choice and stores its position and file name. It also checks
 * that a beat already running switches to the new sound.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.metronome.dark.view.activity.ActivityBeatTone;
import com.sy.metronome.R;

import metronome.dialog.BeatToneDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ToneTest extends MainScreenTest {


    @Before
    public void setUp() {
        // Every test starts with the beat running, so the tone change has to reach a live beat.
        activity.findViewById(R.id.ivBtn).performClick();
        AppHost.advance(20);
    }

    /**
     * Reads the tone names from the rows the list has laid out as children, in display order.
     */
    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvToneName)).getText().toString());
        }
        return names;
    }

    private static boolean marked(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.ivToneCheck).getVisibility() == View.VISIBLE;
    }

    private BeatToneDialog openToneDialog() {
        activity.findViewById(R.id.rlVoice).performClick();
        AppHost.advance(20);
        return (BeatToneDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theToneDialogChangesTheToneOfARunningBeat() {
        BeatToneDialog dialog = openToneDialog();
        assertEquals(List.of("tone01", "tone02", "tone03", "tone04"), rowNames(dialog.toneList));
        assertTrue(marked(dialog.toneList, 0));

        // Picking a row closes the dialog and stores both the row's index and its wav file name.
        dialog.toneList.getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, AppSettings.getBeatTonePosition());
        assertEquals("tone03.wav", AppSettings.getBeatToneName());
        int tone1Plays = AppHost.playbacks("tone01.wav").size();
        // During the next second the old tone is never played, while the new one plays three
        // times.
        AppHost.advance(1000);
        assertEquals(tone1Plays, AppHost.playbacks("tone01.wav").size());
        assertEquals(3, AppHost.playbacks("tone03.wav").size());

        dialog = openToneDialog();
        // When the dialog is opened again, the check mark follows the stored position.
        assertTrue(marked(dialog.toneList, 2));
        assertFalse(marked(dialog.toneList, 0));
    }

    @Test
    public void theToneScreenChangesTheToneOfARunningBeat() {
        // setup runs the tone screen through its lifecycle to resumed, and destroy at the end
        // releases it.
        ActivityController<ActivityBeatTone> tones = Robolectric.buildActivity(ActivityBeatTone.class).setup();
        AppHost.advance(20);
        ActivityBeatTone screen = tones.get();
        assertEquals("音色选择", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rvTone);
        assertEquals(4, list.getChildCount());

        list.getChildAt(3).performClick();
        assertEquals("tone04.wav", AppSettings.getBeatToneName());
        AppHost.advance(1000);
        assertEquals(3, AppHost.playbacks("tone04.wav").size());

        // The back view finishes the tone screen.
        screen.findViewById(R.id.ivBack).performClick();
        assertTrue(screen.isFinishing());
        tones.destroy();
    }
}

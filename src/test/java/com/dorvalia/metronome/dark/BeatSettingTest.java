/*
 * Tests of the two beat dialogs on the running main screen. The beat dialog sets beats per bar and
 * the note value, and the note dialog sets the sub-step pattern. Each change is checked through
 * the screen's text or icon, the saved settings and the tone plays the sound pool records.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.metronome.dark.view.dialog.DialogBeatDetail;
import com.dorvalia.metronome.dark.view.dialog.DialogBeatSetting;
import com.google.gson.Gson;
import com.sy.metronome.R;

import j1.BeatNote;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

public class BeatSettingTest extends MainScreenTest {


    /**
     * Returns the rates of the tone01.wav plays made while the clock moves barMillis, skipping
     * plays recorded earlier.
     */
    private List<Float> ratesOfOneBar(long barMillis) {
        int before = AppHost.playbacks("tone01.wav").size();
        AppHost.advance(barMillis);
        List<ShadowSoundPool.Playback> plays = AppHost.playbacks("tone01.wav");
        List<Float> rates = new ArrayList<>();
        for (ShadowSoundPool.Playback playback : plays.subList(before, plays.size())) {
            rates.add(playback.rate);
        }
        return rates;
    }

    private DialogBeatSetting openBeatSetting() {
        activity.findViewById(R.id.tvBeat).performClick();
        return (DialogBeatSetting) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theBeatDialogSetsBeatsAndNoteValue() {
        TextView beatText = activity.findViewById(R.id.tvBeat);
        activity.findViewById(R.id.ivBtn).performClick();
        AppHost.advance(20);

        DialogBeatSetting dialog = openBeatSetting();
        // Position 3 stands for 4 beats; selecting position 2 gives 3.
        assertEquals(3, dialog.beatPicker.getSelectedPosition());
        dialog.beatPicker.setSelectedPosition(2);
        dialog.closeView.performClick();
        AppHost.advance(20);
        assertFalse(dialog.isShowing());
        assertEquals("3/4", beatText.getText().toString());
        assertEquals(3, AppSettings.getBeatCount());
        // 2990 ms holds six beats, two bars of three, so the 1.5 rate falls on every third play.
        assertEquals(List.of(1F, 1F, 1.5F, 1F, 1F, 1.5F), ratesOfOneBar(2990));

        dialog = openBeatSetting();
        dialog.notePicker.setSelectedPosition(2);
        dialog.closeView.performClick();
        assertEquals("3/8", beatText.getText().toString());
        assertEquals(8, AppSettings.getNoteValue());

        // Closing the dialog with nothing changed must add no StatsHelper log entry.
        int reports = ShadowLog.getLogsForTag("StatsHelper").size();
        openBeatSetting().closeView.performClick();
        assertEquals(reports, ShadowLog.getLogsForTag("StatsHelper").size());
    }

    @Test
    public void theNoteDialogSetsThePatternAndItsIcon() {
        ImageView noteIcon = activity.findViewById(R.id.ivNoteChoose);
        assertEquals(R.drawable.ic_note_1, shadowOf(noteIcon.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.rlNote).performClick();
        DialogBeatDetail dialog = (DialogBeatDetail) ShadowDialog.getLatestDialog();
        GridLayout notes = dialog.findViewById(R.id.glNotes);
        // Five patterns are offered, one for each row of NoteProvider.PATTERNS.
        assertEquals(5, notes.getChildCount());
        notes.getChildAt(1).performClick();

        assertFalse(dialog.isShowing());
        BeatNote saved = new Gson().fromJson(AppSettings.getBeatNoteJson(), BeatNote.class);
        assertEquals(4, saved.getNoteValue());
        // Index 1 is the two-step row of PATTERNS.
        assertEquals(1, saved.getIndex());
        assertEquals(R.drawable.ic_note_2, shadowOf(noteIcon.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ivBtn).performClick();
        AppHost.advance(20);
        // Four beats of two steps each give eight plays within 1990 ms.
        assertEquals(8, ratesOfOneBar(1990).size());
    }
}

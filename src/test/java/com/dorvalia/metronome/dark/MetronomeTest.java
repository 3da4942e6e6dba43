/*
 * Drives the main metronome screen through its start button and checks what the beat produces: the
 * sounds played, their playback rates, the beat index held by the main fragment, the coloured
 * pixels on the wheel and vibration. A second test toggles vibration from its row. A third calls
 * the step builder directly to check how the tempo and the chosen note pattern set the step count,
 * the step interval, which steps sound and which step is accented.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;

import com.dorvalia.metronome.dark.view.fragment.FragmentMain;
import com.google.gson.Gson;
import com.sy.metronome.R;

import j1.BeatNote;
import m1.NoteProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetronomeTest extends MainScreenTest {

    /**
     * The wheel colours looked for on the first beat of a bar and on the later beats.
     */
    private static final int BEAT_ONE_COLOR = Color.parseColor("#1E3A6E");
    private static final int BEAT_COLOR = Color.parseColor("#6A1E1E");

    private FragmentMain main;

    @Before
    public void setUp() {
        // The main fragment is found by its container id, so the tests can read its
        // lastRhythmPosition field directly.
        main = (FragmentMain) activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    @Test
    public void startPlaysAStepEachBeatWithTheFirstAccentedAndStopResetsTheWheel() {
        View start = activity.findViewById(R.id.ivBtn);
        View wheel = activity.findViewById(R.id.vWheel);
        start.performClick();
        AppHost.idle();
        assertTrue(start.isSelected());
        // Starting plays beat zero at once and reports the chosen tone under the StatsHelper log
        // tag.
        assertEquals(0, main.lastRhythmPosition);
        assertEquals("beat_start:tone1.wav", ShadowLog.getLogsForTag("StatsHelper").get(0).msg);

        List<Integer> beats = new ArrayList<>();
        // At the default 120 bpm a beat lasts 500 ms. Sampling 400 ms into each beat falls between
        // plays, so after step i exactly i sounds have been counted, the first being the one
        // played on start.
        for (int i = 1; i <= 4; i++) {
            AppHost.advance(400);
            assertEquals(i, AppHost.playbacks("tone01.wav").size());
            if (i == 1) assertTrue(AppHost.countPixels(wheel, BEAT_ONE_COLOR) > 0);
            if (i == 2) assertTrue(AppHost.countPixels(wheel, BEAT_COLOR) > 0);
            AppHost.advance(100);
            // Read 500 ms into each beat, the position runs 1, 2, 3 and then wraps to 0, which
            // shows a four-beat bar.
            beats.add(main.lastRhythmPosition);
        }
        assertEquals(List.of(1, 2, 3, 0), beats);
        List<Float> rates = new ArrayList<>();
        for (ShadowSoundPool.Playback playback : AppHost.playbacks("tone01.wav")) {
            rates.add(playback.rate);
        }
        // There are five plays by 2000 ms. The play on start and the one that opens the next bar
        // use rate 1.5, and the three middle beats use rate 1.
        assertEquals(List.of(1.5F, 1F, 1F, 1F, 1.5F), rates);

        start.performClick();
        // Stopping must end playback, so two more seconds add no sound and the wheel loses both
        // beat colours. The vibrator never ran, because vibration is off by default.
        AppHost.advance(2000);
        assertFalse(start.isSelected());
        assertEquals(5, AppHost.playbacks("tone01.wav").size());
        assertEquals(0, AppHost.countPixels(wheel, BEAT_ONE_COLOR));
        assertEquals(0, AppHost.countPixels(wheel, BEAT_COLOR));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void theVibrateItemTurnsVibrationOnAndOff() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The first click turns vibration on, which shows it starts off. Both the toast text and
        // the stored setting change.
        activity.findViewById(R.id.rlVibrate).performClick();
        AppHost.idle();
        assertEquals("打开震动", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSettings.isVibrateEnabled());

        activity.findViewById(R.id.ivBtn).performClick();
        // With vibration on, starting the beat runs the vibrator for 300 ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        activity.findViewById(R.id.rlVibrate).performClick();
        AppHost.idle();
        assertEquals("关闭震动", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.isVibrateEnabled());
    }

    @Test
    public void stepsFollowTheTempoAndTheChosenNotePattern() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> colors = List.of(BeatOptions.BeatType.STRONG, BeatOptions.BeatType.WEAK,
                BeatOptions.BeatType.WEAK, BeatOptions.BeatType.WEAK);
        List<String> names = List.of("强", "弱", "弱", "弱");

        // At 60 bpm the four beats give four steps of 1000 ms each.
        AppSettings.setBpm(60);
        assertEquals(1000, NoteProvider.getStepInterval());
        assertEquals(4, NoteProvider.buildSteps(colors, names).size());

        AppSettings.setBpm(120);
        // At 120 bpm this note pattern doubles the steps to eight and halves the 500 ms beat to
        // 250 ms per step.
        AppSettings.setBeatNoteJson(new Gson().toJson(new BeatNote(4, 1)));
        assertEquals(8, NoteProvider.buildSteps(colors, names).size());
        assertEquals(250, NoteProvider.getStepInterval());

        // With this pattern the first four steps go sound, rest, sound, sound, and only step zero
        // is accented.
        AppSettings.setBeatNoteJson(new Gson().toJson(new BeatNote(4, 4)));
        List<NoteProvider.Step> steps = NoteProvider.buildSteps(colors, names);
        List<Boolean> sounded = new ArrayList<>();
        List<Integer> accents = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            sounded.add(steps.get(i).sounded);
            if (steps.get(i).accent) accents.add(i);
        }
        assertEquals(List.of(true, false, true, true), sounded.subList(0, 4));
        assertEquals(List.of(0), accents);

        // getNoteIcons returns five icons for 4 and two for 16.
        assertEquals(5, NoteProvider.getNoteIcons(context, 4).size());
        assertEquals(2, NoteProvider.getNoteIcons(context, 16).size());
    }
}

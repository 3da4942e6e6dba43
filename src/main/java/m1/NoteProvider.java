/*
 * Turns the stored note choice and tempo into a beat's sub-steps and their timing. getPattern
 * parses the BeatNote JSON from AppSettings and picks its row of PATTERNS; buildSteps repeats that
 * row once per beat; the interval methods divide 60000 ms by the BPM and then by the row's length.
 */
package m1;

import android.content.Context;

import com.dorvalia.metronome.dark.AppSettings;
import com.dorvalia.metronome.dark.BeatOptions;
import com.google.gson.Gson;
import com.sy.metronome.R;

import j1.BeatNote;

import java.util.ArrayList;
import java.util.List;

public class NoteProvider {

    // the steps one beat is divided into, and which of them sound
    public static final boolean[][] PATTERNS = {
            {true},
            {true, true},
            {true, true, true},
            {true, true, true, true},
            {true, false, true, true},
    };

    /**
     * Icons in the same order as the rows of PATTERNS.
     */
    public static final int[] NOTE_ICONS = {
            R.drawable.ic_note_1, R.drawable.ic_note_2, R.drawable.ic_note_3,
            R.drawable.ic_note_4, R.drawable.ic_note_5,
    };

    // no step is shorter than a 32nd note
    public static final int SHORTEST_NOTE = 32;

    public static class Step {
        public final boolean sounded;
        public final boolean accent;

        Step(boolean sounded, boolean accent) {
            this.sounded = sounded;
            this.accent = accent;
        }
    }

    public static List<Step> buildSteps(List<Integer> colors, List<String> names) {
        boolean[] pattern = getPattern();
        List<Step> steps = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            for (int j = 0; j < pattern.length; j++) {
                // Only the first step of a beat whose colour is STRONG is accented, and colors
                // needs at least as many entries as names. Example: the row {true, false, true,
                // true} with 3 beats gives 12 steps.
                steps.add(new Step(pattern[j], j == 0 && colors.get(i) == BeatOptions.BeatType.STRONG));
            }
        }
        return steps;
    }

    public static String getBeatName(int beatType) {
        return beatType == BeatOptions.BeatType.STRONG ? "强" : "弱";
    }

    public static long getBeatInterval() {
        // At 120 BPM a beat lasts 500 ms; the BPM must be above 0, or the division throws.
        return 60000L / AppSettings.getBpm();
    }

    public static long getStepInterval() {
        // Example: a 500 ms beat with a four-step row gives 125 ms per step.
        return getBeatInterval() / getPattern().length;
    }

    public static List<Integer> getNoteIcons(Context context, int noteValue) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < PATTERNS.length; i++) {
            // Keeps a row only if its steps are no shorter than a 32nd note. Note value 16 keeps
            // the rows of 1 and 2 steps (16 and 32) and drops the rest; note value 8 keeps all
            // five.
            if (PATTERNS[i].length * noteValue <= SHORTEST_NOTE) {
                icons.add(NOTE_ICONS[i]);
            }
        }
        return icons;
    }

    public static boolean[] getPattern() {
        BeatNote beatNote = new Gson().fromJson(AppSettings.getBeatNoteJson(), BeatNote.class);
        // A missing setting parses to null and falls back to the single-step row, as does an index
        // past the last row.
        if (beatNote == null || beatNote.getIndex() >= PATTERNS.length) {
            return PATTERNS[0];
        }
        return PATTERNS[beatNote.getIndex()];
    }
}

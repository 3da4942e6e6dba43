/*
 * Holds the chosen note: its note value and its index, which selects a row of
 * NoteProvider.PATTERNS. It is saved and read back as JSON with Gson.
 */
package j1;

import com.dorvalia.metronome.dark.BeatOptions;

public class BeatNote {

    private int noteValue;

    private int index;

    public BeatNote() {
        this(BeatOptions.DEFAULT_NOTE_VALUE, 0);
    }

    public BeatNote(int noteValue, int index) {
        this.noteValue = noteValue;
        this.index = index;
    }

    public int getNoteValue() {
        return noteValue;
    }

    public int getIndex() {
        return index;
    }
}

/*
 * Carries a time signature, such as beat count 3 and note value 8 for 3/8.
 */
package k1;

public class BeatChangeEvent {

    private final int beatCount;

    private final int noteValue;

    public BeatChangeEvent(int beatCount, int noteValue) {
        this.beatCount = beatCount;
        this.noteValue = noteValue;
    }

    public int getBeatCount() {
        return beatCount;
    }

    public int getNoteValue() {
        return noteValue;
    }
}

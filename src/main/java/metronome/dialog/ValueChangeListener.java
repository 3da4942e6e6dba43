/*
 * Callbacks for an integer value's changes, commits, and min-max range.
 */
package metronome.dialog;

public interface ValueChangeListener {

    void onValueChanged(int value);

    void onValueCommitted(int value);

    void onRangeChanged(int min, int max);

}

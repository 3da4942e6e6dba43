/*
 * Receives the hour and minute confirmed in a countdown picker.
 */
package metronome.dialog;

public interface TimeSelectListener {

    void onTimeSelected(int hour, int minute);

}

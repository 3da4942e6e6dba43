/*
 * Callback for a tap on a list row, given its position.
 */
package metronome.dialog;

public interface ItemClickListener {

    void onItemClick(int position);

}

/*
 * Holds the drawable resource ids for a switch's on and off icons.
 */
package about;

import com.sy.metronome.R;

public final class DrawableRes {
    public static final int ICON_ON = R.drawable.ic_switch_on;
    public static final int ICON_OFF = R.drawable.ic_switch_off;
}

/*
 * Holds the string resource id of the about description text.
 */
package about;

import com.sy.metronome.R;

public final class StringRes {
    public static final int DESCRIPTION = R.string.about_description;
}

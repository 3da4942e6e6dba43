/*
 * Holds the layout resource ids for the about activity and its view.
 */
package about;

import com.sy.metronome.R;

public final class LayoutRes {
    public static final int ABOUT_ACTIVITY = R.layout.activity_about;
    public static final int ABOUT_VIEW = R.layout.view_about;
}

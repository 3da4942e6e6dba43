/*
 * Holds dimension resource ids for the tab button's icon and badge sizes and its default title and
 * badge text sizes.
 */
package app.web;

import com.sy.metronome.R;

public final class WebDimens {
    public static final int iconSize = R.dimen.tab_icon_size;
    public static final int badgeSize = R.dimen.tab_badge_size;
    public static final int defaultTitleTextSize = R.dimen.tab_title_text_size;
    public static final int defaultBadgeTextSize = R.dimen.tab_badge_text_size;
}

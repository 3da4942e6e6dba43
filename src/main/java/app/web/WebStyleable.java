/*
 * Names the MainTabBtn styleable array and the index of each of its attributes, so a tab button
 * can read its XML attributes through a TypedArray.
 */
package app.web;

import com.sy.metronome.R;

public final class WebStyleable {
    /**
     * Pass this array to obtainStyledAttributes; the constants below are valid only against the
     * TypedArray that call returns.
     */
    public static final int[] mainTabStyleable = R.styleable.MainTabBtn;
    /**
     * These are indexes into the array above, not attribute ids, so they go to TypedArray getters
     * such as getDrawable, getDimension or getBoolean.
     */
    public static final int iconAttr = R.styleable.MainTabBtn_mtIcon;
    public static final int titleAttr = R.styleable.MainTabBtn_mtTitle;
    public static final int titleSizeAttr = R.styleable.MainTabBtn_mtTitleSize;
    public static final int titleColorAttr = R.styleable.MainTabBtn_mtTitleColor;
    public static final int iconWidthAttr = R.styleable.MainTabBtn_mtIconWidth;
    public static final int iconHeightAttr = R.styleable.MainTabBtn_mtIconHeight;
    public static final int badgeWidthAttr = R.styleable.MainTabBtn_mtBadgeWidth;
    public static final int badgeMarginAttr = R.styleable.MainTabBtn_mtBadgeMargin;
    public static final int badgeTopMarginAttr = R.styleable.MainTabBtn_mtBadgeTopMargin;
    public static final int badgeHeightAttr = R.styleable.MainTabBtn_mtBadgeHeight;
    public static final int badgeBackgroundAttr = R.styleable.MainTabBtn_mtBadgeBackground;
    public static final int badgeTextAttr = R.styleable.MainTabBtn_mtBadgeText;
    public static final int badgeTextSizeAttr = R.styleable.MainTabBtn_mtBadgeTextSize;
    public static final int badgeTextColorAttr = R.styleable.MainTabBtn_mtBadgeTextColor;
    public static final int badgeVisibleAttr = R.styleable.MainTabBtn_mtBadgeVisible;
}

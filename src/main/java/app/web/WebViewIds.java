/*
 * Names the view ids used by the web screens' title bar, by the web view layouts, and by the tab
 * button's icon, title and badge.
 */
package app.web;

import com.sy.metronome.R;

public final class WebViewIds {
    public static final int backButton = R.id.backButton;
    public static final int titleText = R.id.titleText;
    public static final int titleBar = R.id.titleBar;
    public static final int rightTitle = R.id.rightTitle;

    /**
     * Uses the same tvTitle id as ViewIds.TITLE; ids may repeat across layouts because each lookup
     * searches only its own view tree.
     */
    public static final int TITLE_VIEW = R.id.tvTitle;
    public static final int WEB_VIEW = R.id.webView;
    public static final int WEB_VIEW_X5 = R.id.webViewX5;
    public static final int BACK_BUTTON = R.id.ivBack;

    public static final int tabIcon = R.id.ivTabIcon;
    public static final int tabTitleText = R.id.tvTabTitle;
    public static final int tabBadge = R.id.tvTabBadge;
}

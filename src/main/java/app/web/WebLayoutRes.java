/*
 * Holds layout ids for the tab button and the two web view activity layouts.
 */
package app.web;

import com.sy.metronome.R;

public final class WebLayoutRes {
    public static final int mainTabBtn = R.layout.main_tab_btn;
    public static final int ACTIVITY_WEB_VIEW = R.layout.activity_web_view;
    public static final int ACTIVITY_WEB_VIEW_X5 = R.layout.activity_web_view_x5;
}

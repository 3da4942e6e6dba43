/*
 * Base for the app's activities that gives onExit an empty body.
 */
package com.dorvalia.metronome.dark.view.activity.base;

import com.dorvalia.common.view.base.BasicActivity;

public abstract class BaseActivity extends BasicActivity {

    @Override
    public void onExit() {
    }
}

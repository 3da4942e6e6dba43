/*
 * Gives each subclass a freshly started main activity before every test and destroys it
 * afterwards, so tests share no live screen.
 */
package com.dorvalia.metronome.dark;

import com.dorvalia.metronome.dark.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A test that starts on the app's main screen and closes it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreenTest {

    /**
     * Kept so closeApp destroys the same activity that startApp created.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        controller = AppHost.startMain();
        activity = controller.get();
    }

    @After
    public void closeApp() {
        controller.destroy();
    }
}

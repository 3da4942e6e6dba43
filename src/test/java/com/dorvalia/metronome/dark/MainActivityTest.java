package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorvalia.common.widght.MainTabBtn;
import com.dorvalia.metronome.dark.view.activity.MainActivity;
import com.dorvalia.metronome.dark.view.fragment.FragmentMain;
import com.dorvalia.metronome.dark.view.fragment.FragmentSetting;
import com.sy.metronome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void opensOnTheMetronomeTabAndSwitchesToSettings() {
        controller = AppHost.startMain();
        MainActivity activity = controller.get();

        FragmentMain main = (FragmentMain) activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertTrue(main.isVisible());
        assertEquals("4/4", ((TextView) activity.findViewById(R.id.tvBeat)).getText().toString());
        assertEquals("120", ((TextView) activity.findViewById(R.id.tvBpm)).getText().toString());
        assertEquals("Allegro 快板", ((TextView) activity.findViewById(R.id.tvBpmInfo)).getText().toString());

        MainTabBtn settingTab = activity.findViewById(R.id.mt2);
        settingTab.performClick();
        FragmentSetting setting = (FragmentSetting) settingTab.getmFragment();
        assertTrue(setting.isVisible());
        assertFalse(main.isVisible());
        assertTrue(settingTab.isSelected());

        activity.findViewById(R.id.mt1).performClick();
        assertSame(main, ((MainTabBtn) activity.findViewById(R.id.mt1)).getmFragment());
        assertTrue(main.isVisible());
        assertFalse(setting.isVisible());
    }
}

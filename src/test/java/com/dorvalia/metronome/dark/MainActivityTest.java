package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import app.preferences.SwitchModelStore;
import app.switchmodel.AdPlatform;
import app.switchmodel.SwitchManager;

import com.dorvalia.common.widght.MainTabBtn;
import com.dorvalia.metronome.dark.view.activity.MainActivity;
import com.dorvalia.metronome.dark.view.fragment.FragmentMain;
import com.dorvalia.metronome.dark.view.fragment.FragmentSetting;
import com.sy.metronome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void theFirstBackPressAsksForASecond() {
        controller = AppHost.startMain();
        controller.get().onBackPressed();
        AppHost.idle();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void anOpenInteractionSwitchAsksForTheAdTwoSecondsAfterStart() {
        Context context = RuntimeEnvironment.getApplication();
        SwitchModelStore.INSTANCE.writeStringBlocking(context, "interaction", "CSJ,GDT");
        try {
            assertArrayEquals(new AdPlatform[]{AdPlatform.CSJ, AdPlatform.GDT},
                    SwitchManager.Companion.getInstance().getPlatforms(context, "interaction"));
            long started = SystemClock.uptimeMillis();
            controller = AppHost.startMain();
            AppHost.advance(started + 1900 - SystemClock.uptimeMillis());
            assertTrue(ShadowLog.getLogsForTag("SdkManager").isEmpty());
            AppHost.advance(200);
            assertEquals(1, ShadowLog.getLogsForTag("SdkManager").size());
        } finally {
            SwitchModelStore.INSTANCE.writeStringBlocking(context, "interaction", "");
        }
        assertFalse(SwitchManager.Companion.getInstance().isSwitchOpen(context, "interaction"));
        assertNull(SwitchManager.Companion.getInstance().getPlatforms(context, "interaction"));
    }
}

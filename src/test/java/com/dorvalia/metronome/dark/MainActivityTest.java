/*
 * Robolectric tests of the main screen, each started through AppHost.startMain. They cover the
 * first tab and its defaults, switching tabs, and badge margins from layout attributes. They also
 * cover releasing receivers and service connections on destroy, the first back press, and the
 * two-second delay before the ad request that the interaction switch enables.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.SystemClock;
import android.widget.RelativeLayout;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by each test; tearDown destroys the activity unless the test has already done so.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (!controller.get().isDestroyed()) controller.destroy();
    }

    @Test
    public void opensOnTheMetronomeTabAndSwitchesToSettings() {
        controller = AppHost.startMain();
        MainActivity activity = controller.get();

        // The main fragment sits in R.id.mainContent, and the beat and tempo texts show the
        // defaults 4/4 and 120 BPM.
        FragmentMain main = (FragmentMain) activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertTrue(main.isVisible());
        assertEquals("4/4", ((TextView) activity.findViewById(R.id.tvBeat)).getText().toString());
        assertEquals("120", ((TextView) activity.findViewById(R.id.tvBpm)).getText().toString());
        assertEquals("Allegro 快板", ((TextView) activity.findViewById(R.id.tvBpmInfo)).getText().toString());

        // Each MainTabBtn holds its fragment; clicking a tab shows that fragment and hides the
        // other one.
        MainTabBtn settingTab = activity.findViewById(R.id.mt2);
        settingTab.performClick();
        FragmentSetting setting = (FragmentSetting) settingTab.getmFragment();
        assertTrue(setting.isVisible());
        assertFalse(main.isVisible());
        assertTrue(settingTab.isSelected());

        activity.findViewById(R.id.mt1).performClick();
        // Going back returns the same fragment instance rather than a new one.
        assertSame(main, ((MainTabBtn) activity.findViewById(R.id.mt1)).getmFragment());
        assertTrue(main.isVisible());
        assertFalse(setting.isVisible());
    }

    @Test
    public void tabBadgeMarginsSetInTheLayoutAddUp() {
        controller = AppHost.startMain();
        // The two badge attributes set the badge view's left and top margins in pixels.
        MainTabBtn tab = new MainTabBtn(controller.get(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mtBadgeMargin, "10px").addAttribute(R.attr.mtBadgeTopMargin, "4px").build());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tab.badgeView.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(4, params.topMargin);
    }

    @Test
    public void closingTheAppReleasesTheMetronomesReceiversAndServices() {
        controller = AppHost.startMain();
        FragmentMain main = (FragmentMain) controller.get().getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // Drives the activity through pause, stop and destroy in order. Afterwards the fragment's
        // two receivers must be gone from the registered list, and its two service connections
        // must be listed as unbound.
        controller.pause().stop().destroy();
        List<BroadcastReceiver> registered = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().forEach(w -> registered.add(w.broadcastReceiver));
        assertFalse(registered.contains(main.timerReceiver));
        assertFalse(registered.contains(main.beatReceiver));
        List<ServiceConnection> unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections();
        assertTrue(unbound.contains(main.timerConnection));
        assertTrue(unbound.contains(main.beatConnection));
    }

    @Test
    public void theFirstBackPressAsksForASecond() {
        controller = AppHost.startMain();
        // idle runs the posted toast; one press only shows a warning and leaves the activity
        // running.
        controller.get().onBackPressed();
        AppHost.idle();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void anOpenInteractionSwitchAsksForTheAdTwoSecondsAfterStart() {
        Context context = RuntimeEnvironment.getApplication();
        // Opens the interaction switch with two platforms; the finally block empties it again so
        // later tests see it closed.
        SwitchModelStore.INSTANCE.writeStringBlocking(context, "interaction", "CSJ,GDT");
        try {
            assertArrayEquals(new AdPlatform[]{AdPlatform.CSJ, AdPlatform.GDT},
                    SwitchManager.Companion.getInstance().getPlatforms(context, "interaction"));
            long started = SystemClock.uptimeMillis();
            controller = AppHost.startMain();
            // Moves the clock to 1900 ms after started, however much time startMain itself used
            // up.
            AppHost.advance(started + 1900 - SystemClock.uptimeMillis());
            assertTrue(ShadowLog.getLogsForTag("SdkManager").isEmpty());
            // By 2100 ms exactly one SdkManager log has appeared, so the request comes between
            // 1900 and 2100 ms after start.
            AppHost.advance(200);
            assertEquals(1, ShadowLog.getLogsForTag("SdkManager").size());
        } finally {
            SwitchModelStore.INSTANCE.writeStringBlocking(context, "interaction", "");
        }
        // An empty value closes the switch and yields no platform list.
        assertFalse(SwitchManager.Companion.getInstance().isSwitchOpen(context, "interaction"));
        assertNull(SwitchManager.Companion.getInstance().getPlatforms(context, "interaction"));
    }
}

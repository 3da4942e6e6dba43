/*
 * Covers helpers used by the app: naming and comparing dates, the callbacks of a confirm dialog,
 * delivery by the network monitor according to network type, and the placeholder shown by the
 * image loader.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;

import com.sy.metronome.R;

import app.dialog.DialogCallback;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.GlideUtils;
import app.util.NetworkMonitor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class UtilsTest extends MainScreenTest {


    @Test
    public void dateUtilsNameWeekdaysAndCountDays() {
        // Parses with the given pattern and then names the weekday. A string that cannot be parsed
        // returns null rather than throwing.
        assertEquals("周四", DateUtils.weekdayName(DateUtils.parse("2026-12-10", "yyyy-MM-dd")));
        assertEquals("周日", DateUtils.weekdayName(DateUtils.parse("2026-12-13", "yyyy-MM-dd")));
        assertEquals("2026年12月10日 周四",
                DateUtils.formatWithWeekday(DateUtils.parse("2026-12-10", "yyyy-MM-dd"), "yyyy年MM月dd日"));
        assertNull(DateUtils.parse("not a date", "yyyy-MM-dd"));
        // daysBetween subtracts the second date from the first and returns nine as a double.
        // compareDates returns 1, 0 or -1.
        assertEquals(9.0, DateUtils.daysBetween("2026-12-10", "2026-12-01"), 0);
        assertEquals(1, DateUtils.compareDates("2026-12-10", "2026-12-01"));
        assertEquals(0, DateUtils.compareDates("2026-12-10", "2026-12-10"));
        assertEquals(-1, DateUtils.compareDates("2026-11-30", "2026-12-01"));
    }

    @Test
    public void showConfirmCallsBackForEachButton() {
        List<String> calls = new ArrayList<>();
        DialogCallback callback = new DialogCallback() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }
        };
        DialogUtils.showConfirm(activity, "清除设置？", callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("清除设置？", shadowOf(dialog).getMessage().toString());
        // Each button triggers its own callback and then onDismiss, in that order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.advance(20);
        assertEquals(List.of("confirm", "dismiss"), calls);

        calls.clear();
        DialogUtils.showConfirm(activity, "清除设置？", callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.advance(20);
        assertEquals(List.of("cancel", "dismiss"), calls);
    }

    /**
     * Public, with a public onNetwork method, so getMethod can find the method and store it in a
     * subscriber.
     */
    public static class NetworkRecorder {
        public final List<NetworkMonitor.NetworkType> types = new ArrayList<>();

        public void onNetwork(NetworkMonitor.NetworkType type) {
            types.add(type);
        }
    }

    @Test
    public void theNetworkMonitorTellsOnlyTheSubscribersOfThatNetworkType() throws NoSuchMethodException {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        NetworkRecorder offline = new NetworkRecorder();
        NetworkRecorder wifi = new NetworkRecorder();
        for (NetworkRecorder recorder : List.of(offline, wifi)) {
            // Subscriber is an inner class of the monitor, hence monitor.new. Each recorder
            // subscribes to one type, NONE or WIFI, and is registered with itself as the key.
            NetworkMonitor.Subscriber subscriber = monitor.new Subscriber();
            subscriber.method = NetworkRecorder.class.getMethod("onNetwork", NetworkMonitor.NetworkType.class);
            subscriber.target = recorder;
            subscriber.networkTypes = new NetworkMonitor.NetworkType[]{
                    recorder == offline ? NetworkMonitor.NetworkType.NONE : NetworkMonitor.NetworkType.WIFI};
            monitor.callbacks.put(recorder, subscriber);
        }
        try {
            // A lost network is reported as NONE, so only the NONE subscriber is called. Clearing
            // the callbacks in finally keeps the singleton from holding these recorders in later
            // tests.
            monitor.networkCallback.onLost(null);
        } finally {
            monitor.callbacks.clear();
        }
        assertEquals(List.of(NetworkMonitor.NetworkType.NONE), offline.types);
        assertEquals(List.of(), wifi.types);
    }

    @Test
    public void glideShowsThePlaceholderWhileTheImageLoads() {
        ImageView image = new ImageView(activity);
        GlideUtils.loadImage("", image);
        // Right after the call the view holds the placeholder resource, because the image has not
        // loaded yet.
        assertEquals(R.drawable.ic_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}

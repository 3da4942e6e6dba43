/*
 * Tests the countdown timer on the main screen: it is set through the time picker dialog, shown in
 * the time row, stops the beat when it reaches zero, and is cancelled by its close button. Further
 * tests check that the timer service's foreground notification has a registered channel, and check
 * the minutes-and-seconds formatter.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.metronome.dark.service.TimerService;
import com.sy.metronome.R;

import m1.TimeUtils;
import metronome.dialog.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class TimerTest extends MainScreenTest {

    private TextView timeText;
    private View timeRow;

    @Before
    public void setUp() {
        timeText = activity.findViewById(R.id.tvTime);
        timeRow = activity.findViewById(R.id.llTime);
    }

    /**
     * The picker named hourPicker holds the minutes and minutePicker holds the seconds. Closing
     * the dialog applies the choice.
     */
    private void setTimer(int minutes, int seconds) {
        activity.findViewById(R.id.rlTime).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.hourPicker.setSelectedPosition(minutes);
        dialog.minutePicker.setSelectedPosition(seconds);
        dialog.closeView.performClick();
    }

    @Test
    public void theCountdownStopsTheBeatAtZero() throws InterruptedException {
        View start = activity.findViewById(R.id.ivBtn);
        start.performClick();
        setTimer(0, 3);
        assertEquals("00:03", timeText.getText().toString());
        assertEquals(View.VISIBLE, timeRow.getVisibility());
        // While a countdown runs, the time row replaces the timer icon. The setting is stored as
        // minutes, a colon and seconds, without padding.
        assertEquals(View.GONE, activity.findViewById(R.id.ivTimer).getVisibility());
        assertEquals("0:3", AppSettings.getCountdownTime());

        List<String> shown = new ArrayList<>();
        // Records each new text until the beat stops. The result shows the count ticks once a
        // second and stops without 00:00 ever being seen.
        AppHost.waitFor(() -> {
            String text = timeText.getText().toString();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) shown.add(text);
            return !start.isSelected();
        }, 6000);
        assertEquals(List.of("00:03", "00:02", "00:01"), shown);
        assertEquals(View.GONE, timeRow.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivTimer).getVisibility());
        int plays = AppHost.playbacks("tone01.wav").size();
        // Two more seconds with no plays confirm that the beat really stopped.
        AppHost.advance(2000);
        assertEquals(plays, AppHost.playbacks("tone01.wav").size());
    }

    @Test
    public void zeroIsIgnoredAndTheCloseButtonCancels() throws InterruptedException {
        // A length of zero does not start a countdown, so the row stays hidden.
        setTimer(0, 0);
        assertEquals(View.GONE, timeRow.getVisibility());

        setTimer(1, 30);
        assertEquals("01:30", timeText.getText().toString());
        AppHost.waitFor(() -> timeText.getText().toString().equals("01:29"), 3000);
        // Closing stops the countdown: the text seen at close does not change over the next 2500
        // ms.
        activity.findViewById(R.id.ivCloseTimer).performClick();
        assertEquals(View.GONE, timeRow.getVisibility());
        String shown = timeText.getText().toString();
        AppHost.waitFor(() -> !timeText.getText().toString().equals(shown), 2500);
        assertEquals(shown, timeText.getText().toString());

        // Reopening the picker keeps the previous choice of one minute thirty.
        activity.findViewById(R.id.rlTime).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, dialog.hourPicker.getSelectedPosition());
        assertEquals(30, dialog.minutePicker.getSelectedPosition());
    }

    @Test
    public void theTimersForegroundNotificationHasAChannel() {
        // Starts the service and reads the notification it passed to startForeground. Its channel
        // must exist in NotificationManager.
        TimerService service = Robolectric.buildService(TimerService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void formatTimeShowsMinutesAndSeconds() {
        // A count of seconds becomes zero-padded minutes and seconds. Minutes are not wrapped into
        // hours, so 3600 gives 60:00.
        assertEquals("00:00", TimeUtils.formatTime(0));
        assertEquals("00:59", TimeUtils.formatTime(59));
        assertEquals("01:30", TimeUtils.formatTime(90));
        assertEquals("60:00", TimeUtils.formatTime(3600));
    }
}

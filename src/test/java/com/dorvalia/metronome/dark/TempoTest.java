/*
 * Checks the ways the main screen sets the tempo: tapping the bpm circle, dragging the wheel, and
 * the wheel's mapping from angle to bpm along with the tempo name shown for each range. The taps
 * are spaced with Thread.sleep, which is real waiting rather than advancing the looper.
 */
package com.dorvalia.metronome.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.metronome.dark.widget.ViewWheel;
import com.dorvalia.metronome.dark.widget.ViewWheelInner;
import com.sy.metronome.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class TempoTest extends MainScreenTest {

    private TextView bpmText;
    private TextView bpmInfoText;

    @Before
    public void setUp() {
        bpmText = activity.findViewById(R.id.tvBpm);
        bpmInfoText = activity.findViewById(R.id.tvBpmInfo);
    }

    @Test
    public void fourTapsSetTheTempoFromTheirIntervals() throws InterruptedException {
        View bpmCircle = activity.findViewById(R.id.rlBmp);
        String[] dashes = {"-", "--", "---"};
        // The first three taps only lengthen the dash placeholder and keep the tap hint showing.
        // The bpm comes from the fourth tap.
        for (String dash : dashes) {
            bpmCircle.performClick();
            assertEquals(dash, bpmText.getText().toString());
            assertEquals("连续点击可测速", bpmInfoText.getText().toString());
            Thread.sleep(400);
        }
        bpmCircle.performClick();
        int bpm = AppSettings.getBpm();
        // Intervals of just over 400 ms give at most 60000 / 400 = 150, so the accepted range
        // leaves room for the sleep running long.
        assertTrue("60000 / a little over 400 ms, was " + bpm, bpm >= 120 && bpm <= 150);
        assertEquals(bpm + "", bpmText.getText().toString());
        assertEquals("Allegro 快板", bpmInfoText.getText().toString());
    }

    @Test
    public void tapsOutOfRangeKeepTheTempoAndItComesBackAfterFiveIdleSeconds() throws InterruptedException {
        View bpmCircle = activity.findViewById(R.id.rlBmp);
        // Four taps with no pauses give an interval near zero, far above 220 bpm. The reading is
        // rejected with a toast and the stored 120 stays.
        for (int i = 0; i < 4; i++) {
            bpmCircle.performClick();
        }
        AppHost.idle();
        assertEquals("点击获取的bpm数据应在40~220范围内", ShadowToast.getTextOfLatestToast());
        assertEquals(120, AppSettings.getBpm());
        assertEquals("---", bpmText.getText().toString());

        // The dashes stay until the screen brings back the stored tempo after an idle period. The
        // wait allows up to 8000 ms for the five-second return.
        AppHost.waitFor(() -> bpmText.getText().toString().equals("120"), 8000);
        assertEquals("120", bpmText.getText().toString());
        assertEquals("Allegro 快板", bpmInfoText.getText().toString());
    }

    @Test
    public void aQuarterTurnInSmallMovesAddsAQuarterOfTheRangeAndRestartsTheBeat() {
        activity.findViewById(R.id.ivBtn).performClick();
        AppHost.idle();
        ViewWheel wheel = activity.findViewById(R.id.vWheel);
        // Touches are placed on a circle around the centre with a radius of a third of the width.
        // Subtracting 90 degrees starts the sweep at the top, and because y grows downward, rising
        // angles turn clockwise.
        float centerX = wheel.getWidth() / 2F;
        float centerY = wheel.getHeight() / 2F;
        float radius = wheel.getWidth() / 3F;
        long downTime = SystemClock.uptimeMillis();
        // Seven events, one down followed by six moves of 15 degrees, sweep a quarter turn in
        // small steps.
        for (int degree = 0; degree <= 90; degree += 15) {
            double angle = Math.toRadians(degree - 90);
            float x = centerX + (float) (radius * Math.cos(angle));
            float y = centerY + (float) (radius * Math.sin(angle));
            int action = degree == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            wheel.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        int bpm = AppSettings.getBpm();
        // A quarter of the 40 to 220 span is 45, so 120 becomes 165, or 164 if rounding loses one.
        assertTrue("120 + 180 / 4, was " + bpm, bpm == 164 || bpm == 165);
        assertEquals(bpm + "", bpmText.getText().toString());
        // Lifting the finger sets the tempo name and logs bpm_wheel with the new value.
        wheel.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                centerX + radius, centerY, 0));
        assertEquals("Allegro 快板", bpmInfoText.getText().toString());
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("StatsHelper");
        assertEquals("bpm_wheel:" + bpm, reports.get(reports.size() - 1).msg);

        int plays = AppHost.playbacks("tone01.wav").size();
        // The beat restarts. At 165 bpm one beat is 60000 / 165 = 363 ms, so one play falls within
        // the first 343 ms and the next one by 383 ms.
        AppHost.advance(60000 / bpm - 20);
        assertEquals(plays + 1, AppHost.playbacks("tone01.wav").size());
        AppHost.advance(40);
        assertEquals(plays + 2, AppHost.playbacks("tone01.wav").size());
    }

    @Test
    public void theAngleGivesTheBpmAndTheBpmItsRangeName() {
        ViewWheelInner inner = new ViewWheelInner(activity);
        // Rotation maps linearly onto 40 to 220. For example, 0 gives 40, 90 gives 40 + 180 / 4 =
        // 85, and 359 gives 219.5, truncated to 219.
        inner.setRotation(0);
        assertEquals(40, inner.getBpmByAngle());
        inner.setRotation(90);
        assertEquals(85, inner.getBpmByAngle());
        inner.setRotation(359);
        assertEquals(219, inner.getBpmByAngle());

        // The values test both ends of each named range. For example, 59 is still Largo and 60 is
        // already Larghetto.
        int[] bpms = {40, 59, 60, 65, 66, 75, 76, 107, 108, 119, 120, 167, 168, 199, 200, 220};
        String[] names = {"Largo 广板", "Largo 广板", "Larghetto 小广板", "Larghetto 小广板", "Adagio 柔板",
                "Adagio 柔板", "Andante 行板", "Andante 行板", "Moderato 中板", "Moderato 中板", "Allegro 快板",
                "Allegro 快板", "Presto 急板", "Presto 急板", "Prestissimo 最急板", "Prestissimo 最急板"};
        for (int i = 0; i < bpms.length; i++) {
            AppSettings.setBpm(bpms[i]);
            // Each wheel is built after its bpm is stored and is expected to show the name for
            // that value.
            ViewWheel wheel = new ViewWheel(activity);
            TextView info = wheel.findViewById(R.id.tvBpmInfo);
            assertEquals("bpm " + bpms[i], names[i], info.getText().toString());
        }
    }
}

/*
 * Reports metronome actions to StatsHelper as named events with a text value; get builds a new
 * reporter on each call.
 */
package m1;

import android.content.Context;

import stats.StatsHelper;

public class EventReporter {

    private final Context context;

    private EventReporter(Context context) {
        this.context = context;
    }

    public static EventReporter get(Context context) {
        return new EventReporter(context);
    }

    public void reportStart(String voice) {
        StatsHelper.getInstance(context).onEvent("beat_start", voice);
    }

    public void reportTimerSet() {
        StatsHelper.getInstance(context).onEvent("timer_set", "倒计时");
    }

    public void reportBeatChanged(int beatCount, int noteValue) {
        // The value is count/value, so 3 and 8 give "3/8".
        StatsHelper.getInstance(context).onEvent("beat_change", beatCount + "/" + noteValue);
    }

    public void reportVibrateOn() {
        StatsHelper.getInstance(context).onEvent("vibrate_on", "打开震动");
    }
}

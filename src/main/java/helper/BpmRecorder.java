/*
 * Sends the tempo chosen by tapping or by the wheel to StatsHelper as an event whose value is the
 * BPM written as text.
 */
package helper;

import android.content.Context;

import stats.StatsHelper;

public class BpmRecorder {

    private final Context context;

    private BpmRecorder(Context context) {
        this.context = context;
    }

    /**
     * Builds a new recorder on each call.
     */
    public static BpmRecorder getInstance(Context context) {
        return new BpmRecorder(context);
    }

    public void recordTapBpm(int bpm) {
        StatsHelper.getInstance(context).onEvent("bpm_tap", bpm + "");
    }

    public void recordWheelBpm(int bpm) {
        StatsHelper.getInstance(context).onEvent("bpm_wheel", bpm + "");
    }
}

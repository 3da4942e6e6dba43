package stats;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: it logs each event and sends nothing.
 */
public class StatsHelper {

    public static final String TAG = "StatsHelper";

    private static final StatsHelper instance = new StatsHelper();

    public static StatsHelper getInstance(Context context) {
        return instance;
    }

    public void onEvent(String eventId, String label) {
        Log.i(TAG, eventId + ":" + label);
    }
}

package stats;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics tracker, which can't be had here: it logs each event and sends nothing.
 */
public class Analytics {

    public static final String TAG = "Analytics";

    public static final Analytics tracker = new Analytics();

    public void logEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public void logEventWithParams(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, eventId + ":" + params);
    }
}

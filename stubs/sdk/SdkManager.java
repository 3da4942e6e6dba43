package sdk;

import android.util.Log;

/**
 * Stand-in for the ad SDK manager, which can't be had here: no ad SDK is initialised, so it always answers false.
 */
public class SdkManager {

    public static final String TAG = "SdkManager";

    public static boolean isInitialized() {
        Log.i(TAG, "isInitialized: false");
        return false;
    }
}

package ad;

import android.app.Activity;
import android.util.Log;

import app.switchmodel.AdPlatform;

import java.util.Arrays;

/**
 * Stand-in for the ad SDKs' helper (CSJ, GDT, KS, HW), which can't be had here: it logs the request and shows no ad.
 */
public class AdHelper {

    public static final String TAG = "AdHelper";

    public interface AdListener {
        void onLoaded();

        void onClose();
    }

    public void showAd(Activity activity, String appId, String codeId, String extra, boolean fullScreen, int type,
                       AdPlatform[] platforms, AdListener listener) {
        Log.i(TAG, "showAd type:" + type + " platforms:" + Arrays.toString(platforms));
    }

    public void release() {
        Log.i(TAG, "release");
    }
}

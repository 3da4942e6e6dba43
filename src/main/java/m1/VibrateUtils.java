/*
 * Vibrates for the given milliseconds only when vibration is enabled in AppSettings and a vibrator
 * service exists.
 */
package m1;

import android.content.Context;
import android.os.Vibrator;

import com.dorvalia.metronome.dark.AppSettings;

public class VibrateUtils {

    public static void vibrate(Context context, long milliseconds) {
        if (!AppSettings.isVibrateEnabled()) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}

/*
 * Reads and writes two boolean settings, vibration and sounds, in the private "about_settings"
 * preferences file. Both settings default to on when nothing has been saved.
 */
package about;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("about_settings", Context.MODE_PRIVATE);
    }

    public static boolean isVibrationOn(Context context) {
        return getPrefs(context).getBoolean("vibration", true);
    }

    public static void setVibrationOn(Context context, boolean on) {
        // apply() writes to disk in the background, but a read straight after already sees the new
        // value from memory.
        getPrefs(context).edit().putBoolean("vibration", on).apply();
    }

    public static boolean isSoundsOn(Context context) {
        return getPrefs(context).getBoolean("sounds", true);
    }

    public static void setSoundsOn(Context context, boolean on) {
        getPrefs(context).edit().putBoolean("sounds", on).apply();
    }
}

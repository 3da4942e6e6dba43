/*
 * Static helpers that read the package name and visible app label from a Context, and that detect
 * one device maker from Build.MANUFACTURER.
 */
package app.info;

import android.content.Context;
import android.os.Build;

public class AppInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isMiui() {
        // The comparison ignores case, so any capitalisation of the maker string matches.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

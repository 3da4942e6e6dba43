/*
 * Formats seconds as mm:ss, so 125 gives 02:05 and 3600 gives 60:00.
 */
package m1;

import java.util.Locale;

public class TimeUtils {

    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * Logging hook whose log method discards its tag and message.
 */
package app.util;

public class DebugLog {
    public static void log(String TAG, String body) {
    }

}

/*
 * Linearly interpolates two ARGB colors channel by channel, where ratio 0 gives color1 and ratio 1
 * gives color2.
 */
package app.util;

import android.graphics.Color;

public class ColorUtils {
    public static int blendColors(int color1, int color2, float ratio) {
        // Ratio is clamped to 0..1, so each blended channel stays within 0..255.
        if (ratio < 0) {
            ratio = 0;
        }
        if (ratio > 1) {
            ratio = 1;
        }
        int alphaDiff = Color.alpha(color2) - Color.alpha(color1);
        int redDiff = Color.red(color2) - Color.red(color1);
        int greenDiff = Color.green(color2) - Color.green(color1);
        int blueDiff = Color.blue(color2) - Color.blue(color1);

        // Example: a channel going from 0 to 255 at ratio 0.5 gives round(127.5) = 128.
        int a = Math.round(Color.alpha(color1) + alphaDiff * ratio);
        int r = Math.round(Color.red(color1) + redDiff * ratio);
        int g = Math.round(Color.green(color1) + greenDiff * ratio);
        int b = Math.round(Color.blue(color1) + blueDiff * ratio);


        return Color.argb(a, r, g, b);
    }

}

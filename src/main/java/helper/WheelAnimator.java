/*
 * Gives a view a press effect: any running animation is cancelled, the view snaps to 95% scale,
 * then it grows back to full size over duration ms.
 */
package helper;

import android.view.View;

public class WheelAnimator {

    public static final float PRESSED_SCALE = 0.95F;

    public static void animate(View view, long duration) {
        view.animate().cancel();
        view.setScaleX(PRESSED_SCALE);
        view.setScaleY(PRESSED_SCALE);
        view.animate().scaleX(1F).scaleY(1F).setDuration(duration).start();
    }
}

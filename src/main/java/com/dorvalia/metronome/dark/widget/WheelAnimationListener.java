/*
 * Animation update listener whose callback does nothing with each frame.
 */
package com.dorvalia.metronome.dark.widget;

import android.animation.ValueAnimator;

public class WheelAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}

/*
 * Starts fade and slide animations on a view and returns the animation started, each keeping its
 * final state after finishing through fillAfter.
 */
package app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class ViewAnimations {

    public static AlphaAnimation fadeIn(View aView, long duration) {
        AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        aView.startAnimation(anim);
        return anim;
    }

    public static AlphaAnimation fadeOut(View aView, long duration) {
        AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        aView.startAnimation(anim);
        return anim;
    }

    /**
     * Both X values are the view's horizontal centre within its parent, and TranslateAnimation
     * treats them as deltas. Example: left 100 and width 200 give 200 for both, so the view moves
     * only vertically while drawn 200 px right of its layout position.
     */
    public static AnimationSet slideFromCenter(View aView, long fadeDuration, long slideDuration, int slideFromY, int slideToY) {
        return fadeAndSlide(aView, fadeDuration, slideDuration, aView.getLeft() + aView.getWidth() / 2, aView.getLeft() + aView.getWidth() / 2, slideFromY, slideToY, true);
    }

    public static AnimationSet fadeAndSlide(View view, long fadeDuration, long slideDuration, int slideFromX, int slideToX, int slideFromY, int slideToY, boolean fadeIn) {
        // The true argument makes all child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // fadeIn and fadeOut already start their animation on the view; startAnimation below
        // replaces it with the whole set.
        set.addAnimation(fadeIn ? fadeIn(view, fadeDuration) : fadeOut(view, fadeDuration));
        // Values are pixel offsets from the view's laid-out position, from slideFrom to slideTo on
        // each axis.
        Animation slide = new TranslateAnimation(slideFromX, slideToX, slideFromY, slideToY);
        slide.setDuration(slideDuration);
        set.addAnimation(slide);
        set.setFillAfter(true);
        view.startAnimation(set);
        return set;
    }
}

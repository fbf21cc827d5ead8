// Stand-in for the dialog layer library's animator helper.
package app.common.layer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Ready-made in and out animators for a layer's content.
 */
public final class AnimatorHelper {

    /** Default duration of every animator here, in ms. */
    public static final long DURATION = 250;

    private AnimatorHelper() {
    }

    /**
     * Fades in while growing from 90% to full size.
     */
    public static Animator createZoomAlphaInAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 0.9f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.9f, 1f));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(DURATION);
        return set;
    }

    /**
     * Fades out while shrinking to 90%: the reverse of {@link #createZoomAlphaInAnim}.
     */
    public static Animator createZoomAlphaOutAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(target, View.ALPHA, target.getAlpha(), 0f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, target.getScaleX(), 0.9f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, target.getScaleY(), 0.9f));
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(DURATION);
        return set;
    }

    /**
     * Slides up from below its own bottom edge into place (for content at the bottom).
     */
    public static Animator createBottomInAnim(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, offBottom(target), 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(DURATION);
        return animator;
    }

    /**
     * Slides down out of sight: the reverse of {@link #createBottomInAnim}.
     */
    public static Animator createBottomOutAnim(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getTranslationY(), offBottom(target));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(DURATION);
        return animator;
    }

    // The distance that moves the view fully below its parent's bottom edge.
    private static float offBottom(View target) {
        View parent = target.getParent() instanceof View ? (View) target.getParent() : null;
        int parentHeight = parent != null ? parent.getHeight() : 0;
        int distance = parentHeight > 0 ? parentHeight - target.getTop() : target.getHeight();
        return Math.max(distance, target.getHeight());
    }
}

/*
 * Each frame reads the animator's current value and, for kind 1, turns it into one X offset shared
 * by both tabs.
 */
package app.anim;

import android.animation.ValueAnimator;

import com.soldeza.chat.MainActivity;

/**
 * The animator listeners of the home screen; the kind picks which one this is.
 * Kind 1: the news ticker. Both header tabs move left together by the first tab's width times the
 * animated fraction, so the second tab takes the first one's place as a cycle ends.
 */
public final class MarqueeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    /**
     * For kind 1 it must be a MainActivity, or the cast throws.
     */
    public final Object owner;

    public MarqueeUpdateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 1: {
                MainActivity activity = (MainActivity) owner;
                // The animated value is cast to Float, so the animator must produce floats. A
                // width of 300 at a value of 0.5 gives -150.
                float offset = -activity.firstTab.getWidth() * (Float) animation.getAnimatedValue();
                activity.firstTab.setTranslationX(offset);
                activity.secondTab.setTranslationX(offset);
                break;
            }
            // Any other kind leaves the views unmoved.
            default:
                break;
        }
    }
}

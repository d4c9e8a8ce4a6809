/*
 * Drives a drawable from a ValueAnimator. Each frame passes the animated float and the stored
 * state to the drawable's d and a methods, then invalidates it so it redraws. The animator must
 * produce Float values for the cast to succeed.
 */
package unnamed;

import android.animation.ValueAnimator;

public class DrawableUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final nf drawable;
    public final nf.a state;

    public DrawableUpdateListener(nf drawable, nf.a state)
    {
        this.drawable = drawable;
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float value = (float) animation.getAnimatedValue();
        drawable.d(value,state);
        drawable.a(value,state,false);
        drawable.invalidateSelf();
    }
}

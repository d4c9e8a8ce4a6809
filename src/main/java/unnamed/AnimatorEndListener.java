package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * AnimationListener which will be notified when the animation finished and notify the AnimationOwner.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {

    // Attention, it's a strong reference.
    public final AnimationOwner owner;

    public AnimatorEndListener(AnimationOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Notify first, then detach, so a repeated end does not notify the owner twice.
        owner.onAnimationEnded();
        // Make sure we detach the listener.
        animation.removeListener(this);
    }
}

/*
 * Cleans up after an item animator's view animation. On end it clears its listener, resets the
 * view's alpha and translation, and reports the holder finished. It then drops the holder from
 * changeAnimations and lets the animator check whether all work is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ItemRemoveAnimatorListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimatorImpl.AnimationInfo animationInfo;
    public final ViewPropertyAnimator animation;
    public final View view;
    public final DefaultItemAnimatorImpl itemAnimator;

    public ItemRemoveAnimatorListener(DefaultItemAnimatorImpl defaultItemAnimatorImpl, DefaultItemAnimatorImpl.AnimationInfo animationInfo, ViewPropertyAnimator viewPropertyAnimator, View view) {
        this.itemAnimator = defaultItemAnimatorImpl;
        this.animationInfo = animationInfo;
        this.animation = viewPropertyAnimator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detaching the listener first stops this callback firing again when the view's animator
        // is reused.
        this.animation.setListener(null);
        this.view.setAlpha(1.0f);
        this.view.setTranslationX(0.0f);
        this.view.setTranslationY(0.0f);
        this.itemAnimator.dispatchFinished(this.animationInfo.viewHolder);
        this.itemAnimator.changeAnimations.remove(this.animationInfo.viewHolder);
        this.itemAnimator.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Nothing needs to happen when the animation starts.
    }
}

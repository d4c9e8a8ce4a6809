/*
 * Listener for an item's removal animation. When the animation ends, it detaches itself and
 * restores full alpha on the view. It then tells the owning animator that the removal finished,
 * drops the holder from its running removals, and lets the owner report once all animations are
 * done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class ItemAnimatorEndListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimatorImpl owner;
    public final RecyclerView.c0 viewHolder;
    public final ViewPropertyAnimator animator;
    public final View itemView;

    public ItemAnimatorEndListener(DefaultItemAnimatorImpl owner, RecyclerView.c0 viewHolder, ViewPropertyAnimator viewPropertyAnimator, View view) {
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.animator = viewPropertyAnimator;
        this.itemView = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Clearing the listener first stops this callback from firing again for later animations
        // on the same view's reused ViewPropertyAnimator.
        this.animator.setListener(null);
        this.itemView.setAlpha(1.0f);
        this.owner.dispatchRemoveFinished(this.viewHolder);
        // The holder leaves removeAnimations before dispatchFinishedWhenDone is called, so that
        // later call runs without this holder in the set.
        this.owner.removeAnimations.remove(this.viewHolder);
        this.owner.dispatchFinishedWhenDone();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        DefaultItemAnimatorImpl itemAnimator = this.owner;
        itemAnimator.getClass();
    }
}

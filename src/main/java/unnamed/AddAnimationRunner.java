/*
 * Starts one batch of item change animations and then discards the batch. For each entry, the old
 * view slides by the from-to offset while fading to transparent, and the new view slides back to
 * zero offset while fading in. Both holders are added to animator.changeAnimations so the animator
 * can track animations that are still running. The Old/NewViewChangeListener objects receive the
 * end events. After every animation has started, the batch list is emptied and removed from
 * animator.changesList.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * 变化动画的执行器
 */
public class AddAnimationRunner implements Runnable
{
    public final RecyclerItemAnimator animator;

    public final ArrayList<RecyclerItemAnimator.AnimationInfo> additions;

    public AddAnimationRunner(RecyclerItemAnimator animator, ArrayList<RecyclerItemAnimator.AnimationInfo> additions)
    {
        this.animator = animator;
        this.additions = additions;
    }

    @Override
    public void run()
    {
        for(RecyclerItemAnimator.AnimationInfo info : additions)
        {
            final RecyclerItemAnimator animator = this.animator;
            // Either holder may be null, so a change can animate only an outgoing view or only an
            // incoming one.
            View oHolder = info.oldHolder == null ? null : info.oldHolder.a;
            View view = info.newHolder == null ? null : info.newHolder.a;
            if(oHolder != null)
            {
                final ViewPropertyAnimator oAnimation = oHolder.animate().setDuration(animator.f);
                animator.changeAnimations.add(info.oldHolder);
                // The offset is the difference of the end points: fromX 0 and toX 120 give
                // translationX 120 for the outgoing view.
                oAnimation.translationX(info.toX - info.fromX);
                oAnimation.translationY(info.toY - info.fromY);
                oAnimation.alpha(0).setListener(new OldViewChangeListener(animator, info, oAnimation, oHolder)).start();
            }
            if (view != null)
            {
                final ViewPropertyAnimator nAnimation = view.animate();
                animator.changeAnimations.add(info.newHolder);
                // The new view animates from whatever offset it currently has back to its laid-out
                // position, at full opacity.
                nAnimation.translationX(0).translationY(0)
                        .setDuration(animator.f).alpha(1)
                    .setListener(new NewViewChangeListener(animator, info, nAnimation, view)).start();
            }
        }
        // The list is emptied first, so the same object is no longer pending once it leaves
        // changesList.
        additions.clear();
        animator.changesList.remove(additions);
    }
}

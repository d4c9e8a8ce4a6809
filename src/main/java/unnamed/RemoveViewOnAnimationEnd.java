/*
 * Animation listener that, when an animation ends, posts a task to the container. The task ends
 * the container's transition for the view and only then signals the callback. Start and repeat
 * events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class RemoveViewOnAnimationEnd implements Animation.AnimationListener {
    public final ViewGroup container;
    public final View view;
    public final Cache.TransitionCallback callback;

    public RemoveViewOnAnimationEnd(Cache cache, ViewGroup container, View view, Cache.TransitionCallback callback) {
        this.container = container;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // post runs the block on a later pass of the UI thread's queue, after this listener has
        // returned.
        this.container.post(new Runnable() {
            @Override
            public void run() {
                container.endViewTransition(view);
                callback.onComplete();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

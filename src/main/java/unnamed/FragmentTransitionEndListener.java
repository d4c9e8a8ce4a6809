/*
 * Finishes a fragment view's exit animation. When the animator ends, the view's transition in the
 * container is ended and the fragment's stored animator is cleared. If an animator was running and
 * the view has left the container, the fragment and cancel signal go to the callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager$d;

public class FragmentTransitionEndListener extends AnimatorListenerAdapter {
    public final ViewGroup container; public final View view; public final Fragment fragment; public final FragmentTransitionHelper.Callback callback;
    public final CancelSignal signal;

    public FragmentTransitionEndListener(ViewGroup viewGroup, View view, Fragment fragment, FragmentTransitionHelper.Callback callback, CancelSignal cancelSignal) {
        this.container = viewGroup;
        this.view = view;
        this.fragment = fragment;
        this.callback = callback;
        this.signal = cancelSignal;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.container.endViewTransition(this.view);
        // Read before clearing; swapping these two lines would make runningAnimator always null
        // and skip the callback.
        Animator runningAnimator = this.fragment.getAnimator();
        this.fragment.setAnimator(null);
        if (runningAnimator != null && this.container.indexOfChild(view) < 0) {
            FragmentTransitionHelper.Callback callback = this.callback;
            Fragment fragment = this.fragment;
            ((FragmentManager$d) callback).a(fragment, this.signal);
        }
    }
}

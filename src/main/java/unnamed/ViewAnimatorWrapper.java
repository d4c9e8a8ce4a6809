/*
 * Drives a View's property animator from a chainable wrapper that holds the view only weakly. Each
 * setter reads the view once; if it is still there, it forwards the call to that view's animator,
 * and if it has been collected, the call does nothing. Every setter returns the wrapper, so calls
 * can be chained. Listener setters turn animator callbacks into callbacks that receive the view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import java.lang.ref.WeakReference;

public final class ViewAnimatorWrapper {
    public Runnable startAction = null;
    public Runnable endAction = null;
    public int layerType = -1;

    /**
     * Weak so the wrapper never keeps the view alive; once the view is collected, every method
     * here skips its work.
     */
    public WeakReference<View> viewRef;

    public ViewAnimatorWrapper(View view) {
        viewRef = new WeakReference<>(view);
    }

    public ViewAnimatorWrapper setAlpha(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
        return this;
    }

    /**
     * Cancels the running property animation; does nothing if the view is gone.
     */
    public void cancel2() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public ViewAnimatorWrapper setDuration2(long value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(value);
        }
        return this;
    }

    public ViewAnimatorWrapper setListener2(final ViewPropertyAnimatorListener listener) {
        View view = viewRef.get();
        if (view != null) {
            setListenerInternal(view, listener);
        }
        return this;
    }

    /**
     * The view must be non-null, since it is used with no check. The adapter passes the captured
     * view to the listener instead of the Animator. A null listener clears the listener already
     * set on the view's animator.
     */
    public final void setListenerInternal(final View view, final ViewPropertyAnimatorListener listener) {
        if (listener != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(view);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(view);
                }
            });
        } else {
            view.animate().setListener(null);
        }
    }

    public ViewAnimatorWrapper setUpdateListener2(final ViewPropertyAnimatorUpdateListener listener) {
        final View view = viewRef.get();
        if (view != null) {
            // As with the listener above, null clears any update listener, and a non-null one
            // receives the captured view on each frame.
            ValueAnimator.AnimatorUpdateListener up;
            if (listener != null) {
                up = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        listener.onAnimationUpdate(view);
                    }
                };
            } else {
                up = null;
            }
            view.animate().setUpdateListener(up);
        }
        return this;
    }

    public ViewAnimatorWrapper setTranslationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
        return this;
    }
}

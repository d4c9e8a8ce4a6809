/*
 * Wraps one animation for a child view leaving its parent and calls endViewTransition once the
 * animation ends or stops being drawn. The constructor posts itself to the parent, and each
 * getTransformation call sets postPending. Each run then posts itself again while frames keep
 * arriving. When the wrapped animation finishes, it registers itself with OneShotPreDrawListener,
 * so run ends the transition and marks the view removed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public class AnimationSetWrapper extends AnimationSet implements Runnable {
    public boolean animationEnded;
    public final View child;
    public final ViewGroup parent;
    public boolean postPending = true;
    public boolean viewRemoved;

    public AnimationSetWrapper(Animation animation, ViewGroup viewGroup, View view) {
        super(false);
        this.parent = viewGroup;
        this.child = view;
        addAnimation(animation);
        this.parent.post(this);
    }

    @Override
    public boolean getTransformation(long j, Transformation transformation) {
        this.postPending = true;
        if (this.animationEnded) {
            // After the end, more frames are reported only until the view is removed.
            return !this.viewRemoved;
        }
        if (!super.getTransformation(j, transformation)) {
            this.animationEnded = true;
            OneShotPreDrawListener.add(this.parent, this);
        }
        return true;
    }

    @Override
    public boolean getTransformation(long j, Transformation transformation, float f) {
        this.postPending = true;
        if (this.animationEnded) {
            return !this.viewRemoved;
        }
        if (!super.getTransformation(j, transformation, f)) {
            this.animationEnded = true;
            OneShotPreDrawListener.add(this.parent, this);
        }
        return true;
    }

    @Override
    public void run() {
        // If no frame was drawn since the last post, the animation has stalled, so the transition
        // is ended anyway.
        if (this.animationEnded || !this.postPending) {
            this.parent.endViewTransition(this.child);
            this.viewRemoved = true;
            return;
        }
        this.postPending = false;
        this.parent.post(this);
    }
}

package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card half a turn about its vertical axis through (centerX, centerY) in 500 ms; the
 * listener set in flipAnimationListener is told when it ends.
 */
public class FlipAnimation extends Animation {
    public final float centerX;
    public final float centerY;
    public final boolean reverse;
    public AnimationListener flipAnimationListener;
    public Camera camera;
    /** Told the progress of each frame, so the caller can swap the content at the half-turn. */
    public FlipListener flipListener;

    public interface FlipListener {
        void onFlipProgress(Float progress);
    }

    public FlipAnimation(float centerX, float centerY, boolean reverse) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        // The duration is in milliseconds.
        setDuration(500);
    }

    public void setFlipListener(FlipListener listener) {
        this.flipListener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        // Attached at initialize, so flipAnimationListener must be set before the animation
        // starts.
        setAnimationListener(flipAnimationListener);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, at interpolatedTime 0.5 the card is at 90 or -90 degrees, edge-on, the
        // moment to swap its face.
        float degrees = 180f * interpolatedTime * (reverse ? -1 : 1);
        Matrix matrix = t.getMatrix();
        // save and restore keep the Camera's rotation from piling up across frames.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // These make the pivot (centerX, centerY): shift it to the origin, rotate, then shift it
        // back.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        if (flipListener != null) {
            // Called on every frame, so the listener should stay cheap.
            flipListener.onFlipProgress(interpolatedTime);
        }
    }
}

/*
 * An image that can be pinch-zoomed. A ScaleGestureDetector turns pinches into a new scale,
 * applyScale clamps it, and updateMatrix rebuilds the image matrix. The matrix is built as a
 * centred fit of the drawable scaled about the view's centre. A new drawable or a size change
 * re-runs updateMatrix, so the stored scale is reapplied.
 */
package com.aldatix.app_base.widget.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image the user can zoom with two fingers, between a minimum and maximum scale of the
 * fitted picture, always about the view's centre.
 */
public class PhotoView extends ImageView {
    /**
     * The bounds take effect on the next applyScale. Changing them does not re-clamp the current
     * scale.
     */
    public float minScale = 1f;
    public float maxScale = 3f;
    /**
     * A multiplier on the fitted size: 1 means the picture exactly fits the view.
     */
    public float scale = 1f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Factors compound from the current scale, e.g. scale 2 and factor 1.1 give 2.2,
                // and with maxScale 3 a factor of 2 gives 3.
                applyScale(scale * d.getScaleFactor());
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    public void setScale(float target, boolean animate) {
        if (!animate) {
            applyScale(target);
            return;
        }
        // Every animated frame goes through applyScale, so a target outside the bounds ends at the
        // nearest bound.
        ValueAnimator animator = ValueAnimator.ofFloat(scale, target);
        animator.addUpdateListener(a -> applyScale((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void applyScale(float target) {
        // If minScale exceeds maxScale, the result is always minScale.
        scale = Math.max(minScale, Math.min(maxScale, target));
        updateMatrix();
    }

    /** Fits the picture into the view, then scales it about the centre. */
    private void updateMatrix() {
        Drawable d = getDrawable();
        // Before layout or without a drawable nothing is drawn. The scale is already stored, and
        // onSizeChanged or setImageDrawable applies it later.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // The matrix is rebuilt from the fit each time, so successive scales do not multiply
        // inside the matrix itself.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Every touch is consumed, even when the detector does nothing with it.
        return true;
    }
}

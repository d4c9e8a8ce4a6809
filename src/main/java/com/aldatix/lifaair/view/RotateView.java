package com.aldatix.lifaair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image turned by degree about its centre; RotateRunnable advances degree every interval ms,
 * one full turn per period ms, until stopped is set.
 */
public class RotateView extends ImageView {
    /**
     * Volatile, so a stop set on any thread is seen by RotateRunnable.
     */
    public volatile boolean stopped;
    public int interval = 50;
    public int period = 2000;
    /**
     * With the defaults, 2000 / 50 = 40 steps per turn, which is 9 degrees a step.
     */
    public int degree;

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rotation applies to this draw only; restore undoes it for what is drawn after.
        canvas.save();
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}

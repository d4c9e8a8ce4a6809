/*
 * A FrameLayout draws a progress ring and a background bitmap beneath its children, then spins its
 * first three children. dispatchDraw paints a light track circle, a blue arc of 3.6 degrees per
 * progress unit starting at three o'clock, and then the bitmap over the whole view, before calling
 * super so the children appear on top. onLayout starts endless rotations on the children,
 * alternating direction.
 */
package com.aldatix.humidifier.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import unnamed.DrawableIds;

public class EdifierGearLayoutView
        extends FrameLayout {

    public View firstView;
    public View secondView;
    public View thirdView;


    public int progress = 0;
    /**
     * bgPaint strokes both the track and the progress arc, changing color between them;
     * progressPaint only draws the bitmap.
     */
    public Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap cleanBitmap;
    public Rect srcRect;
    public RectF bounds;
    public float strokeWidth = 8;

    public EdifierGearLayoutView(Context context) {
        this(context, null);
    }

    public EdifierGearLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdifierGearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(dpToPx(strokeWidth));
        cleanBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.clean_view_bg);
        bounds = new RectF();
        Rect dstRect = new Rect();
        srcRect = new Rect(0,0, cleanBitmap.getWidth(), cleanBitmap.getHeight());
    }

    public final int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 8 dp at density 2.75 is 22.0 +
        // 0.5, which truncates to 22.
        return (int) (dp * density + 0.5f);
    }

    public final void startRotation(View view, boolean clockwise) {
        RotateAnimation r;
        // Rotates about the view's own center, one turn every 2000 ms; 359 rather than 360 avoids
        // drawing the same frame twice at the wrap.
        r = new RotateAnimation(0, clockwise ? 359 : -359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(2000);
        r.setRepeatCount(Animation.INFINITE);
        r.setFillAfter(false);
        r.setInterpolator(new LinearInterpolator());
        r.setRepeatMode(Animation.RESTART);
        view.startAnimation(r);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Insets by half the stroke so the stroked circle stays fully inside the view bounds.
        bounds.set(dpToPx(strokeWidth / 2), dpToPx(strokeWidth / 2), getWidth() - dpToPx(strokeWidth/2), getHeight() - dpToPx(strokeWidth/2));
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(bounds, 0, 360, false, bgPaint);
        bgPaint.setColor(Color.parseColor("#A4DDFE"));
        // 3.6 degrees per unit makes 100 a full circle; larger values wrap past it, since progress
        // is not clamped.
        canvas.drawArc(bounds, 0, 3.6f * progress, false, bgPaint);
        bounds.set(0,0, getWidth(), getHeight());
        // Reuses bounds for the full view, and the bitmap is drawn after the ring, so it covers
        // the ring wherever it is opaque.
        canvas.drawBitmap(cleanBitmap, srcRect, bounds, progressPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Needs at least three children: getChildAt returns null for a missing index, and
        // startRotation would then fail on the null view.
        firstView = getChildAt(0);
        secondView = getChildAt(1);
        thirdView = getChildAt(2);
        // onLayout runs on every layout pass, so each pass replaces the running animations and
        // restarts them from 0 degrees.
        startRotation(firstView, false);
        startRotation(secondView, true);
        startRotation(thirdView, false);
    }

    /**
     * invalidate leads to dispatchDraw, which redraws the arc with the new value.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}

/*
 * Draws a filter graphic: a background bitmap stretched over a square view, with a rotator bitmap
 * drawn on top and turned by an angle. setProgress maps 0–100 to 0–89 degrees and redraws. onDraw
 * resets the matrix, rotates about the background bitmap's center, and scales the rotator to the
 * view size. onMeasure must run before the first draw to size the rectangles.
 */
package com.aldatix.humidifier.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DrawableIds;

public class EdifierFilterView extends View {

    public Context context;
    public Bitmap backgroundBitmap;
    public Bitmap rotatorBitmap;
    public Rect srcRect;
    public Rect dstRect;
    public int viewWidth, viewHeight;
    public Paint paint;
    public Matrix matrix = new Matrix();
    public float rotationAngle = 0;
    /**
     * Selects the rotation direction: true turns by the angle minus 8 degrees, false turns by the
     * negative angle.
     */
    public boolean reverse = false;

    public EdifierFilterView(Context context) {
        this(context, null);
    }

    public EdifierFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdifierFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.filter_bg_night);
        rotatorBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.filter_rotator_night);
        srcRect = new Rect();
        dstRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, paint);
        // 设置图片的效果，以及大小，这个Matrix类可以帮助我们
        matrix.reset();
        if (reverse) {
            // The pivot is the background bitmap's center while the scale uses the rotator's size,
            // so the rotator spins about its own center only when both bitmaps are the same size.
            matrix.postRotate(rotationAngle - 8f, backgroundBitmap.getWidth() / 2f, backgroundBitmap.getHeight() / 2f);
        } else {
            matrix.postRotate(-rotationAngle, backgroundBitmap.getWidth() / 2f, backgroundBitmap.getHeight() / 2f);
        }
        matrix.postScale(viewWidth*1.0f / rotatorBitmap.getWidth()*1.0f, viewHeight*1.0f / rotatorBitmap.getHeight()*1.0f);
        canvas.drawBitmap(rotatorBitmap, matrix, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        }

        // Width always follows the height, so the view is square. If the height spec is not
        // EXACTLY it keeps its previous value, which is 0 at first.
        if (viewWidth != viewHeight) {
            viewWidth = viewHeight;
        }

        // The source rectangle covers the whole background bitmap, which is stretched into the
        // square view.
        srcRect.set(0,0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        dstRect.set(0,0, viewWidth, viewHeight);

        backgroundBitmap.getHeight();
        backgroundBitmap.getWidth();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setProgress(int progress) {
        // -102 is treated as 0. Otherwise 50 gives 44.5 degrees and 100 gives 89; values are not
        // clamped.
        int percent = progress == -102 ? 0 : progress;
        rotationAngle = (89f * percent) / 100f;
        invalidate();
    }
}

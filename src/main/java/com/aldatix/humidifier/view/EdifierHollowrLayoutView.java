/*
 * Gives a RelativeLayout the same two-look background as the hollow text view. setSelected and
 * setEnabled store flags and invalidate. onDraw stretches the selected or normal bitmap over the
 * full view inside an offscreen layer. In the selected look the shared bitmap paint is switched to
 * CLEAR before the layout's own onDraw runs. In the other look the paint's transfer mode is reset
 * and its colour is set to white or grey from the enabled flag.
 */
package com.aldatix.humidifier.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.DrawableIds;

public class EdifierHollowrLayoutView extends RelativeLayout {
    public boolean selected = false;
    /**
     * Starts false and is independent of the view's own enabled state, so the grey colour is used
     * until setEnabled(true) is called.
     */
    public boolean enabled = false;
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    public Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.setbt_bg_selected);
    public Bitmap normalBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.setbt_bg_night_normal);
    public Rect bounds;

    public EdifierHollowrLayoutView(Context context) {
        this(context, null);
    }

    public EdifierHollowrLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdifierHollowrLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout skips onDraw unless told otherwise, and this one draws its bitmap there.
        setWillNotDraw(false);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so a resized view stretches the bitmap to
        // match.
        bounds = new Rect(0, 0, getWidth(), getHeight());
        if (selected) {
            // The saved layer keeps any CLEAR drawing inside it until restore composites the layer
            // onto the canvas.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // The CLEAR left on the shared bitmap paint by the last draw is reset first, or the
            // bitmap would erase itself.
            bitmapPaint.setXfermode(null);
            canvas.drawBitmap(selectedBitmap, new Rect(0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight()), bounds, bitmapPaint);
            bitmapPaint.setXfermode(clearMode);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            // Needed in this branch as well: going from selected to unselected would otherwise
            // draw the normal bitmap with the CLEAR left from the last selected draw.
            bitmapPaint.setXfermode(null);
            if (enabled) {
                bitmapPaint.setColor(0xffffffff);
            } else {
                bitmapPaint.setColor(0xff888888);
            }
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(normalBitmap, new Rect(0, 0, normalBitmap.getWidth(), normalBitmap.getHeight()), bounds, bitmapPaint);
            super.onDraw(canvas);
            canvas.restore();
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        invalidate();
    }
}

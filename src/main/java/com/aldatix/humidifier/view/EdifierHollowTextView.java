/*
 * Draws a text view over a background bitmap that is stretched to the view's size, in one of two
 * looks chosen by the selected and enabled flags. setSelected and setEnabled store those flags and
 * ask for a redraw. When selected, the text is drawn with a CLEAR transfer mode inside an
 * offscreen layer, so the letters cut see-through holes in the selected bitmap. Otherwise the
 * transfer mode is reset and the text is painted normally, white or grey, over the normal bitmap.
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

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.DrawableIds;

public class EdifierHollowTextView extends AppCompatTextView {
    public boolean selected = false;
    /**
     * Starts false and is not read from the view's own enabled state, so the text stays grey until
     * setEnabled(true) is called.
     */
    public boolean enabled = false;
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Both bitmaps are decoded once per instance, while the fields are initialised during
     * construction, and every draw reuses them.
     */
    public Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.setbt_bg_selected);
    public Bitmap normalBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.setbt_bg_night_normal);
    public Rect bounds;

    public EdifierHollowTextView(Context context) {
        this(context, null);
    }

    public EdifierHollowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdifierHollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        bounds = new Rect(0, 0, getWidth(), getHeight());
        if (selected) {
            // Drawing inside a saved layer limits the CLEAR to this layer, so only the bitmap
            // loses the text shape before restore composites the layer onto the canvas.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(selectedBitmap, new Rect(0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight()), bounds, bitmapPaint);
            getPaint().setXfermode(clearMode);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            // Undoes the CLEAR that a selected draw leaves on the text paint; without it the text
            // would punch holes in the normal bitmap too.
            getPaint().setXfermode(null);
            if (enabled) {
                // Enabled text is opaque white; disabled text is opaque grey. The text colour is
                // set, as TextView.onDraw paints with it.
                setTextColor(0xffffffff);
            } else {
                setTextColor(0xff888888);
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

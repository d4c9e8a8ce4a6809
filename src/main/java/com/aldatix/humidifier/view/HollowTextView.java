/*
 * Draws the text as see-through holes in a solid white rectangle. Inside an offscreen layer it
 * fills the canvas white, then lets TextView draw the glyphs with a CLEAR transfer mode, and
 * restore composites the result.
 */
package com.aldatix.humidifier.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HollowTextView extends AppCompatTextView {
    public Paint paint;
    public PorterDuffXfermode clearMode;

    public HollowTextView(Context context) {
        this(context, null);
    }

    public HollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        // The CLEAR mode stays on the text paint after this draw and is set again on each draw.
        getPaint().setXfermode(clearMode);
        super.onDraw(canvas);
        canvas.restore();
    }
}

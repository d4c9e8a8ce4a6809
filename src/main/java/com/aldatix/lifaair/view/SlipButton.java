package com.aldatix.lifaair.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off slider drawn from bitmaps the list row sets: bkgSwitch (off) or bkgSwitch3 (on) as the
 * track, btnSlip as the knob at slipLeftRect (off) or slipRightRect (on). A tap flips it.
 */
public class SlipButton extends View {

    public Bitmap bkgSwitch;
    public Bitmap bkgSwitch3;
    public Bitmap btnSlip;
    public Rect slipLeftRect;
    public Rect slipRightRect;
    public boolean on;
    public final Paint paint = new Paint();

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A bitmap or rect the row has not set yet is simply not drawn.
        Bitmap track = on ? bkgSwitch3 : bkgSwitch;
        Rect knob = on ? slipRightRect : slipLeftRect;
        if (track != null) {
            canvas.drawBitmap(track, 0, 0, paint);
        }
        if (btnSlip != null && knob != null) {
            canvas.drawBitmap(btnSlip, knob.left, knob.top, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch flips only on lift, so a press does nothing until released. Returning true
        // keeps the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            on = !on;
            invalidate();
            // Called after the flip, so click listeners see the new state.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

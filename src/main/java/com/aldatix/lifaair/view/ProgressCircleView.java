/*
 * Draws a four-part progress ring, with one quarter for each filter. setFreshAirPercent stores the
 * four values and asks for a redraw. onDraw then sizes the stroke from the view's smaller side and
 * paints a faint track in each quarter. Over each track it paints a white arc whose length matches
 * that filter's value.
 */
package com.aldatix.lifaair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring of the filter page: one quarter per filter, filled by the share of that filter that is
 * used up (0-100); a filter given as -1 is not reported and leaves its quarter empty.
 */
public class ProgressCircleView extends View {

    /**
     * Starts at -1 for every quarter, so nothing is filled until setFreshAirPercent is called.
     */
    public final int[] percents = {-1, -1, -1, -1};
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x33FFFFFF);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(Color.WHITE);
    }

    public void setFreshAirPercent(int first, int second, int third, int fourth) {
        percents[0] = first;
        percents[1] = second;
        percents[2] = third;
        percents[3] = fourth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the smaller side: a 240×200 view gets 200/12 ≈ 16.7 px.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        trackPaint.setStrokeWidth(stroke);
        fillPaint.setStrokeWidth(stroke);
        // The bounds are inset by a full stroke, so the stroke's half-width never reaches the
        // view's edge.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        for (int i = 0; i < 4; i++) {
            // Quarter i starts at the top (-90°) plus i·90°, shifted 2°. With an 86° sweep this
            // leaves a 4° gap between quarters: quarter 1 spans 2°..88°.
            float start = -90 + i * 90 + 2;
            canvas.drawArc(bounds, start, 86, false, trackPaint);
            // Values of 0 and below, including -1, draw only the track.
            if (percents[i] > 0) {
                // Values over 100 are clamped: 50 gives 43°, and 150 gives the full 86°.
                canvas.drawArc(bounds, start, 86 * Math.min(percents[i], 100) / 100f, false, fillPaint);
            }
        }
    }
}

/*
 * A wheel of items that shows five rows centred on selectedItemPosition. Drawing reads data and
 * that position. A drag sets the position from how many rows the finger moved since touch down.
 * Lifting calls onItemSelected, which subclasses override. The listener hears scroll state 1 on
 * touch down, each position change while dragging, and state 0 with the final position on release.
 */
package com.aldatix.app_base.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (WheelBean items show their name). Dragging scrolls it one item per
 * row height; on release it settles on the item in the middle row.
 */
public class WheelView<T> extends View {
    /**
     * Five rows, so the selected item sits in row 2 with two neighbours above and below.
     */
    public static final int VISIBLE_ITEMS = 5;
    /**
     * setData keeps the caller's list rather than a copy, so later changes to it show on the next
     * draw.
     */
    public List<T> data = new ArrayList<>();
    public int selectedItemPosition;
    public int selectedItemTextColor = Color.BLACK;
    public int itemTextColor = Color.GRAY;
    public OnWheelChangedListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downPosition;

    public interface OnWheelChangedListener {
        void onWheelScroll(int position);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        // Every new list starts at its first item, whatever was selected before.
        selectedItemPosition = 0;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        // Clamped to the list; e.g. with 10 items, 12 becomes 9 and -3 becomes 0. With an empty
        // list the result is 0.
        selectedItemPosition = Math.max(0, Math.min(data.size() - 1, position));
        invalidate();
    }

    public T getSelectedItemData() {
        // With an empty list this throws IndexOutOfBoundsException, since the position is still 0.
        return data.get(selectedItemPosition);
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    /** The text shown for an item. */
    public String itemText(Object item) {
        // Anything other than a WheelBean is shown through String.valueOf, so a null item shows as
        // "null".
        return item instanceof WheelBean ? ((WheelBean) item).getName() : String.valueOf(item);
    }

    /** Called when the wheel settles on an item after a drag. */
    protected void onItemSelected(int position) {
        if (listener != null) {
            // 0 here and 1 on touch down are the only scroll states this class reports.
            listener.onWheelScrollStateChanged(0);
            listener.onWheelSelected(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) VISIBLE_ITEMS;
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            // Maps a row to an item; e.g. with item 4 selected, rows 0 to 4 show items 2 to 6.
            // Positions off either end leave their row blank.
            int position = selectedItemPosition + row - VISIBLE_ITEMS / 2;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            paint.setColor(position == selectedItemPosition ? selectedItemTextColor : itemTextColor);
            // Subtracting half of descent plus ascent puts the text's vertical middle on the row's
            // centre line.
            float y = rowHeight * row + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(itemText(data.get(position)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel does not consume the touch, so parents can handle it.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        float rowHeight = getHeight() / (float) VISIBLE_ITEMS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Moves are measured from the position at touch down, not applied step by step.
                downPosition = selectedItemPosition;
                if (listener != null) {
                    listener.onWheelScrollStateChanged(1);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int old = selectedItemPosition;
                // Moving the finger up selects later items; e.g. with 40 px rows, a 90 px upward
                // drag rounds 2.25 to 2 and moves two items on.
                setSelectedItemPosition(downPosition + Math.round((downY - event.getY()) / rowHeight));
                // The listener hears only real changes, so small moves within half a row report
                // nothing.
                if (old != selectedItemPosition && listener != null) {
                    listener.onWheelScroll(selectedItemPosition);
                    listener.onWheelItemChanged(old, selectedItemPosition);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both lift and cancel settle on the current item. There is no fling, so the wheel
                // stops where the finger left it.
                onItemSelected(selectedItemPosition);
                return true;
        }
        return super.onTouchEvent(event);
    }
}

package com.aldatix.app_base.widget.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A wheel that reports the item it settles on to an OnItemSelectedListener.
 */
public class WheelPicker extends WheelView<Object> {
    public OnItemSelectedListener itemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(Object data, int position);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** White text for the selected item, for wheels on a dark background. */
    public void setWhiteSelectTextColorEnable(boolean enable) {
        // false sets black, not the colour in use before.
        setSelectedItemTextColor(enable ? Color.WHITE : Color.BLACK);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    protected void onItemSelected(int position) {
        // super runs first, so the wheel listener hears of the selection before
        // itemSelectedListener.
        super.onItemSelected(position);
        if (itemSelectedListener != null) {
            // Touches on an empty wheel are refused, so from a drag position always indexes data.
            itemSelectedListener.onItemSelected(data.get(position), position);
        }
    }
}

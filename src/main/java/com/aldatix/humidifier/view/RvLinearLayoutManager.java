/*
 * Vertical linear layout manager for RecyclerView whose layout pass catches
 * IndexOutOfBoundsException and prints its stack trace instead of letting it propagate.
 */
package com.aldatix.humidifier.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RvLinearLayoutManager extends LinearLayoutManager {

    public RvLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Orientation is always vertical and not reversed.
     */
    public RvLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }
    @Override
    public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler,
                   @NonNull RecyclerView.State state) {
        // When caught, the pass stops where it failed and no exception reaches the RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}

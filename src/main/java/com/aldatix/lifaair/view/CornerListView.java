/*
 * A ListView that swaps its selector shape when a touch goes down on a row, so the highlight can
 * match the row's position. The only row, the first row, the last row and each middle row each get
 * their own shape from ShapeResources. The shape is set before ListView's own intercept logic
 * runs, and ListView still decides whether to intercept.
 */
package com.aldatix.lifaair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.ShapeResources;

public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemnum = pointToPosition(x, y);
			if (itemnum == AdapterView.INVALID_POSITION)
				;
			else {
				// With a single item, index 0 is also count - 1, so this inner check picks the
				// only-row shape ahead of the first-row one.
				if (itemnum == 0) {
					if (itemnum == (getAdapter().getCount() - 1))
						setSelector(ShapeResources.shape_network_item1);
					else
						setSelector(ShapeResources.shape_network_item2);
				} else if (itemnum == (getAdapter().getCount() - 1))
					setSelector(ShapeResources.shape_network_item3);
				else
					setSelector(ShapeResources.shape_network_item4);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}

package com.aldatix.smart_purifier.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The login screen's "get code" text button; it is a plain TextView to the code that uses it.
 */
public class GradientColorTextView extends TextView {

    /**
     * Only the layout-inflation constructor is declared.
     */
    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

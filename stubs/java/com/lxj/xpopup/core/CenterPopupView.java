// Stand-in for the XPopup library (com.lxj.xpopup), which is not served by Maven Central: only the members this
// project calls, written from its callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup whose own layout (getImplLayoutId) sits in a container centred in the window. getMaxWidth, when
 * positive, caps the container's width.
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        FrameLayout container = new FrameLayout(getContext());
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
        int maxWidth = getMaxWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(container, params);
    }
}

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
 * positive, sets the container's width: as in the library, a share of the screen's width unless the popup says
 * otherwise (0 leaves the width to its layout).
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

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}

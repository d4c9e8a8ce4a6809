/*
 * ButterKnife binding for MainAppActivity: the constructor finds the pager and tab layout in the
 * given view and assigns them, throwing when either is missing or of the wrong type, and unbind
 * clears both fields.
 */
package com.aldatix.smart_purifier;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.aldatix.smart_purifier.view.widget.NoScrollViewPager;

public class MainAppActivity_ViewBinding implements Unbinder {
    public MainAppActivity activity;

    public MainAppActivity_ViewBinding(MainAppActivity mainActivity, View view) {
        this.activity = mainActivity;
        mainActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.vp, "field 'viewPager'", NoScrollViewPager.class);
        mainActivity.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MainAppActivity mainActivity = this.activity;
        // A second unbind throws, because the first one sets activity to null.
        if (mainActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        mainActivity.viewPager = null;
        mainActivity.mTabLayout = null;
    }
}

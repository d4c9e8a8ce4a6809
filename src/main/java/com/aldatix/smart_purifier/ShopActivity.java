/*
 * Shows the activity_shopping layout and answers true to BaseActivity's dark status-icon and
 * navigation-bar adjustment queries. The BaseFragment callback it implements accepts a string and
 * does nothing with it.
 */
package com.aldatix.smart_purifier;

import android.os.Bundle;

import com.aldatix.app_base.BaseActivity;

import unnamed.BaseFragment;

public class ShopActivity extends BaseActivity implements BaseFragment.Callback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
    }

    @Override
    public boolean isSetDarkStatusIconColor() {
        return true;
    }

    @Override
    public boolean isAdjustLayoutForNaviBar() {
        return true;
    }

    @Override
    public void onCallback(String string) {


    }
}

/*
 * Shows a fixed title, a back button that closes the screen, and the app's version name after the
 * version label.
 */
package com.aldatix.smart_purifier.my;

import android.os.Bundle;
import android.widget.TextView;

import com.aldatix.smart_purifier.AppBaseActivity;
import com.aldatix.smart_purifier.R;

import unnamed.AppUtils;

/** About: the app's name and the installed version. */
public class AboutUsActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.toolbar_title_tv)).setText(R.string.about_us);
        findViewById(R.id.tbv_rl_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_vesion_about)).setText(
                getString(R.string.about_version) + AppUtils.getVersionName(this));
    }
}

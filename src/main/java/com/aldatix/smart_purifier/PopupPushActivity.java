/*
 * Extends the push library's popup activity. onCreate only defers to the parent, and
 * onSysNoticeOpened ignores the title, summary and extras it receives.
 */
package com.aldatix.smart_purifier;

import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

/**
 * 点击通知将打开的第一个Activity
 */

public class PopupPushActivity extends AndroidPopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {

    }
}

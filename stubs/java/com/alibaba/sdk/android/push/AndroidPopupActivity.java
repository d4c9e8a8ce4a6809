// Stand-in for the Aliyun push SDK's AndroidPopupActivity (the push service can't be had here): an activity that a
// tapped vendor-channel notification opens. With no push channel here, no notice arrives.
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

/** Base of activities a notification opens; the notice's title, summary and extras arrive in onSysNoticeOpened. */
public abstract class AndroidPopupActivity extends Activity {
    public abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}

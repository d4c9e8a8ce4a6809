package com.aldatix.smart_purifier.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.model.ThirdLoginBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppUtils;
import unnamed.WxOAuth;

/**
 * The screen WeChat opens with its answer to the login screen's sign-in request. The code it
 * carries is traded for the user's token and profile, which go to the login screen for the cloud's
 * third-party authorize; this screen then closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // errCode 0: the user agreed; otherwise (e.g. -2, backed out) the login screen stays as it is
        if (getIntent().getIntExtra("_wxapi_baseresp_errcode", -1) != 0) {
            finish();
            return;
        }
        WxOAuth.getUserInfo(getIntent().getStringExtra("_wxapi_sendauth_resp_token"), reply -> {
            // On errcode 0 the profile goes out over EventBus; the login screen must be registered
            // to get it.
            if (reply.getIntValue("errcode") == 0) {
                EventBus.getDefault().post(new ThirdLoginBean(reply.getString("access_token"), reply.getString("nickname"),
                        reply.getString("openid"), reply.getString("headimgurl")));
            } else {
                AppUtils.showToast(this, getString(R.string.failure_login));
            }
            // Runs in both branches, after any toast.
            finish();
        });
    }
}

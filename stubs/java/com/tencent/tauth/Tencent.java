// Stand-in for the QQ Connect SDK's Tencent entry class (not served by Maven Central): only the
// members the app calls. The session (open id and token) lives in memory; logout clears it.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    public final String appId;
    public String openId;
    public String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Ends the QQ session of this app. */
    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }
}

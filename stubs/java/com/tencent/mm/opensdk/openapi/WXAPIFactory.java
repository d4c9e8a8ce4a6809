// Stand-in for the WeChat OpenSDK's WXAPIFactory (not served by Maven Central): creates an
// IWXAPI that records its app id and whether it is registered or detached.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            String registered;
            boolean detached;

            @Override
            public boolean registerApp(String id) {
                if (detached) {
                    return false;
                }
                registered = id;
                return true;
            }

            @Override
            public void detach() {
                detached = true;
                registered = null;
            }
        };
    }
}

// Stand-in for the WeChat OpenSDK's API object (not served). There is no WeChat app here: a
// sign-in request is answered as WeChat would for the user the run names in the system property
// "wechat.user", by starting the app's <package>.wxapi.WXEntryActivity with the reply (an
// authorization code, or errCode -2 when no user is named) when the app has that class.
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class WxApiImpl implements WxApi {
    public Context context;
    public final String appId;
    public final boolean checkSignature;
    public boolean detached;

    public WxApiImpl(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    public boolean sendAuthRequest(WxAuthRequest request) {
        String user = System.getProperty("wechat.user");
        Intent reply = new Intent();
        reply.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reply.putExtra("_wxapi_baseresp_errcode", user != null ? 0 : -2);
        reply.putExtra("_wxapi_sendauth_resp_state", request.state);
        if (user != null) {
            reply.putExtra("_wxapi_sendauth_resp_token", "wx-code-" + UUID.randomUUID());
        }
        // WeChat only calls back an app that has the class
        if (context.getPackageManager().resolveActivity(reply, 0) != null) {
            context.startActivity(reply);
        }
        return true;
    }
}

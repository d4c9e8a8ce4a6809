// Stand-in for the QQ Connect SDK's client (not served). There is no QQ app here: login answers as
// QQ would for the user the run names in the system property "qq.user" (a nickname; the openid is
// derived from it), by handing the activity the result QQ's authorize screen returns (request
// 11101, action_login); with no user named the user backs out.
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class QqAuthClient {
    public static final int REQUEST_LOGIN = 11101;
    public final QqSession session;

    private QqAuthClient(String appId) {
        session = new QqSession(appId);
    }

    public static QqAuthClient createInstance(String appId, android.content.Context context) {
        return new QqAuthClient(appId);
    }

    public void login(Activity activity, String scope, QqUiListener listener) {
        UiListenerManager.getInstance().setListener("action_login", listener);
        String user = System.getProperty("qq.user");
        Intent data = new Intent();
        data.putExtra("key_action", "action_login");
        if (user != null) {
            JSONObject reply = new JSONObject();
            reply.put("ret", 0);
            reply.put("openid", openIdOf(user));
            reply.put("access_token", "qq-token-" + UUID.randomUUID());
            reply.put("expires_in", "7776000");
            data.putExtra("key_error_code", 0);
            data.putExtra("key_response", reply.toJSONString());
        }
        SdkUtils.deliverResult(activity, REQUEST_LOGIN, user != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    public void logout() {
        session.token.accessToken = null;
        session.token.openId = null;
        session.token.expiresAt = 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        session.token.accessToken = accessToken;
        session.token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        session.token.openId = openId;
    }

    public String getAccessToken() {
        return session.token.accessToken;
    }

    public String getOpenId() {
        return session.token.openId;
    }

    static String openIdOf(String user) {
        return UUID.nameUUIDFromBytes(("qq:" + user).getBytes()).toString().replace("-", "").toUpperCase();
    }
}

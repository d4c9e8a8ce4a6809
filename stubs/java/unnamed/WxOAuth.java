// Stand-in for WeChat's sign-in server (not reachable here): trades the code of a sign-in reply
// for the user's access token and openid and answers with the user's profile, as WeChat's
// access_token and userinfo calls do, on the UI thread. A code counts once; an unknown or used
// code gets WeChat's "invalid code" error (errcode 40029).
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class WxOAuth {

    /** Receives WeChat's answer: access_token, openid, nickname and headimgurl, or errcode. */
    public interface Callback {
        void onResponse(JSONObject reply);
    }

    public static void getUserInfo(String code, Callback callback) {
        String user = code == null ? null : WxApiImpl.codes.remove(code);
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject reply = new JSONObject();
            if (user == null) {
                reply.put("errcode", 40029);
                reply.put("errmsg", "invalid code");
            } else {
                String openId = UUID.nameUUIDFromBytes(("wechat:" + user).getBytes()).toString().replace("-", "");
                // Unlike WeChat's real access_token reply, this one has no expires_in,
                // refresh_token or scope.
                reply.put("access_token", "wx-token-" + UUID.randomUUID());
                reply.put("openid", openId);
                reply.put("nickname", user);
                reply.put("headimgurl", "http://thirdwx.qlogo.example/" + openId + "/132");
            }
            callback.onResponse(reply);
        });
    }
}

// Stand-in for the QQ Connect SDK's get_user_info request (not served): answers on the UI thread as
// QQ would, with the nickname and avatar of the user named in "qq.user" when the token is valid
// and belongs to that user, else with QQ's "token invalid" error.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class QqUserInfo {
    public final QqToken token;

    public QqUserInfo(QqToken token) {
        this.token = token;
    }

    public void getUserInfo(QqUiListener listener) {
        String user = System.getProperty("qq.user");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null || !token.isSessionValid() || !QqAuthClient.openIdOf(user).equals(token.openId)) {
                listener.onError(new UiError(100030, "token invalid", ""));
                return;
            }
            try {
                JSONObject info = new JSONObject();
                info.put("ret", 0);
                info.put("nickname", user);
                info.put("figureurl_qq_2", "http://qzapp.qlogo.example/" + token.openId + "/100");
                listener.onComplete(info);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "json error", e.getMessage()));
            }
        });
    }
}

/*
 * Turns a completed QQ login response into an app login. The result's text is parsed as JSON, and
 * its nickname and avatar address are passed to the login activity. Errors and cancellation are
 * ignored.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldatix.smart_purifier.login.LoginActivity;

public class QqLoginListener
    implements QqUiListener
{

    public final LoginActivity activity;

    public QqLoginListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onError(UiError uierror)
    {
    }

    @Override
    public void onComplete(Object obj)
    {
        // Parsing happens outside the try, so malformed JSON propagates to the caller instead of
        // being printed.
        JSONObject jsonobject = JSON.parseObject(obj.toString());
        try
        {
            String nickName = jsonobject.getString("nickname");
            String avatarUrl = jsonobject.getString("figureurl_qq_2");
            LoginActivity.loginWithQq(activity, nickName, avatarUrl);
            return;
        }
        catch (Exception exception)
        {
            // A failure in the field reads or in the login call is only printed.
            exception.printStackTrace();
        }
    }

    @Override
    public void onCancel()
    {
    }
}

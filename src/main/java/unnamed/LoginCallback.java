/*
 * Handles the three outcomes of a Facebook login for the login screen. On success it fetches the
 * user's profile fields asynchronously and hands them to the activity. On cancel it clears WebView
 * cookies. On error it logs, and for authorization failures it also logs the current session out.
 */
package unnamed;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.aldatix.smart_purifier.login.LoginActivity;

public class LoginCallback implements FacebookCallback {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        LoginResult loginResult = (LoginResult) o;
        final LoginActivity loginActivity = activity;
        // Throwing null raises a NullPointerException, so a missing activity fails here before any
        // request is built.
        if (loginActivity == null) throw null;
        GraphRequest newMeRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), (GraphRequest.GraphJSONObjectCallback) (jsonObject, response) -> loginActivity.onFacebookUserInfo(jsonObject, response));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
        newMeRequest.setParameters(parameters);
        // Returns at once; the JSON result arrives later through the callback on the activity.
        newMeRequest.executeAsync();
    }

    @Override
    public void onCancel() {
        LoginActivity.getLogTag();
        AppUtils.logMessage("LoginActivity", "onCancel!!!!!!!!!!");
        // CookieSyncManager.getInstance requires createInstance to have been called first.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onError(FacebookException e) {
        LoginActivity.getLogTag();
        AppUtils.logMessage("LoginActivity", "FacebookException:" + e.getMessage());
        // Logout happens only when the error is an authorization failure and a token is still
        // held.
        if (e instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }
}

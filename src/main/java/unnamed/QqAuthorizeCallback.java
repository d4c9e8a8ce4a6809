/*
 * Finishes a third-party login from the cloud's auth answer. With a body, it stores the user id,
 * avatar URL and nickname, hands the response to the activity's auth manager, starts token
 * refresh, navigates on and closes the login screen. A missing body or a network failure leaves
 * the user on the login screen with a failure toast.
 */
package unnamed;

import cn.aldevia.restful.api.app.ThirdPartyAuthApi;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ends a QQ or WeChat login the way loginWithFacebook ends a Facebook one: profile to "SP", session to the
 * SDK, token refresh, then on by the TO extra.
 */
public class QqAuthorizeCallback implements Callback<ThirdPartyAuthApi.AuthResponse> {
    public final LoginActivity activity;
    public final String avatarUrl;
    public final String nickName;

    public QqAuthorizeCallback(LoginActivity activity, String avatarUrl, String nickName) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
    }

    @Override
    public void onResponse(Call<ThirdPartyAuthApi.AuthResponse> call, Response<ThirdPartyAuthApi.AuthResponse> response) {
        // The loading dialog is dismissed first on every path, including a null body.
        activity.loadingDialog.dismiss();
        ThirdPartyAuthApi.AuthResponse body = response.body();
        // Retrofit gives a null body for non-2xx answers, so HTTP errors take this path too.
        if (body == null) {
            AppUtils.showToast(activity, activity.getString(R.string.failure_login));
            return;
        }
        // commit writes the preferences synchronously, before navigation starts.
        activity.getSharedPreferences("SP", 0).edit().putInt("id", body.userId).putString("via", avatarUrl).putString("name", nickName).commit();
        activity.userAuthManager.handleAuthResponse(response);
        activity.userAuthManager.startTokenRefreshTimer();
        LoginActivity.navigateAfterLogin(activity);
        AppUtils.showToast(activity, activity.getString(R.string.success_login));
        activity.finish();
    }

    @Override
    public void onFailure(Call<ThirdPartyAuthApi.AuthResponse> call, Throwable t) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, activity.getString(R.string.failure_login));
    }
}

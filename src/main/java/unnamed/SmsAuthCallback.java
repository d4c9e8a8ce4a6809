package unnamed;

import cn.aldevia.restful.api.app.ThirdPartyAuthApi;
import cn.aldevia.restful.api.app.UserAuthApi;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ends a phone + SMS code login: on success the session is stored and handed to the SDK, the
 * token refresh starts and the app goes on by the TO extra; a refused code shows under its field.
 */
public class SmsAuthCallback implements Callback<UserAuthApi.UserSmsAuthResponse> {
    public final LoginActivity activity;
    public final String phone;

    public SmsAuthCallback(LoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call<UserAuthApi.UserSmsAuthResponse> call, Response<UserAuthApi.UserSmsAuthResponse> response) {
        // The dialog is dismissed first, so it closes on every outcome.
        activity.loadingDialog.dismiss();
        UserAuthApi.UserSmsAuthResponse body = response.body();
        // Retrofit gives a null body for any unsuccessful status, so every such status is shown as
        // a wrong code.
        if (body == null) {
            activity.setTextAndShow(activity.mTvCodeErrorTip, activity.getString(R.string.error_wrong_code));
            return;
        }
        // commit writes synchronously, so the phone is on disk before the session is handled.
        activity.getSharedPreferences("SP", 0).edit().putString("name", phone).commit();
        finishLogin(activity, body.accessToken, body.refreshToken, body.authorize, body.userId, body.expireIn);
    }

    @Override
    public void onFailure(Call<UserAuthApi.UserSmsAuthResponse> call, Throwable t) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, activity.getString(R.string.failure_login));
    }

    /**
     * The cloud's login answers all carry the same session fields; they go through the one place
     * that stores a session and connects the SDK (UserAuthManager.handleAbroadAuth).
     */
    public static void finishLogin(LoginActivity activity, String accessToken, String refreshToken, String authorize, int userId, int expireIn) {
        ThirdPartyAuthApi.AuthAbroadResponse session = new ThirdPartyAuthApi.AuthAbroadResponse();
        session.accessToken = accessToken;
        session.refreshToken = refreshToken;
        session.authorize = authorize;
        session.userId = userId;
        session.expireIn = expireIn;
        activity.userAuthManager.handleAbroadAuth(session);
        // The timer starts only after handleAbroadAuth has stored the session it refreshes.
        activity.userAuthManager.startTokenRefreshTimer();
        LoginActivity.navigateAfterLogin(activity);
        AppUtils.showToast(activity, activity.getString(R.string.success_login));
        // finish comes last because the toast above still uses the activity.
        activity.finish();
    }
}

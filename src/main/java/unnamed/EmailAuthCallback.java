/*
 * Handles the reply to an email and password login. It closes the loading dialog, then either
 * shows an account or password error or saves the email and finishes the login through
 * SmsAuthCallback.finishLogin with the returned tokens.
 */
package unnamed;

import cn.aldevia.restful.api.app.UserAuthApi;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ends an email + password login like SmsAuthCallback; an unknown account or a wrong password
 * shows under the password field.
 */
public class EmailAuthCallback implements Callback<UserAuthApi.UserAuthResponse> {
    public final LoginActivity activity;
    public final String email;

    public EmailAuthCallback(LoginActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResponse(Call<UserAuthApi.UserAuthResponse> call, Response<UserAuthApi.UserAuthResponse> response) {
        // Dismissed first on every path, before the body is checked.
        activity.loadingDialog.dismiss();
        UserAuthApi.UserAuthResponse body = response.body();
        // Retrofit gives a null body for a non-2xx reply, and that case shows the account/password
        // message in mTvCodeErrorTip.
        if (body == null) {
            activity.setTextAndShow(activity.mTvCodeErrorTip, activity.getString(R.string.error_account_pw));
            return;
        }
        // commit writes synchronously, so the email is saved under "name" before finishLogin runs.
        activity.getSharedPreferences("SP", 0).edit().putString("name", email).commit();
        SmsAuthCallback.finishLogin(activity, body.accessToken, body.refreshToken, body.authorize, body.userId, body.expireIn);
    }

    @Override
    public void onFailure(Call<UserAuthApi.UserAuthResponse> call, Throwable t) {
        activity.loadingDialog.dismiss();
        // Reached on network or conversion errors, where no HTTP reply was read.
        AppUtils.showToast(activity, activity.getString(R.string.failure_login));
    }
}

/*
 * Base for login screens that adds Facebook sign-in. onCreate creates the loading dialog, gets the
 * UserAuthManager singleton, reads the "TO" extra into targetType, initializes the Facebook SDK
 * and registers a FacebookLoginCallback on callbackManager. onActivityResult forwards results to
 * that manager, which hands the SDK's login outcome to the registered callback.
 * requestFacebookProfile fetches the current user's profile and passes the token and profile data
 * to loginWithThirdParty. loginWithThirdParty authorizes with the backend and stores id, picture
 * URL and name in "SP" preferences. It then starts token refresh, navigates by targetType and
 * closes the screen.
 */
package com.aldatix.smart_purifier.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.ThirdPartyAuthApi;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.eventbus_bean.LoginUpdateListEvent;
import com.aldatix.smart_purifier.AppBaseActivity;
import com.aldatix.smart_purifier.MainAppActivity;
import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.my.FeedbackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppUtils;
import unnamed.FacebookLoginCallback;
import unnamed.UserAuthManager;
import unnamed.LoadingDialog;
import org.greenrobot.eventbus.EventBus;

/**
 * @Description Facebook第三方登陆基类
 */
public abstract class LoginBaseActivity extends AppBaseActivity {

    /**
     * Destination after login, read from the "TO" extra. 0 (default) opens the main screen, 1 sets
     * result code 1, 2 opens feedback and posts a refresh event, and -1 only posts the event. Any
     * other value only marks the user as logged in.
     */
    public int targetType;
    public CallbackManager callbackManager;
    public LoadingDialog loadingDialog;
    public UserAuthManager userManager;

    /**
     * 第三方Facebook登录
     *
     * @param accessToken FB账户凭证
     * @param lastName    用户名称
     * @param firstName   用户id
     * @param picUrl      用户头像地址
     */
    public final void loginWithThirdParty(String accessToken, String lastName, String firstName, String picUrl) {
        loadingDialog.show();
        // The user source is fixed to FACEBOOK, and lastName and firstName reach the backend
        // unchanged.
        userManager.authorizeThirdPartyAbroad(accessToken, lastName, firstName, XLinkRestfulEnum.UserSource.FACEBOOK, new Callback<ThirdPartyAuthApi.AuthAbroadResponse>() {
            @Override
            public void onFailure(Call<ThirdPartyAuthApi.AuthAbroadResponse> call, Throwable t) {
                loadingDialog.dismiss();
                AppUtils.showToast(LoginBaseActivity.this, getString(R.string.failure_login));
            }

            @Override
            public void onResponse(Call<ThirdPartyAuthApi.AuthAbroadResponse> call, Response<ThirdPartyAuthApi.AuthAbroadResponse> response) {
                loadingDialog.dismiss();

                // A null body returns quietly after the dialog is dismissed, with no toast. Only a
                // null response shows the failure toast.
                if (response != null) {
                    ThirdPartyAuthApi.AuthAbroadResponse authResponse = response.body();
                    if (authResponse == null) return;

                    // Three editors on the same "SP" file write "id", "via" (picture URL) and
                    // "name". Each commit is synchronous, so the values are stored before
                    // navigation starts.
                    SharedPreferences preferences = getSharedPreferences("SP", MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    int userId = authResponse.userId;
                    edit.putInt("id", userId).commit();

                    SharedPreferences sharedPref = getSharedPreferences("SP", MODE_PRIVATE);
                    SharedPreferences.Editor editorvia = sharedPref.edit();
                    editorvia.putString("via", picUrl).commit();

                    SharedPreferences shared = getSharedPreferences("SP", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("name", lastName).commit();

                    // The order is: store the values locally, hand the response to userManager,
                    // start the refresh timer, then navigate. finish comes last, so a result set
                    // by navigateAfterLogin reaches the caller.
                    userManager.handleAbroadAuth(authResponse);
                    userManager.startTokenRefreshTimer();
                    navigateAfterLogin();

                    AppUtils.showToast(LoginBaseActivity.this, getString(R.string.success_login));
                    finish();
                } else {
                    AppUtils.showToast(LoginBaseActivity.this, getString(R.string.failure_login));
                    AppUtils.logError("LoginBaseActivity", "response is null");
                }
            }
        });
    }

    /**
     * 根据参数跳转目标页
     */
    public void navigateAfterLogin() {
        BaseAplication.loggedIn = true;
        if (targetType == 0) {
            startActivity(new Intent(this, MainAppActivity.class));
        } else if (targetType == 2) {
            startActivity(new Intent(this, FeedbackActivity.class));
            EventBus.getDefault().post(new LoginUpdateListEvent());
        } else if (targetType == 1) {
            // Result code 1 reaches the calling activity when finish runs at the end of the
            // success path.
            setResult(1);
        } else if (targetType == -1) {
            EventBus.getDefault().post(new LoginUpdateListEvent());
        }
    }

    /**
     * 获取Facebook用户信息并登录
     */
    public void requestFacebookProfile(LoginResult loginResult) {
        // The callback gets the JSON of the requested fields. A null object ends the flow without
        // a login attempt.
        final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            if (object == null) return;
            // The "id" value goes into firstName and "email" into lastName. These are only logged;
            // the login uses the Profile values below.
            String firstName = object.optString("id");
            String lastName = object.optString("email");
            AppUtils.logVerbose("LoginBaseActivity", "facebook_user_info------>first_name : " + object.optString("first_name") + ", email :" + lastName + ",id :" + firstName);

            Profile profile = Profile.getCurrentProfile();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // Login proceeds only when both a current Profile and a non-expired access token
            // exist; otherwise nothing happens and no dialog is shown.
            boolean isSuccess = (profile != null) & (accessToken != null && (!accessToken.isExpired()));
            if (isSuccess) {
                String token = accessToken.getToken();
                String userId = profile.getId();
                String userName = profile.getName();
                // The 300x300 picture URI becomes picUrl, which is later saved under "via".
                Uri uri = profile.getProfilePictureUri(300, 300);
                uri.toString();
                // The profile name is passed as lastName and the profile id as firstName.
                loginWithThirdParty(token, userName, userId, uri.toString());
            }

        });
        Bundle parameters = new Bundle();
        // The fields parameter limits which user fields the Graph response contains.
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the result of the Facebook login activity would never reach the
        // registered FacebookLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        userManager = UserAuthManager.getInstance();
        // A missing extra gives 0, so plain launches go to the main screen after login.
        targetType = getIntent().getIntExtra("TO", 0); // 0:main, 1:result, 2:feedback, -1:refresh list

        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // The callback is registered once per activity creation, on the callbackManager that
        // onActivityResult feeds.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }
}

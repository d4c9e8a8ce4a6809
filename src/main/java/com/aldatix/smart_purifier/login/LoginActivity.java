/*
 * Runs the sign-in screen. A user logs in by phone number and SMS code, by email and password, or
 * through Facebook, QQ or WeChat, and each route ends in a cloud authorization call whose callback
 * stores the session and moves on. Phone and email share the same two input fields. showPhoneLogin
 * and showEmailLogin rewrite their hints, input types and nearby controls and set isPhoneLogin,
 * which onClick reads to choose the request. The SMS code request runs off the main thread through
 * an observable, while the captcha, SMS, email and third-party authorizations use enqueued
 * Retrofit callbacks. QQ and Facebook results come back through onActivityResult, WeChat results
 * arrive as an EventBus event, and navigateAfterLogin picks the next screen from the TO extra read
 * in onCreate.
 */
package com.aldatix.smart_purifier.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.ThirdPartyAuthApi;
import cn.aldevia.restful.api.app.UserAuthApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.lidroid.xutils.http.RequestParams;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.eventbus_bean.LoginUpdateListEvent;
import com.aldatix.smart_purifier.AppBaseActivity;
import com.aldatix.smart_purifier.MainAppActivity;
import com.aldatix.smart_purifier.MainApplication;
import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.model.DestoryLoginActivityBean;
import com.aldatix.smart_purifier.model.GetSmsBean;
import com.aldatix.smart_purifier.model.ThirdLoginBean;
import com.aldatix.smart_purifier.my.FeedbackActivity;
import com.aldatix.smart_purifier.my.LifaairWebActivity;
import com.aldatix.smart_purifier.view.widget.GradientColorTextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.DisplayUtils;
import unnamed.EmailAuthCallback;
import unnamed.AppUtils;
import unnamed.Preconditions;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SmsAuthCallback;
import unnamed.QqUserInfo;
import unnamed.SmsCodeConsumer;
import unnamed.Schedulers;
import unnamed.PicCodeTextWatcher;
import unnamed.SmsCodeSource;
import unnamed.ObservableEmitter;
import unnamed.JsonUtils;
import unnamed.UserAuthManager;
import unnamed.StringUtils;
import unnamed.SmsObservable;
import unnamed.MainThreadScheduler;
import unnamed.LoadingDialog;
import unnamed.QqToken;
import unnamed.WxAuthRequest;
import unnamed.SdkUtils;
import cn.aldevia.restful.Logger;
import unnamed.QqUiListener;
import unnamed.QqAuthClient;
import unnamed.QqSession;
import unnamed.UiError;
import org.greenrobot.eventbus.EventBus;
import unnamed.WxApi;
import unnamed.UiListenerManager;
import unnamed.QqLoginListener;
import unnamed.DisposableHelper;
import unnamed.QqAuthorizeCallback;
import unnamed.ByteUtils;
import unnamed.LoginCallback;
import unnamed.WxApiImpl;
import unnamed.Functions;

/**
 * Registers the screen with ARouter under this path, so it can be opened by route string as well
 * as by class.
 */
@Route(
        path = "/app/LoginActivity"
)
public class LoginActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Tells which mode the shared account and code fields are in. showPhoneLogin sets it true and
     * showEmailLogin sets it false, and the login button and the mode switch branch on it.
     */
    public boolean isPhoneLogin = true;
    public CallbackManager callbackManager;
    public QqAuthClient qqAuthClient;
    public WxApi wxApi;
    public LoadingDialog loadingDialog;
    /**
     * Seconds left before another SMS code can be requested. runnable counts it down and puts it
     * back to 60 once it reaches zero or below.
     */
    public int countdown = 60;
    /**
     * Captcha refreshes left before requestPicCode stops fetching images. At zero or below,
     * requestPicCode resets it to 5.
     */
    public int picCodeLimit = 5;
    /**
     * Created in the constructor, so it posts to the thread that builds the activity. It schedules
     * each countdown tick and the delayed finish in onLoginUpdateListEvent.
     */
    public Handler handler;
    public Runnable runnable;
    public EditText accountEt;
    public TextView mTvAccountErrorTip;
    public GradientColorTextView getVercodeTV;
    public EditText mCodeEt;
    public TextView mTvCodeErrorTip;
    public LinearLayout emailLoginLayout;
    public ImageView loginEmailIv;
    public TextView loginEmailTv;
    public Button loginBtn;
    public UserAuthManager userAuthManager;
    public SimpleDraweeView picSDV;
    public EditText picCodeEt;
    public LinearLayout picCodeLilyt;
    public LinearLayout msgLoginLilyt;
    public TextView mTvPcodeErrorTip;
    public ImageView hideCodeIv;
    public LinearLayout selectAcodeLilyt;
    public TextView areaCodeTV;
    public TextView operateWayTv;
    public LinearLayout loginLilyt;
    /**
     * Target after a successful login, read from the TO extra. navigateAfterLogin maps 0, 1, 2 and
     * -1 to actions.
     */
    public int toPage;
    /**
     * Its selected state stands for agreement to the terms. The Facebook, QQ, WeChat and login
     * buttons all stop with a tip until it is selected.
     */
    public ImageView authorizeIv;

    /**
     * Builds the countdown task and the QQ login listener before onCreate runs, so both already
     * exist when the first click or activity result arrives.
     */
    public LoginActivity() {
        new ArrayList();
        this.handler = new Handler();
        // Each run takes one second off countdown. Starting from 60, the label reads 59s, then 58s
        // and so on. The run that brings it to 0 re-enables the button, restores its idle label
        // and resets countdown to 60. Because requestPicCode sets countdown to 0, the next tick
        // goes to -1 and ends a running countdown at once.
        this.runnable = new Runnable() {
            public void run() {
                --LoginActivity.this.countdown;
                if (LoginActivity.this.countdown > 0) {
                    LoginActivity.this.getVercodeTV.setText(LoginActivity.this.countdown + "s");
                    // Re-posts itself one second later, so ticking continues only while countdown
                    // stays above zero.
                    LoginActivity.this.handler.postDelayed(this, 1000L);
                } else {
                    LoginActivity.this.getVercodeTV.setEnabled(true);
                    LoginActivity.this.getVercodeTV.setText(R.string.login_code_btn);
                    LoginActivity.this.countdown = 60;
                    // Removes any copy of this task still queued, so an earlier posting cannot
                    // keep ticking after the reset.
                    LoginActivity.this.handler.removeCallbacks(LoginActivity.this.runnable);
                }

            }
        };
        // Receives the QQ authorization result that onActivityResult passes on. A complete result
        // carries the token JSON. Error and cancel only show a toast and close the loading dialog
        // that the QQ button opened.
        this.tencentLoginListener = new QqUiListener() {
            @Override
            public void onComplete(Object json) {
                // The result is turned into a string and re-parsed with fastjson. Any failure
                // while reading the three fields is swallowed, and the user info request below
                // still runs.
                JSONObject response = JSON.parseObject(json.toString());
                try {
                    String accessToken = response.getString("access_token");
                    String expires = response.getString("expires_in");
                    String openId = response.getString("openid");
                    // Token, expiry and open id are stored only when all three are non-empty. A
                    // partial result leaves the client's earlier values in place.
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                        LoginActivity.this.qqAuthClient.setAccessToken(accessToken, expires);
                        LoginActivity.this.qqAuthClient.setOpenId(openId);
                    }
                } catch (Exception ignored) {
                }
                QqAuthClient tencent = LoginActivity.this.qqAuthClient;
                Logger.d("openSDK_LOG.Tencent", "getQQToken()");
                // The user info request is built on the session token that was just set, and its
                // reply goes to QqLoginListener together with this activity.
                QqToken mToken = tencent.session.token;
                QqUserInfo info = new QqUserInfo(mToken);
                info.getUserInfo(new QqLoginListener(LoginActivity.this));
            }

            @Override
            public void onError(UiError e) {
                AppUtils.showShortToast(LoginActivity.this, LoginActivity.this.getString(R.string.authorization_failure));
                LoginActivity.this.loadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                AppUtils.showShortToast(LoginActivity.this, LoginActivity.this.getString(R.string.authorization_cancel));
                LoginActivity.this.loadingDialog.dismiss();
            }
        };
    }

    /**
     * Passed to every QQ login call. onActivityResult also falls back to it when the QQ listener
     * registry has no listener for the request code.
     */
    public QqUiListener tencentLoginListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the China layout or the overseas layout. Both must contain every view id looked up
        // below, or the listener calls that follow would fail on a missing view.
        if (DisplayUtils.isChinaLayout()) {
            setContentView(R.layout.activity_login);
        } else {
            setContentView(R.layout.activity_login_abroad_n);
        }
        this.userAuthManager = UserAuthManager.getInstance();
        this.loadingDialog = new LoadingDialog(this);
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // The QQ client and WeChat API are created once per screen and used later by onClick and
        // onActivityResult.
        this.qqAuthClient = QqAuthClient.createInstance("YOUR_QQ_APP_ID", this);
        this.wxApi = SdkUtils.createWxApi(this, "YOUR_WECHAT_APP_ID", true);
        // Registering here, paired with the unregister in onDestroy, is what lets onWechatUser and
        // onLoginUpdateListEvent receive events.
        EventBus.getDefault().register(this);
        this.findViewById(R.id.tbv_rl_left).setOnClickListener(this);
        this.findViewById(R.id.wechat_login_lilyt).setOnClickListener(this);
        this.findViewById(R.id.qq_login_lilyt).setOnClickListener(this);
        this.findViewById(R.id.fb_login_lilyt).setOnClickListener(this);
        TextView serviceTV = (TextView) this.findViewById(R.id.services_agreement_tv);
        TextView policyTV = (TextView) this.findViewById(R.id.privacy_policy_tv);
        this.findViewById(R.id.services_agreement_tv).setOnClickListener(this);
        this.findViewById(R.id.privacy_policy_tv).setOnClickListener(this);
        this.callbackManager = CallbackManager.Factory.create();
        // Facebook login results reach LoginCallback only because onActivityResult hands every
        // activity result to callbackManager.
        LoginManager.getInstance().registerCallback(this.callbackManager, new LoginCallback(this));
        // The agreement titles are wrapped in Chinese title marks on the China layout and in plain
        // double quotes otherwise.
        if (DisplayUtils.isChinaLayout()) {
            serviceTV.setText("《" + serviceTV.getText().toString() + "》");
            policyTV.setText("《" + policyTV.getText().toString() + "》");
        } else {
            serviceTV.setText("\"" + serviceTV.getText().toString() + "\"");
            policyTV.setText("\"" + policyTV.getText().toString() + "\"");
        }

        accountEt = (EditText) this.findViewById(R.id.account_et);
        getVercodeTV = (GradientColorTextView) this.findViewById(R.id.get_vercode_tv);
        getVercodeTV.setOnClickListener(this);
        picSDV = (SimpleDraweeView) this.findViewById(R.id.pic_sdv);
        picSDV.setOnClickListener(this);
        mCodeEt = (EditText) this.findViewById(R.id.code_et);
        emailLoginLayout = (LinearLayout) this.findViewById(R.id.ll_email_bottom);
        loginEmailIv = (ImageView) this.findViewById(R.id.login_email_iv);
        loginEmailTv = (TextView) this.findViewById(R.id.login_email_tv);
        loginBtn = (Button) this.findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        mTvAccountErrorTip = (TextView) this.findViewById(R.id.tv_acc_error_tip);
        mTvCodeErrorTip = (TextView) this.findViewById(R.id.tv_code_error_tip);
        mTvPcodeErrorTip = (TextView) this.findViewById(R.id.tv_pcode_error_tip);
        picCodeEt = (EditText) this.findViewById(R.id.et_pic_code);
        picCodeLilyt = (LinearLayout) this.findViewById(R.id.pic_code_lily);
        msgLoginLilyt = (LinearLayout) this.findViewById(R.id.msg_login_lilyt);
        hideCodeIv = (ImageView) this.findViewById(R.id.hide_code_iv);
        hideCodeIv.setOnClickListener(this);
        selectAcodeLilyt = (LinearLayout) this.findViewById(R.id.select_acode_lilyt);
        selectAcodeLilyt.setOnClickListener(this);
        operateWayTv = (TextView) this.findViewById(R.id.operate_way_tv);
        areaCodeTV = (TextView) this.findViewById(R.id.acode_tv);
        loginLilyt = (LinearLayout) this.findViewById(R.id.login_llyt);
        authorizeIv = (ImageView) this.findViewById(R.id.authorize_iv);
        this.findViewById(R.id.msg_login_lilyt).setOnClickListener(this);
        // Any touch on the form hides the keyboard. Returning false leaves the touch unconsumed,
        // so the touched view still handles it.
        loginLilyt.setOnTouchListener((v, event) -> {
            hideSoftKeyboard();
            return false;
        });
        // The starting mode comes from the phone-login flag. With the flag off, the mode switch is
        // hidden and only email login is offered.
        if (ByteUtils.isPhoneLoginEnabled()) {
            msgLoginLilyt.setVisibility(View.VISIBLE);
            showPhoneLogin();
        } else {
            showEmailLogin();
            msgLoginLilyt.setVisibility(View.GONE);
        }
        picCodeEt.addTextChangedListener(new PicCodeTextWatcher(this));
        // A missing extra gives 0, which navigateAfterLogin treats as a plain launch and sends to
        // the main screen.
        this.toPage = this.getIntent().getIntExtra("TO", 0);

        // Tapping the agreement row flips the consent state rather than setting it.
        findViewById(R.id.authorize_llyt).setOnClickListener(v -> authorizeIv.setSelected(!authorizeIv.isSelected()));
    }

    @Override
    public void onClick(View v) {
        // Each case either returns early after showing a tip, or breaks after starting its action.
        // Unknown view ids fall to default and do nothing.
        switch (v.getId()) {
            default:
                break;
            case R.id.fb_login_lilyt:
                // Third-party logins check consent first, then whether the app is installed, and
                // only then start the SDK flow.
                if (!authorizeIv.isSelected()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_authorize_tip), Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard();
                    return;
                }
                // Installed apps are scanned by package name. If none matches, a toast is shown
                // and no login starts.
                List<PackageInfo> pInfo1 = this.getPackageManager().getInstalledPackages(0);
                boolean isFB = false;
                if (pInfo1 != null) {
                    for (int i = 0; i < pInfo1.size(); i++) {
                        String pName = pInfo1.get(i).packageName;
                        if (pName.equals("com.facebook.katana")) {
                            isFB = true;
                            break;
                        }
                    }
                }

                if (!isFB) {
                    AppUtils.showToast(this, this.getResources().getString(R.string.no_installed));
                    return;
                }

                // Asks for the profile and email read permissions. The outcome comes back through
                // callbackManager in onActivityResult.
                String[] permissions = new String[]{"public_profile", "email"};
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(permissions));
                break;
            case R.id.get_vercode_tv:
                // The button shows its idle label only when no countdown is running, so taps
                // during the countdown do nothing.
                if (this.getVercodeTV.getText().toString().equals(this.getString(R.string.login_code_btn))) {
                    String phone = StringUtils.trimText(accountEt);
                    // The phone must be non-empty and pass isPhoneNumber. Otherwise the account
                    // tip shows the phone error and no request is made.
                    if (!TextUtils.isEmpty(phone) && ByteUtils.isPhoneNumber(phone)) {
                        // A visible captcha row means a captcha is required. Its text goes with
                        // the request, and an empty field stops with a tip. Without the row, null
                        // is passed, which sendSmsCodeRequest sends as an empty captcha.
                        if (LoginActivity.this.picCodeLilyt.getVisibility() == View.VISIBLE) {
                            String pic = StringUtils.trimText(picCodeEt);
                            if (TextUtils.isEmpty(pic)) {
                                setTextAndShow(LoginActivity.this.mTvPcodeErrorTip, LoginActivity.this.getString(R.string.error_phone_pic_message));
                                return;
                            }
                            LoginActivity.this.mTvAccountErrorTip.setVisibility(View.INVISIBLE);
                            LoginActivity.this.mTvPcodeErrorTip.setVisibility(View.INVISIBLE);
                            LoginActivity.this.requestSmsCode(phone, pic);
                            return;
                        }

                        LoginActivity.this.mTvAccountErrorTip.setVisibility(View.INVISIBLE);
                        LoginActivity.this.requestSmsCode(phone, null);
                        return;
                    }

                    LoginActivity.this.setTextAndShow(LoginActivity.this.mTvAccountErrorTip, LoginActivity.this.getString(R.string.error_phone));
                    return;
                }
                break;
            case R.id.hide_code_iv:
                // With an empty code field the eye toggle does nothing.
                if (LoginActivity.this.mCodeEt.getText().length() != 0) {
                    // Comparing against the shared instance tells whether the text is currently
                    // shown. The icon and the masking flip together, with the closed eye meaning
                    // masked.
                    if (LoginActivity.this.mCodeEt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                        LoginActivity.this.hideCodeIv.setImageResource(R.mipmap.im_eye_close);
                        LoginActivity.this.mCodeEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        LoginActivity.this.hideCodeIv.setImageResource(R.mipmap.im_eye_open);
                        LoginActivity.this.mCodeEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }

                    // Puts the cursor back at the end of the text after the masking changes.
                    LoginActivity.this.mCodeEt.setSelection(LoginActivity.this.mCodeEt.getText().length());
                } else {
                    return;
                }
                break;
            case R.id.login_btn:
                if (!authorizeIv.isSelected()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_authorize_tip), Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard();
                    return;
                }
                if (LoginActivity.this.isPhoneLogin) {
                    String account_name = StringUtils.trimText(accountEt);
                    if (!TextUtils.isEmpty(account_name) && ByteUtils.isPhoneNumber(account_name)) {
                        LoginActivity.this.mTvAccountErrorTip.setVisibility(View.INVISIBLE);
                        // Here the captcha tip is only shown or cleared. The SMS login below runs
                        // whether or not a captcha was entered.
                        String picCode = picCodeEt.getText().toString().trim();
                        if (TextUtils.isEmpty(picCode)) {
                            LoginActivity.this.setTextAndShow(LoginActivity.this.mTvPcodeErrorTip, LoginActivity.this.getString(R.string.error_phone_pic_message));
                        } else {
                            LoginActivity.this.mTvPcodeErrorTip.setVisibility(View.INVISIBLE);
                        }

                        String code = StringUtils.trimText(mCodeEt);
                        if (!TextUtils.isEmpty(code)) {
                            LoginActivity.this.mTvCodeErrorTip.setVisibility(View.INVISIBLE);
                            LoginActivity.this.loadingDialog.show();
                            UserAuthManager authManager = this.userAuthManager;
                            // SMS login sends the corp id, the phone, the country code last set by
                            // onResume, and the typed code with an empty resource. The phone also
                            // goes to SmsAuthCallback for handling the reply.
                            UserAuthApi.UserSmsAuthRequest smsAuthRequest = new UserAuthApi.UserSmsAuthRequest();
                            smsAuthRequest.corpId = authManager.corpId;
                            smsAuthRequest.phone = account_name;
                            smsAuthRequest.phoneZone = UserAuthManager.countryCode;
                            smsAuthRequest.verifycode = code;
                            smsAuthRequest.resource = "";
                            XLinkRestful.getApplicationApi().authorizeSmsUser(smsAuthRequest).enqueue(new SmsAuthCallback(this, account_name));
                        } else {
                            LoginActivity.this.setTextAndShow(LoginActivity.this.mTvCodeErrorTip, LoginActivity.this.getString(R.string.error_phone_message));
                        }
                    } else {
                        LoginActivity.this.setTextAndShow(LoginActivity.this.mTvAccountErrorTip, LoginActivity.this.getString(R.string.error_phone));
                    }
                } else {
                    // The email is read untrimmed. The check below rejects any address containing
                    // a space, including at its ends.
                    String email = LoginActivity.this.accountEt.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        LoginActivity.this.setTextAndShow(LoginActivity.this.mTvAccountErrorTip, LoginActivity.this.getString(R.string.error_register3));
                        return;
                    }

                    if (!ByteUtils.isEmailAddress(email) || email.contains(" ")) {
                        LoginActivity.this.setTextAndShow(LoginActivity.this.mTvAccountErrorTip, LoginActivity.this.getString(R.string.error_register2));
                        return;
                    }

                    LoginActivity.this.mTvAccountErrorTip.setVisibility(View.INVISIBLE);
                    // The password is trimmed at both ends only, so inner spaces remain and are
                    // not rejected by the pattern below.
                    String pwd = StringUtils.trimText(mCodeEt);
                    if (TextUtils.isEmpty(pwd)) {
                        LoginActivity.this.setTextAndShow(LoginActivity.this.mTvCodeErrorTip, LoginActivity.this.getString(R.string.error_register4));
                        return;
                    }

                    // Rejects a password that contains any listed ASCII or full-width punctuation,
                    // a newline, a carriage return or a tab. For example, abc_123 passes because
                    // underscore and hyphen are not listed, while abc#123 is refused.
                    if (Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t").matcher(pwd).find()) {
                        LoginActivity.this.setTextAndShow(LoginActivity.this.mTvCodeErrorTip, LoginActivity.this.getString(R.string.error_3_pw));
                        return;
                    }

                    LoginActivity.this.mTvCodeErrorTip.setVisibility(View.INVISIBLE);
                    if (LoginActivity.this.loadingDialog != null) {
                        LoginActivity.this.loadingDialog.show();
                    }

                    UserAuthManager authManager = this.userAuthManager;
                    UserAuthApi.UserAuthRequest authRequest = new UserAuthApi.UserAuthRequest();
                    authRequest.email = email;
                    authRequest.password = pwd;
                    authRequest.corpId = authManager.corpId;
                    // Email login tags the request with the Android user source, whereas SMS login
                    // sends an empty resource.
                    authRequest.resource = XLinkRestfulEnum.UserSource.ANDROID.toString();
                    XLinkRestful.getApplicationApi().authorizeUser(authRequest).enqueue(new EmailAuthCallback(this, email));
                }
                break;
            case R.id.msg_login_lilyt:
                // Switching modes clears both fields and their error tips, so text typed for one
                // mode never carries into the other. The email icon is selected while email mode
                // is active.
                ImageView switchIV = LoginActivity.this.loginEmailIv;
                LoginActivity.this.mTvAccountErrorTip.setVisibility(View.INVISIBLE);
                LoginActivity.this.mTvCodeErrorTip.setVisibility(View.INVISIBLE);
                LoginActivity.this.accountEt.setText("");
                LoginActivity.this.mCodeEt.setText("");
                if (LoginActivity.this.isPhoneLogin) {
                    LoginActivity.this.showEmailLogin();
                    switchIV.setSelected(true);
                } else {
                    LoginActivity.this.showPhoneLogin();
                    switchIV.setSelected(false);
                }
                break;
            case R.id.pic_sdv:
                // Tapping the captcha image asks for a new one. Only an empty account is refused
                // here; the phone format is not checked.
                String account_name_pic = StringUtils.trimText(accountEt);
                if (TextUtils.isEmpty(account_name_pic)) {
                    LoginActivity.this.setTextAndShow(LoginActivity.this.mTvAccountErrorTip, LoginActivity.this.getString(R.string.error_phone));
                    return;
                }

                LoginActivity.this.mTvAccountErrorTip.setVisibility(View.INVISIBLE);
                LoginActivity.this.requestPicCode(account_name_pic);
                break;
            case R.id.privacy_policy_tv:
                // Opening an agreement page also flips the consent state, so visiting it twice
                // leaves consent as it was.
                authorizeIv.setSelected(!authorizeIv.isSelected());
                Intent intent1 = new Intent(this, LifaairWebActivity.class);
                intent1.putExtra("EXTRA_TITLE", getString(R.string.privacy_policy));
                intent1.putExtra("EXTRA_URL", "http://www.airpurifier.example/zh-cn/privacy-policy");
                startActivity(intent1);
                break;
            case R.id.qq_login_lilyt:
                if (!authorizeIv.isSelected()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_authorize_tip), Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard();
                    return;
                }
                List<PackageInfo> pInfo = this.getPackageManager().getInstalledPackages(0);
                boolean isQQ = false;
                if (pInfo != null) {
                    for (int i = 0; i < pInfo.size(); i++) {
                        String pName = pInfo.get(i).packageName;
                        if (pName.equals("com.tencent.mobileqq")) {
                            isQQ = true;
                            break;
                        }
                    }
                }
                if (!isQQ) {
                    LoginActivity.this.showToast(LoginActivity.this.getResources().getString(R.string.no_installed));
                    return;
                }

                // An already valid QQ session is logged out first. Both branches therefore start a
                // fresh authorization with the all scope and the same listener.
                QqSession session = qqAuthClient.session;
                Logger.d("openSDK_LOG.QQAuth", "isSessionValid(), result = " + (session.token.isSessionValid() ? "true" : "false"));
                boolean ret = session.token.isSessionValid();
                Logger.d("openSDK_LOG.Tencent", "isSessionValid() isvalid =" + ret);
                if (!ret) {
                    this.qqAuthClient.login(this, "all", this.tencentLoginListener);
                    SystemClock.elapsedRealtime();
                } else {
                    this.qqAuthClient.logout();
                    this.qqAuthClient.login(this, "all", this.tencentLoginListener);
                }

                // The dialog is opened after the login call. tencentLoginListener closes it on
                // error or cancel.
                this.loadingDialog.show();
                break;
            case R.id.services_agreement_tv:
                authorizeIv.setSelected(!authorizeIv.isSelected());
                Intent intent2 = new Intent(this, LifaairWebActivity.class);
                intent2.putExtra("EXTRA_TITLE", getString(R.string.services_agreement));
                intent2.putExtra("EXTRA_URL", "http://www.airpurifier.example/zh-cn/service-agreement");
                startActivity(intent2);
                break;
            case R.id.tbv_rl_left:
                this.finish();
                break;
            case R.id.select_acode_lilyt:
                this.startActivity(new Intent(this, AreaCodeSelectActivity.class));
                break;
            case R.id.wechat_login_lilyt:
                if (!authorizeIv.isSelected()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_authorize_tip), Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard();
                    return;
                }
                List<PackageInfo> pInfo2 = this.getPackageManager().getInstalledPackages(0);
                boolean isWechat = false;
                if (pInfo2 != null) {
                    for (int i = 0; i < pInfo2.size(); i++) {
                        String pName = pInfo2.get(i).packageName;
                        if (pName.equals("com.tencent.mm")) {
                            isWechat = true;
                            break;
                        }
                    }
                }

                if (!isWechat) {
                    this.showToast(this.getResources().getString(R.string.no_installed));
                    return;
                }

                if (this.wxApi != null) {
                    WxApiImpl wxApiImpl = (WxApiImpl) this.wxApi;
                    // A detached API throws instead of showing the not-installed toast.
                    if (wxApiImpl.detached) {
                        throw new IllegalStateException("isWXAppInstalled fail, WXMsgImpl has been detached");
                    }
                    // WeChat counts as installed only when its package signature checks out
                    boolean isSignatureValid = false;
                    try {
                        // Flag 64 is PackageManager.GET_SIGNATURES, so the returned info carries
                        // the signatures that checkSignatures compares. A missing package leaves
                        // the check false.
                        PackageInfo packageInfo = wxApiImpl.context.getPackageManager().getPackageInfo("com.tencent.mm", 64);
                        if (packageInfo != null) {
                            isSignatureValid = SdkUtils.checkSignatures(wxApiImpl.context, packageInfo.signatures, wxApiImpl.checkSignature);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (isSignatureValid) {
                        // Sending only starts the WeChat flow with the user-info scope. Nothing
                        // here waits for its outcome.
                        WxAuthRequest req = new WxAuthRequest();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test_neng";
                        ((WxApiImpl) this.wxApi).sendAuthRequest(req);
                        break;
                    }
                }
                // Reached when the API is null or the signature check fails. It shows the same
                // message as a missing app.
                this.showToast(this.getResources().getString(R.string.no_installed));
                break;
        }

    }

    public void forgetClick(View v) {
        Intent intent = new Intent(this, ForgetPwAc.class);
        this.startActivity(intent);
    }

    public void registerClick(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        this.startActivity(intent);
    }

    /**
     * Called with the Facebook Graph reply. Its fields are only logged: the login itself uses the
     * SDK's current profile and token, and runs only when a profile exists and the token is
     * present and unexpired.
     */
    public void onFacebookUserInfo(org.json.JSONObject object, GraphResponse response) {
        if (object != null) {
            String userId = object.optString("id");
            String email = object.optString("email");
            String firstName = object.optString("first_name");
            AppUtils.logVerbose(getLogTag(), "facebook_user_info------>first_name : " +
                    firstName + ", email :" +
                    email + ",id :" + userId);
            Profile profile = Profile.getCurrentProfile();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean hasLogin = profile != null & (accessToken != null && !accessToken.isExpired());
            if (hasLogin) {
                String accessTokenString = accessToken.getToken();
                String id = profile.getId();
                String userName = profile.getName();
                // The profile picture is requested at 300 by 300 pixels, and its URI string is
                // later saved as the avatar.
                Uri uri = profile.getProfilePictureUri(300, 300);
                String url = uri.toString();
                this.loginWithFacebook(accessTokenString, userName, id, uri.toString());
            }
        }

    }

    /**
     * Opens the loading dialog and asks the cloud to authorize the Facebook user. The callback
     * closes the dialog on every reply and on failure.
     */
    public final void loginWithFacebook(String token, String name, String openId, String userUrl) {
        this.loadingDialog.show();
        this.userAuthManager.authorizeThirdPartyAbroad(token, name, openId, XLinkRestfulEnum.UserSource.FACEBOOK, new Callback<ThirdPartyAuthApi.AuthAbroadResponse>() {
            @Override
            public void onResponse(Call<ThirdPartyAuthApi.AuthAbroadResponse> call, Response<ThirdPartyAuthApi.AuthAbroadResponse> response) {
                LoginActivity.this.loadingDialog.dismiss();
                if (response != null) {
                    ThirdPartyAuthApi.AuthAbroadResponse authAbroadResponse = response.body();
                    // A reply without a body ends silently, with the dialog already closed.
                    if (authAbroadResponse == null) {
                        return;
                    }

                    // Commits the user id, avatar URL and name one by one to the SP preferences
                    // file, each synchronously, before the session is handed on.
                    LoginActivity.this.getSharedPreferences("SP", 0).edit().putInt("id", authAbroadResponse.userId).commit();
                    LoginActivity.this.getSharedPreferences("SP", 0).edit().putString("via", userUrl).commit();
                    LoginActivity.this.getSharedPreferences("SP", 0).edit().putString("name", name).commit();
                    // The session is set and the token refresh timer started before
                    // navigateAfterLogin, so the next screen opens already logged in.
                    LoginActivity.this.userAuthManager.handleAbroadAuth(authAbroadResponse);
                    LoginActivity.this.userAuthManager.startTokenRefreshTimer();
                    LoginActivity.navigateAfterLogin(LoginActivity.this);
                    AppUtils.showToast(LoginActivity.this, LoginActivity.this.getString(R.string.success_login));
                    LoginActivity.this.finish();
                } else {
                    AppUtils.showToast(LoginActivity.this, LoginActivity.this.getString(R.string.failure_login));
                    AppUtils.logInfo("LoginActivity", "response is null");
                }

            }

            @Override
            public void onFailure(Call<ThirdPartyAuthApi.AuthAbroadResponse> call, Throwable t) {
                LoginActivity.this.loadingDialog.dismiss();
                AppUtils.showToast(LoginActivity.this, LoginActivity.this.getString(R.string.failure_login));
            }
        });
    }

    /**
     * Marks the app as logged in, then acts on toPage. 0 opens the main screen and 2 opens
     * feedback, both posting LoginUpdateListEvent. 1 returns result code 1 carrying the caller's
     * device_type. -1 only posts the event. Any other value does nothing more, and this method
     * never finishes the activity itself.
     */
    public static void navigateAfterLogin(LoginActivity activity) {
        BaseAplication.loggedIn = true;
        MainApplication.instance2.onUserLoggedIn();
        if (activity.toPage == 0) {
            activity.startActivity(new Intent(activity, MainAppActivity.class));
            EventBus.getDefault().post(new LoginUpdateListEvent());
        } else if (activity.toPage == 2) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
            EventBus.getDefault().post(new LoginUpdateListEvent());
        } else if (activity.toPage == 1) {
            Intent intent = new Intent();
            int deviceType = activity.getIntent().getIntExtra("device_type", 0);
            intent.putExtra("device_type", deviceType);
            activity.setResult(1, intent);
        } else if (activity.toPage == -1) {
            EventBus.getDefault().post(new LoginUpdateListEvent());
        }

    }

    /**
     * Posts the phone number and captcha as JSON to the xlink verifycode endpoint with the phone
     * zone and corp id that the login request sends. It blocks for network I/O, so it must run
     * off the main thread, as requestSmsCode arranges. The body is read only for HTTP 200 and 400; for other statuses
     * result stays empty.
     */
    public static void sendSmsCodeRequest(LoginActivity loginActivity, String accountName, String captcha, ObservableEmitter emitter) {
        try {
            RequestParams e = new RequestParams();
            JSONObject getSmsRequest = new JSONObject();
            getSmsRequest.put("phone", accountName);
            getSmsRequest.put("phone_zone", UserAuthManager.countryCode);
            getSmsRequest.put("corp_id", loginActivity.userAuthManager.corpId);
            // A null captcha, which is passed when no captcha row is shown, goes out as an empty
            // string.
            getSmsRequest.put("captcha", captcha != null ? captcha : "");
            URL endpoint = new URL("https://api2.aldevia.cn/v2/user_auth_sms/verifycode");
            HttpURLConnection urlConnection = (HttpURLConnection) endpoint.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            DataOutputStream dop = new DataOutputStream(urlConnection.getOutputStream());
            dop.writeBytes(String.valueOf(getSmsRequest));
            dop.flush();
            dop.close();
            // Reading the status sends the request and blocks until the server answers.
            int responseCode = urlConnection.getResponseCode();
            String result = "";
            // A 200 reply is read from the input stream, and a 400 reply from the error stream,
            // because HttpURLConnection throws when the input stream is read for an error status.
            // Every line gets a newline appended, so a one-line body ok becomes "ok\n".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStreamReader inputStream = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader buffer = new BufferedReader(inputStream);
                String inputLine = null;
                while((inputLine = buffer.readLine()) != null)
                    result += inputLine + '\n';
                inputStream.close();
                urlConnection.disconnect();
            } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStreamReader inputStream = new InputStreamReader(urlConnection.getErrorStream());
                BufferedReader buffer = new BufferedReader(inputStream);
                String inputLine = null;
                while((inputLine = buffer.readLine()) != null)
                    result += inputLine + '\n';
                inputStream.close();
                urlConnection.disconnect();
            }
            // Pairs the status with the body, so the consumer can tell a 200 from a 400 as well as
            // read the text.
            GetSmsBean getSmsBean = new GetSmsBean(urlConnection.getResponseCode(), result);
            SmsObservable.Emitter smsEmitter = (SmsObservable.Emitter) emitter;
            // deliver the result only while the subscriber is still attached
            if (smsEmitter.get() != DisposableHelper.DISPOSED) {
                smsEmitter.observer.onNext(getSmsBean);
            }
        } catch (Exception ex) {
            ex.getMessage();
            loginActivity.runOnUiThread(() -> {
                loginActivity.loadingDialog.dismiss();
                AppUtils.showToast(loginActivity, loginActivity.getString(R.string.error_send_code));
            });
        }
    }

    /**
     * Shows the loading dialog, then runs the SMS request on Schedulers.IO and delivers the result
     * to SmsCodeConsumer on the main thread.
     */
    public final void requestSmsCode(String phone, String picCode) {
        // The dialog opened here is closed by the failure branch of sendSmsCodeRequest when the
        // request throws.
        this.loadingDialog.show();
        SmsCodeSource source = new SmsCodeSource(this, phone, picCode);
        Preconditions.requireNonNull(source, "source is null");
        (new SmsObservable<>(source)).subscribeOn(Schedulers.IO).observeOn(MainThreadScheduler.mainThread()).subscribe(new SmsCodeConsumer(this, picCode, phone), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.EMPTY_CONSUMER);
    }

    /**
     * Phone mode shows the code button and the area code picker, hides the email row and the eye
     * toggle with its word, and limits both fields to digits. The captcha row keeps whatever
     * visibility it had.
     */
    public final void showPhoneLogin() {
        this.isPhoneLogin = true;
        this.operateWayTv.setText(R.string.login_phone_login);
        this.loginEmailTv.setText(this.getResources().getString(R.string.email));
        this.accountEt.setHint(R.string.login_phone_hint);
        this.mCodeEt.setHint(R.string.login_code_hint);
        this.getVercodeTV.setVisibility(View.VISIBLE);
        this.selectAcodeLilyt.setVisibility(View.VISIBLE);
        this.emailLoginLayout.setVisibility(View.GONE);
        this.hideCodeIv.setVisibility(View.GONE);
        this.findViewById(R.id.hide_code_word).setVisibility(View.GONE); // the toggle's word goes with it
        this.accountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.mCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Email mode shows the eye toggle in its closed state with the password masked. It hides the
     * captcha row, the code button and the area code picker, and shows the email row.
     */
    public final void showEmailLogin() {
        this.isPhoneLogin = false;
        this.operateWayTv.setText(R.string.email_login);
        this.loginEmailTv.setText(this.getResources().getString(R.string.login_phone_hint));
        this.accountEt.setHint(R.string.login_email_hint);
        this.mCodeEt.setHint(R.string.login_pw_hint);
        this.hideCodeIv.setVisibility(View.VISIBLE);
        this.findViewById(R.id.hide_code_word).setVisibility(View.VISIBLE);
        this.hideCodeIv.setImageResource(R.mipmap.im_eye_close);
        this.mCodeEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.picCodeLilyt.setVisibility(View.GONE);
        this.getVercodeTV.setVisibility(View.GONE);
        this.selectAcodeLilyt.setVisibility(View.GONE);
        this.emailLoginLayout.setVisibility(View.VISIBLE);
        this.accountEt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.mCodeEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * The captcha field is cleared on every call, so an old answer is never sent with a new image.
     */
    public final void requestPicCode(String phone) {
        if (this.picCodeEt != null) {
            this.picCodeEt.setText("");
        }

        // Once the limit is at zero or below, no captcha is fetched. The row is hidden, login is
        // re-enabled and the limit goes back to 5.
        if (LoginActivity.this.picCodeLimit <= 0) {
            LoginActivity.this.picCodeLilyt.setVisibility(View.GONE);
            LoginActivity.this.loginBtn.setEnabled(true);
            LoginActivity.this.picCodeLimit = 5;
        } else {
            UserAuthManager authManager = this.userAuthManager;
            Callback<UserAuthApi.UserSmsCaptchaResponse> userSmsCaptchaCallback = new Callback<UserAuthApi.UserSmsCaptchaResponse>() {
                @Override
                public void onResponse(Call<UserAuthApi.UserSmsCaptchaResponse> call, Response<UserAuthApi.UserSmsCaptchaResponse> response) {
                    AppUtils.logInfo(LoginActivity.getLogTag(), "getPicCode onResponse:" + response);
                    LoginActivity.this.loadingDialog.dismiss();
                    // On 200 the row is shown with its prompt, the image is loaded from the
                    // returned URL, login is disabled, and countdown is zeroed so a running timer
                    // ends on its next tick. Any other status, or a transport failure, only shows
                    // the captcha error. The dialog is closed in every case.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        String url = response.body().url;
                        AppUtils.logInfo(LoginActivity.getLogTag(), "getPicCode url:" + url);
                        LoginActivity.this.picCodeLilyt.setVisibility(View.VISIBLE);
                        LoginActivity.this.setTextAndShow(LoginActivity.this.mTvPcodeErrorTip, LoginActivity.this.getString(R.string.error_phone_pic_message));
                        LoginActivity.this.mTvCodeErrorTip.setVisibility(View.INVISIBLE);
                        LoginActivity.this.picSDV.setImageURI(url);
                        LoginActivity.this.loginBtn.setEnabled(false);
                        LoginActivity.this.countdown = 0;
                    } else {
                        AppUtils.showToast(LoginActivity.this, LoginActivity.this.getString(R.string.error_pic_code));
                    }

                }

                @Override
                public void onFailure(Call<UserAuthApi.UserSmsCaptchaResponse> call, Throwable t) {
                    AppUtils.logInfo(LoginActivity.getLogTag(), "posUserSmsCaptcha onFailure:" + t.getMessage());
                    LoginActivity.this.loadingDialog.dismiss();
                    AppUtils.showToast(LoginActivity.this, LoginActivity.this.getString(R.string.error_pic_code));
                }

            };
            UserAuthApi.UserSmsCaptchaRequest userEntity = new UserAuthApi.UserSmsCaptchaRequest();
            userEntity.corpId = authManager.corpId;
            userEntity.phone = phone;
            userEntity.phoneZone = UserAuthManager.countryCode;
            XLinkRestful.getApplicationApi().posUserSmsCaptcha(userEntity).enqueue(userSmsCaptchaCallback);
        }
    }

    /**
     * Log tag shared by this class's static helpers and callbacks.
     */
    public static String getLogTag() {
        return "LoginActivity";
    }

    /**
     * QQ cloud authorization uses the token and open id that tencentLoginListener stored on
     * qqAuthClient. Avatar and nickname go along to QqAuthorizeCallback.
     */
    public static void loginWithQq(LoginActivity activity, String nickName, String avatarUrl) {
        activity.loadingDialog.show();
        String accessToken = activity.qqAuthClient.getAccessToken();
        String openId = activity.qqAuthClient.getOpenId();
        activity.userAuthManager.authorizeThirdParty(activity.qqAuthClient.getAccessToken(), nickName, activity.qqAuthClient.getOpenId(), XLinkRestfulEnum.UserSource.QQ, new QqAuthorizeCallback(activity, avatarUrl, nickName));
    }

    /**
     * The WeChat user that WXEntryActivity got for the sign-in code; the cloud authorizes it and
     * the login ends as a QQ one does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatUser(ThirdLoginBean user) {
        // The WeChat user is authorized with the WECHAT source but shares QqAuthorizeCallback with
        // the QQ route.
        this.loadingDialog.show();
        this.userAuthManager.authorizeThirdParty(user.getAccessToken(), user.getName(), user.getOpenid(), XLinkRestfulEnum.UserSource.WECHAT, new QqAuthorizeCallback(this, user.getImageUrl(), user.getName()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed screen. Without it, EventBus would
        // keep holding this activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUpdateListEvent(DestoryLoginActivityBean destoryLoginActivityBean) {
        // Finishes half a second after the event arrives rather than at once.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginActivity.this.finish();
            }
        },500);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The overseas layout keeps whatever area code it already shows. Only the China layout
        // reads the saved selection.
        if (!DisplayUtils.isChinaLayout()) {
            return;
        }
        SharedPreferences sp = this.getSharedPreferences("SP", 0);
        // A saved value such as China +86 shows "+86" and sets countryCode to it. An empty value
        // shows "+86" without changing countryCode, and a value with no plus sign changes nothing.
        String areaCode = sp.getString(" cur_areacode", "");
        if (areaCode.length() == 0) {
            areaCodeTV.setText("+86");
        } else if (areaCode.contains("+")) {
            String countryCode = areaCode.substring(areaCode.indexOf("+"));
            areaCodeTV.setText(countryCode);
            UserAuthManager.countryCode = countryCode;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's callback manager sees every result first; everything after this is QQ result
        // dispatch.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        QqUiListener listener = this.tencentLoginListener;
        Logger.d("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + requestCode + ", resultcode = " + resultCode + ", data = null ? " + (data == null) + ", listener = null ? " + (listener == null));
        UiListenerManager listenerManager = UiListenerManager.getInstance();
        Logger.d("openSDK_LOG.UIListenerManager", "onActivityResult req=" + requestCode + " res=" + resultCode);
        // The request code maps to a QQ action. The listener registered for that action wins, and
        // without one tencentLoginListener is used. If neither exists, nothing is delivered.
        String action = SdkUtils.getActionByRequestCode(requestCode);
        QqUiListener resultListener;
        if (action == null) {
            Logger.w("openSDK_LOG.UIListenerManager", "getListner action is null! rquestCode=" + requestCode);
            resultListener = null;
        } else {
            resultListener = listenerManager.getListener(action);
        }

        if (resultListener == null) {
            if (listener == null) {
                Logger.w("openSDK_LOG.UIListenerManager", "onActivityResult can\'t find the listener");
                return;
            }

            // These three request codes only add a log line before the fallback listener is used.
            if (requestCode == 11101) {
                Logger.w("openSDK_LOG.UIListenerManager", "登录的接口回调不能重新构建，暂时无法提供，先记录下来这种情况是否存在");
            } else if (requestCode == 11105) {
                Logger.w("openSDK_LOG.UIListenerManager", "Social Api 的接口回调需要使用param来重新构建，暂时无法提供，先记录下来这种情况是否存在");
            } else if (requestCode == 11106) {
                Logger.w("openSDK_LOG.UIListenerManager", "Social Api 的H5接口回调需要使用param来重新构建，暂时无法提供，先记录下来这种情况是否存在");
            }

            resultListener = listener;
        }

        // Any resultCode other than RESULT_OK, including user back-out, is reported as onCancel.
        if (resultCode == RESULT_OK) {
            // A RESULT_OK without data is reported as error -6.
            if (data == null) {
                StringUtils.dispatchError(-6, "onActivityResult intent data is null.", "onActivityResult intent data is null.", resultListener);
            } else {
                String keyAction = data.getStringExtra("key_action");
                // Login results, and any action other than the four listed below, read
                // key_error_code. 0 means success: key_response is parsed into JSON for
                // onComplete, a parse failure becomes error -4, and a missing response gives an
                // empty object. Any other code goes to dispatchError with the message and detail
                // extras.
                if ("action_login".equals(keyAction)) {
                    int errorCode = data.getIntExtra("key_error_code", 0);
                    if (errorCode == 0) {
                        String responseJson = data.getStringExtra("key_response");
                        if (responseJson != null) {
                            try {
                                resultListener.onComplete(JsonUtils.toJsonObject(responseJson));
                            } catch (JSONException jsonException) {
                                StringUtils.dispatchError(-4, "服务器返回数据格式有误!", responseJson, resultListener);
                                Logger.e("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, json error", jsonException);
                            }
                        } else {
                            Logger.i("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onComplete");
                            resultListener.onComplete(new org.json.JSONObject());
                        }
                    } else {
                        Logger.w("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onError = " + errorCode);
                        String errorMsg = data.getStringExtra("key_error_msg");
                        String errorDetail = data.getStringExtra("key_error_detail");
                        StringUtils.dispatchError(errorCode, errorMsg, errorDetail, resultListener);
                    }
                } else if (!"action_share".equals(keyAction) && !"action_request_avatar".equals(keyAction) && !"action_request_dynamic_avatar".equals(keyAction) && !"action_request_set_emotion".equals(keyAction)) {
                    int errorCode = data.getIntExtra("key_error_code", 0);
                    if (errorCode == 0) {
                        String responseJson = data.getStringExtra("key_response");
                        if (responseJson != null) {
                            try {
                                resultListener.onComplete(JsonUtils.toJsonObject(responseJson));
                            } catch (JSONException jsonException) {
                                StringUtils.dispatchError(-4, "服务器返回数据格式有误!", responseJson, resultListener);
                            }
                        } else {
                            resultListener.onComplete(new org.json.JSONObject());
                        }
                    } else {
                        String errorMsg = data.getStringExtra("key_error_msg");
                        String errorDetail = data.getStringExtra("key_error_detail");
                        StringUtils.dispatchError(errorCode, errorMsg, errorDetail, resultListener);
                    }
                } else {
                    // Share and avatar or emotion actions read a result word instead: cancel,
                    // error or complete. Complete with no response passes {"ret": 0}, and any
                    // other word, including a missing one, calls no listener method.
                    String result = data.getStringExtra("result");
                    String response = data.getStringExtra("response");
                    if ("cancel".equals(result)) {
                        resultListener.onCancel();
                    } else if ("error".equals(result)) {
                        resultListener.onError(new UiError(-6, "unknown error", StringUtils.defaultIfNull(response, "")));
                    } else if ("complete".equals(result)) {
                        try {
                            resultListener.onComplete(new org.json.JSONObject(response == null ? "{\"ret\": 0}" : response));
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            resultListener.onError(new UiError(-4, "json error", StringUtils.defaultIfNull(response, "")));
                        }
                    }
                }
            }
        } else {
            resultListener.onCancel();
        }
    }

}

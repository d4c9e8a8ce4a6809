/*
 * Runs the email sign-up screen: registerClick checks the email, the password and its repeat in a
 * fixed order, and stops at the first failure with a message under the field. When every check
 * passes it shows a loading dialog and sends an email registration request asynchronously. The
 * callback closes the dialog, then shows a success dialog or an error toast. The two eye icons
 * switch their password fields between masked and plain text. ButterKnife fills the view fields in
 * onCreate, and that has to happen before any code that uses them.
 */
package com.aldatix.smart_purifier.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.UserAuthApi;

import com.aldatix.smart_purifier.AppBaseActivity;
import com.aldatix.smart_purifier.R;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppUtils;
import unnamed.ByteUtils;
import unnamed.DisplayUtils;
import unnamed.FinishClickListener;
import unnamed.HideKeyboardTouchListener;
import unnamed.LoadingDialog;
import unnamed.MessageDialogFragment;
import unnamed.RegisterSuccessListener;
import unnamed.StringUtils;
import unnamed.UserAuthManager;

public class RegisterActivity extends AppBaseActivity {

    /**
     * Tag passed to AppUtils.logDebug by both request callbacks.
     */
    public String logTag = "RegisterActivity";

    @BindView(R.id.tv_email_error_tip)
    public TextView tvEmailErrorTip;
    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.tv_psd_error_tip)
    public TextView tvPsdErrorTip;
    @BindView(R.id.et_email_pw)
    public EditText etEmailPw;
    @BindView(R.id.tv_rpsd_error_tip)
    public TextView tvRpsdErrorTip;
    @BindView(R.id.et_email_re_pw)
    public EditText etEmailRePw;
    @BindView(R.id.return_arrow_rlyt)
    public RelativeLayout returnArrowRlyt;
    @BindView(R.id.operate_way_tv)
    public TextView operateWayTv;
    @BindView(R.id.register_llyt)
    public LinearLayout registerLlyt;
    @BindView(R.id.email_re_pw_iv)
    public ImageView emailRePwIv;
    @BindView(R.id.email_pw_iv)
    public ImageView emailPwIv;

    /**
     * Created in onCreate, shown just before the request is sent, and dismissed on both the
     * response path and the failure path, so it never stays open after the call ends.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must come after setContentView so the views exist, and before initView and the listener
        // setup, which use the bound fields.
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this);
        initView();

        // Both password fields start masked with the closed-eye icon, so the first tap on either
        // icon reveals the text.
        emailRePwIv.setImageResource(R.mipmap.im_eye_close);
        etEmailRePw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        emailPwIv.setImageResource(R.mipmap.im_eye_close);
        etEmailPw.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // HideReturnsTransformationMethod.getInstance returns a shared instance, so an identity
        // check is enough to spot the plain-text state. Any other method, including the initial
        // password mask, is treated as masked, and a tap then reveals the text.
        emailRePwIv.setOnClickListener(view -> {
            if (etEmailRePw.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                emailRePwIv.setImageResource(R.mipmap.im_eye_close);
                etEmailRePw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                emailRePwIv.setImageResource(R.mipmap.im_eye_open);
                etEmailRePw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Puts the cursor after the last character once the transformation changes, so typing
            // carries on at the end.
            etEmailRePw.setSelection(etEmailRePw.getText().length());
        });

        // Same toggle as the repeat field, applied to the first password field and its icon.
        emailPwIv.setOnClickListener(view -> {
            if (etEmailPw.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                emailPwIv.setImageResource(R.mipmap.im_eye_close);
                etEmailPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                emailPwIv.setImageResource(R.mipmap.im_eye_open);
                etEmailPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            etEmailPw.setSelection(etEmailPw.getText().length());
        });
    }

    /**
     * Sets the title text, attaches a touch listener to the form layout and a click listener to
     * the back arrow.
     */
    public final void initView() {
        operateWayTv.setText(R.string.login_register);
        registerLlyt.setOnTouchListener(new HideKeyboardTouchListener(this));
        returnArrowRlyt.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Every check that fails shows its message and returns, so only the first problem appears on a
     * tap. Each check that passes hides its tip, which clears messages left from the previous
     * attempt.
     */
    public void registerClick(View view) {
        String email = StringUtils.getText(etEmail);
        String psd = StringUtils.getText(etEmailPw);
        String rPsd = StringUtils.getText(etEmailRePw);
        // An empty email gets its own message (error_register3), separate from the invalid-format
        // message (error_register2).
        if (TextUtils.isEmpty(email)) {
            setTextAndShow(tvEmailErrorTip, getString(R.string.error_register3));
            return;
        }
        if (!ByteUtils.isEmailAddress(email)) {
            setTextAndShow(tvEmailErrorTip, getString(R.string.error_register2));
            return;
        }
        // This runs as a separate check after ByteUtils.isEmailAddress, so an address containing a
        // space is rejected whatever isEmail returns.
        if (email.contains(" ")) {
            setTextAndShow(tvEmailErrorTip, getString(R.string.error_register2));
            return;
        }
        // Reached only when the email passed every check above, so any earlier email error is
        // hidden.
        tvEmailErrorTip.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(psd)) {
            setTextAndShow(tvPsdErrorTip, getString(R.string.error_register4));
            return;
        }
        tvPsdErrorTip.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(rPsd)) {
            setTextAndShow(tvRpsdErrorTip, getString(R.string.error_register4));
            return;
        }
        tvRpsdErrorTip.setVisibility(View.INVISIBLE);
        // A mismatch shows the same message under both fields. Both tips stay visible until a
        // later tap gets past every password check.
        if (!psd.equals(rPsd)) {
            setTextAndShow(tvPsdErrorTip, getString(R.string.error_2_pw));
            setTextAndShow(tvRpsdErrorTip, getString(R.string.error_2_pw));
            return;
        }
        // Password must be 6-16 characters and contain at least one letter and one digit
        if (!(!TextUtils.isEmpty(psd) && psd.length() >= 6 && psd.length() <= 16
                && Pattern.compile(".*[a-zA-Z]+.*").matcher(psd).matches()
                && Pattern.compile(".*\\d+.*").matcher(psd).matches())) {
            // Examples: "abc123" passes, with 6 characters, a letter and a digit. "abcdef" has no
            // digit and "ab1" has only 3 characters, so both end here. A 17-character password
            // also ends here.
            setTextAndShow(tvPsdErrorTip, getString(R.string.error_pw));
            return;
        }

        // Both password tips are cleared only now, which removes the mismatch message once the
        // passwords agree and are valid.
        tvPsdErrorTip.setVisibility(View.INVISIBLE);
        tvRpsdErrorTip.setVisibility(View.INVISIBLE);
        loadingDialog.show();
        UserAuthManager manager = UserAuthManager.getInstance();
        Callback<UserAuthApi.EmailRegisterResponse> callback = new Callback<UserAuthApi.EmailRegisterResponse>() {
            @Override
            public void onResponse(Call<UserAuthApi.EmailRegisterResponse> call, Response<UserAuthApi.EmailRegisterResponse> response) {
                AppUtils.logDebug(logTag, "emailRegister onResponse:" + response);
                loadingDialog.dismiss();
                // Only HTTP 200 counts as success. Any other status, such as 400, gets the same
                // generic toast as a network failure.
                if (response.code() == 200) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.titleRes = R.string.login_register;
                    dialog.messageRes = R.string.success_register_email;
                    dialog.show(RegisterActivity.this.getFragmentManager(), "tag");
                    // The listener receives this activity, so whatever happens after the user
                    // dismisses the dialog is left to RegisterSuccessListener.
                    dialog.listener = new RegisterSuccessListener(RegisterActivity.this);
                } else {
                    AppUtils.showToast(RegisterActivity.this, getString(R.string.error_register1));
                }
            }

            @Override
            public void onFailure(Call<UserAuthApi.EmailRegisterResponse> call, Throwable t) {
                loadingDialog.dismiss();
                AppUtils.showToast(RegisterActivity.this, getString(R.string.error_register1));
                AppUtils.logDebug(logTag, "emailRegister onFailure:" + t.getMessage());
            }
        };
        UserAuthApi.EmailRegisterRequest request = new UserAuthApi.EmailRegisterRequest();
        request.corpId = manager.corpId;
        request.email = email;
        request.password = psd;
        // The nickname is set to the email address, because the form has no separate nickname
        // field.
        request.nickname = email;
        // The request language follows DisplayUtils.isChinese: Chinese gets ZH_CN, and everything
        // else falls back to EN_US.
        request.localLang = DisplayUtils.isChinese() ? XLinkRestfulEnum.LocalLang.ZH_CN : XLinkRestfulEnum.LocalLang.EN_US;
        request.source = XLinkRestfulEnum.UserSource.ANDROID;
        // enqueue returns at once, and the result arrives later through the callback above.
        XLinkRestful.getApplicationApi().registEmailAccount(request).enqueue(callback);
    }
}

/*
 * Password-reset screen where the user enters an email. The submit button validates it and sends a
 * password-forgot request. onViewClick handles both the back arrow and the submit button. A
 * validation error is shown in tvEmailErrorTip and stops the flow before any network call. Valid
 * input shows the loading dialog and enqueues a request carrying the corpId from the
 * UserAuthManager singleton and the email. The ForgotPasswordCallback, built with this activity,
 * receives the reply.
 */
package com.aldatix.smart_purifier.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.api.app.UserAuthApi;

import com.aldatix.smart_purifier.AppBaseActivity;
import com.aldatix.smart_purifier.R;

import unnamed.UserAuthManager;
import unnamed.StringUtils;
import unnamed.LoadingDialog;
import unnamed.ForgotPasswordCallback;
import unnamed.ByteUtils;

/**
 * @Description 忘记密码
 */
public class ForgetPwAc extends AppBaseActivity {

    public String TAG = "ForgetPwAc";

    @BindView(R.id.operate_way_tv) public TextView operateWayTv;
    @BindView(R.id.et_email) public EditText etEmail;
    @BindView(R.id.tv_email_error_tip) public TextView tvEmailErrorTip;
    @BindView(R.id.forget_llyt) public LinearLayout forgetLlyt;

    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        // Created once and shown before each request; this class never dismisses it.
        loadingDialog = new LoadingDialog(this);
        operateWayTv.setText(R.string.login_forget);
        forgetLlyt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Returning false only hides the keyboard and lets the touch continue to the
                // form's children.
                return false;
            }
        });
    }

    @OnClick({R.id.return_arrow_rlyt, R.id.login_forget_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.return_arrow_rlyt:
                finish();
                break;
            case R.id.login_forget_btn:
                // Checks run in order: empty, then email format. Each failure shows its own
                // message and returns, so the loading dialog and the request never start.
                String strMail = StringUtils.getText(etEmail);

                if (TextUtils.isEmpty(strMail)) {
                    setTextAndShow(tvEmailErrorTip, getString(R.string.error_register3));
                    return;
                }

                if (!ByteUtils.isValidEmail(strMail)) {
                    setTextAndShow(tvEmailErrorTip, getString(R.string.error_register2));
                    return;
                }

                // INVISIBLE rather than GONE keeps the tip's space, so the form does not shift
                // once an earlier error is cleared.
                tvEmailErrorTip.setVisibility(View.INVISIBLE);
                loadingDialog.show();
                UserAuthManager userAuthManager = UserAuthManager.getInstance();
                ForgotPasswordCallback callback = new ForgotPasswordCallback(this);
                UserAuthApi.PasswordForgotRequest request = new UserAuthApi.PasswordForgotRequest();
                request.corpId = userAuthManager.corpId;
                request.email = strMail;
                // enqueue sends the request asynchronously, and the outcome arrives only through
                // the callback.
                XLinkRestful.getApplicationApi().sendPasswordFound(request).enqueue(callback);

                break;
        }
    }

}

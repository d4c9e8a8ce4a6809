/*
 * Connects RegisterActivity's view fields to the views in its layout, and disconnects them again.
 * The constructor finds each view by its id under the source view, casts it to the field's type
 * and stores it on the activity. ButterKnife's findRequiredViewAsType throws if a view is missing
 * or has the wrong type, naming the field in the error. unbind clears the stored activity and sets
 * each of the eleven fields back to null.
 */
package com.aldatix.smart_purifier.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatix.smart_purifier.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled. Set to null by unbind, which then serves as a marker that
   * unbinding has already happened.
   */
  public RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.tvEmailErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_email_error_tip, "field 'tvEmailErrorTip'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvPsdErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_psd_error_tip, "field 'tvPsdErrorTip'", TextView.class);
    target.etEmailPw = Utils.findRequiredViewAsType(source, R.id.et_email_pw, "field 'etEmailPw'", EditText.class);
    target.tvRpsdErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_rpsd_error_tip, "field 'tvRpsdErrorTip'", TextView.class);
    target.etEmailRePw = Utils.findRequiredViewAsType(source, R.id.et_email_re_pw, "field 'etEmailRePw'", EditText.class);
    target.returnArrowRlyt = Utils.findRequiredViewAsType(source, R.id.return_arrow_rlyt, "field 'returnArrowRlyt'", RelativeLayout.class);
    target.operateWayTv = Utils.findRequiredViewAsType(source, R.id.operate_way_tv, "field 'operateWayTv'", TextView.class);
    target.registerLlyt = Utils.findRequiredViewAsType(source, R.id.register_llyt, "field 'registerLlyt'", LinearLayout.class);
    target.emailRePwIv = Utils.findRequiredViewAsType(source, R.id.email_re_pw_iv, "field 'emailRePwIv'", ImageView.class);
    target.emailPwIv = Utils.findRequiredViewAsType(source, R.id.email_pw_iv, "field 'emailPwIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call to unbind finds target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer refers to the activity.
    this.target = null;

    target.tvEmailErrorTip = null;
    target.etEmail = null;
    target.tvPsdErrorTip = null;
    target.etEmailPw = null;
    target.tvRpsdErrorTip = null;
    target.etEmailRePw = null;
    target.returnArrowRlyt = null;
    target.operateWayTv = null;
    target.registerLlyt = null;
    target.emailRePwIv = null;
    target.emailPwIv = null;
  }
}

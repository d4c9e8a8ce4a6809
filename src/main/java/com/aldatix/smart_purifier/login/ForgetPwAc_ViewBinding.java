/*
 * Binds ForgetPwAc's views the way ButterKnife does. The constructor fills the activity's four
 * view fields from source, and it routes the back arrow and the submit button to the activity's
 * onViewClick. unbind clears those fields and both listeners, and it can run only once.
 */
package com.aldatix.smart_purifier.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatix.smart_purifier.R;

public class ForgetPwAc_ViewBinding implements Unbinder {
	public ForgetPwAc target;

	public View backView;
	public View submitView;

	public ForgetPwAc_ViewBinding(ForgetPwAc target, View source) {
		this.target = target;

		target.tvEmailErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_email_error_tip, "field 'tvEmailErrorTip'", TextView.class);
		target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
		target.operateWayTv = Utils.findRequiredViewAsType(source, R.id.operate_way_tv, "field 'operateWayTv'", TextView.class);
		target.forgetLlyt = Utils.findRequiredViewAsType(source, R.id.forget_llyt, "field 'forgetLlyt'", LinearLayout.class);

		View view;
		// Both buttons call the same onViewClick, which tells them apart by view id; the
		// description strings only feed the missing-view error.
		view = Utils.findRequiredView(source, R.id.return_arrow_rlyt, "method 'onViewClick'");
		backView = view;
		// Debouncing ignores quick repeated taps, which keeps a double tap on submit from sending
		// two reset requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.login_forget_btn, "method 'onViewClick'");
		submitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		ForgetPwAc target = this.target;
		// Clearing target on the first call makes any later unbind throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvEmailErrorTip = null;
		target.etEmail = null;
		target.operateWayTv = null;
		target.forgetLlyt = null;

		// Listeners are detached so that the released views no longer hold the activity through
		// these anonymous classes.
		backView.setOnClickListener(null);
		backView = null;
		submitView.setOnClickListener(null);
		submitView = null;
	}
}

/*
 * Watches the picture-code field of the login screen and hides the activity's error tip as soon as
 * the field holds text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.aldatix.smart_purifier.login.LoginActivity;

/**
 * Hides the "enter the picture code" tip once something is typed into the captcha field.
 */
public class PicCodeTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public PicCodeTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field does not bring the tip back, since only non-empty text changes its
        // visibility; INVISIBLE keeps the tip's space in the layout.
        if (!TextUtils.isEmpty(s)) {
            activity.mTvPcodeErrorTip.setVisibility(View.INVISIBLE);
        }
    }
}

package com.aldatix.humidifier;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.aldatix.app_base.BaseActivity;
import com.aldatix.app_base.widget.CommonPopupView;
import com.lxj.xpopup.XPopup;

/**
 * Base of the humidifier and disinfector screens: the helpers they share on top of the app's
 * BaseActivity (which has hideSoftKeyboard).
 */
public class HumidifierBaseActivity extends BaseActivity {

    public Context getContext() {
        return this;
    }

    /** Looks a view up by id with the caller's type. */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    /** The same lookup under the name the listeners of these screens use. */
    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    /** A MAC as the cloud sends it (e.g. "ACCF23A1B2C3") in the usual colon form. */
    public String handleMAC(String mac) {
        // Null or any length other than 12 comes back unchanged.
        if (mac == null || mac.length() != 12) {
            return mac;
        }
        StringBuilder sb = new StringBuilder();
        // Two characters per group with a colon between: "ACCF23A1B2C3" becomes
        // "AC:CF:23:A1:B2:C3".
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(mac, i, i + 2);
        }
        return sb.toString();
    }

    /** A confirm prompt; the listener hears confirm or cancel, dismissListener the closing. */
    public void showPromptDialog(String title, String message, CommonPopupView.ItemClickListener listener,
                                 CommonPopupView.DismissListener dismissListener) {
        CommonPopupView popupView = new CommonPopupView(this, title, message) {
            @Override
            protected void onDismiss() {
                // dismissListener must not be null; it is called on every close, confirm or
                // cancel.
                dismissListener.onDismiss();
            }
        };
        popupView.setOnItemClickListener(listener);
        new XPopup.Builder(this).asCustom(popupView).show();
    }

    /** Fades a value in when it changes. */
    public void setAmin(TextView textView) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        // Alpha goes from 0 to 1 over 500 ms.
        animation.setDuration(500);
        textView.startAnimation(animation);
    }
}

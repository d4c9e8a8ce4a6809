package unnamed;

import android.content.Intent;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.StartPageAppActivity;
import com.aldatix.smart_purifier.my.LifaairWebActivity;
import com.aldatix.smart_purifier.view.widget.AuthorizePopupView;

/**
 * The splash screen's answer to the consent popup: accepting stores the consent, so the popup is
 * not shown again, and goes on to the storage permission; a link opens its page in the app.
 */
public class AuthorizeClickListener implements AuthorizePopupView.AuthorizeCallback {
    public final StartPageAppActivity activity;

    public AuthorizeClickListener(StartPageAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Stored before the permission request, so the consent holds even if the user leaves at
        // the permission prompt.
        AppUtils.putBoolean("first_per_apply_state", false);
        StartPageAppActivity.callRequestStoragePermission(activity);
    }

    @Override
    public void onLinkClick(boolean isPolicy) {
        Intent intent = new Intent(activity, LifaairWebActivity.class);
        intent.putExtra("EXTRA_TITLE", activity.getString(isPolicy ? R.string.privacy_policy : R.string.services_agreement));
        // isPolicy picks both the title and the page, so the two stay paired.
        intent.putExtra("EXTRA_URL", isPolicy ? "http://www.airpurifier.example/zh-cn/privacy-policy"
                : "http://www.airpurifier.example/zh-cn/service-agreement");
        activity.startActivity(intent);
    }
}

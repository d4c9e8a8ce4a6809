package unnamed;

import android.view.View;

import com.aldatix.smart_purifier.view.widget.PrivacyPopwindow;

/** Declining the privacy terms closes the app's screen; the popup returns at the next start. */
public class PrivacyNoClickListener implements View.OnClickListener {
    public final PrivacyPopwindow popup;

    public PrivacyNoClickListener(PrivacyPopwindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first so the popup window is not leaked when the activity finishes.
        popup.dismiss();
        popup.activity.finish();
    }
}

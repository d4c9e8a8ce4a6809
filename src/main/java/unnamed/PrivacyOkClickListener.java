package unnamed;

import android.view.View;

import com.aldatix.smart_purifier.view.widget.PrivacyPopwindow;

/** Accepting the privacy terms: remembered so the popup is not shown again, then the host is told. */
public class PrivacyOkClickListener implements View.OnClickListener {
    public final PrivacyPopwindow popup;

    public PrivacyOkClickListener(PrivacyPopwindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Saved before the dismissal and before the listener runs, so the flag is set even when
        // the listener is null.
        AppUtils.putBoolean("confer_privacy_state", true);
        popup.dismiss();
        if (popup.listener != null) {
            popup.listener.onConfirm();
        }
    }
}

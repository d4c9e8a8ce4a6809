/*
 * Click listener that dismisses the given activity's share popup, doing nothing while that popup
 * is null.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.aldatix.lifaair.Activity_HistoryShow;

public class HistoryCloseClickListener implements View.OnClickListener {
    public final Activity_HistoryShow activity;

    public HistoryCloseClickListener(Activity_HistoryShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so a popup created after this listener is still found.
        PopupWindow sharePopup = activity.sharePopup;
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }
}

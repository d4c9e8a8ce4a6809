/*
 * Click listener that dismisses the activity's share popup if one exists.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.aldatix.lifaair.Activity_HistoryShow;

public class HistoryPopupDismissListener implements View.OnClickListener {
    public final Activity_HistoryShow activity;

    @Override
    public void onClick(View view) {
        PopupWindow popupWindow = this.activity.sharePopup;
        // The popup field may be unset at click time, so a null popup is skipped rather than
        // dereferenced.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public HistoryPopupDismissListener(Activity_HistoryShow activity_HistoryShow) {
        this.activity = activity_HistoryShow;
    }
}

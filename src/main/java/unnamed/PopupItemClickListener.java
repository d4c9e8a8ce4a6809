/*
 * Applies a Wi-Fi name picked from the activity's popup list: it stores the name as the current
 * one, shows it, reloads the saved password, then closes the popup and resets the arrow icon.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aldatix.lifaair.LIFAairConfigureWifi;

public class PopupItemClickListener implements AdapterView.OnItemClickListener {

    public final LIFAairConfigureWifi activity;

    public PopupItemClickListener(LIFAairConfigureWifi activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Item i indexes popup.items, so the list shown must stay aligned with items.
        if ((activity.popup.items.get(i).toString()).equals(activity.wifiName)) {
        }

        // The clicked position is used directly as an index into popup.items.
        activity.wifiName = activity.popup.items.get(i).toString();
        activity.mWifiName.setText(activity.wifiName);

        // loadSavedPassword is called only after wifiName has been replaced.
        activity.loadSavedPassword();
        activity.popup.popupWindow.dismiss();
        activity.right.setImageResource(DrawableRes.arrows_a);
    }
}

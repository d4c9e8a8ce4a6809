/*
 * Builds a full-width white ListView inside a PopupWindow; its ArrayAdapter reads the shared items
 * list, and callers attach the row click handler through setOnItemClickListener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/** Drop-down list of the phone's saved Wi-Fi networks under the SSID field of the setup screen. */
public class WifiListPopup {
    /**
     * The adapter holds this very list, so after entries are added or removed it must be told with
     * notifyDataSetChanged; each row shows the item's toString().
     */
    public final List<Object> items = new ArrayList<>();
    public final ListView listView;
    public final PopupWindow popupWindow;

    public WifiListPopup(Activity activity) {
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}

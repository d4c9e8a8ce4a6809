package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldatix.lifaair.R;
import com.aldatix.lifaair.fragment.LifaairFragment;

/**
 * The device list of the stand-alone app. Adding a device goes through the host activity
 * ("AddDevice"), which reloads the list through {@link #loader} when the setup succeeds; the
 * header's drawer icon asks the host for the About page ("OpenDrawer").
 */
public class DeviceFragment extends LifaairFragment {

    public final Loader loader = new Loader();

    /** Reloads the device list. */
    public class Loader {
        public void load() {
            // The reload goes through the refresh layout rather than a direct fetch.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Wired after super.onCreateView, which builds the view that findView searches.
        findView(ViewIds.iv_open_drawer).setOnClickListener(v -> actionCallback.onAction("OpenDrawer"));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without location permission the tap falls through to super.onClick, so the host is never
        // asked to add a device.
        if (v.getId() == R.id.add_device_iv && PermissionUtils.hasLocationPermission(getContext())) {
            actionCallback.onAction("AddDevice");
            return;
        }
        super.onClick(v);
    }

    /** Once the privacy terms are settled, the first-entry tip about adding a device may show. */
    public void showGdpr() {
        // The flag defaults to true, so a fresh install sees the tip; nothing here clears it.
        if (AppUtils.getBoolean("first_enter_state", true)) {
            showAddDeviceTip(getActivity());
        }
    }
}

package unnamed;

import android.content.Intent;

import com.aldatix.humidifier.DeviceDetailActivity;

/**
 * Humidifier row clicks: a tap opens the control panel (its result 1 renames, 2 removes the row),
 * a long press opens the rename/delete menu.
 */
public class DeviceItemClickListener implements DeviceAdapter.OnItemClickListener {
    public final HumidifierFragment fragment;

    public DeviceItemClickListener(HumidifierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(DeviceBean device) {
        Intent intent = new Intent(fragment.getActivity(), DeviceDetailActivity.class);
        // The whole bean, data points included, is serialized into the Intent.
        intent.putExtra("detailBean", device);
        // Started from the fragment, so the result comes back to the fragment's onActivityResult,
        // not only the activity's.
        fragment.startActivityForResult(intent, HumidifierFragment.REQUEST_RENAME_OR_RM_DEV);
    }

    @Override
    public void onItemLongClick(DeviceBean device) {
        // Only the XDevice is passed; the menu gets no data points.
        HumidifierFragment.showDeviceMenu(fragment, device.device);
    }
}

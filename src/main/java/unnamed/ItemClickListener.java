package unnamed;

import android.content.Intent;

import com.aldatix.humidifier.DisinfectDetailActivity;

/**
 * Disinfector row clicks: a tap opens the control panel (its result 1 renames, 2 removes the
 * row), a long press opens the rename/delete menu.
 */
public class ItemClickListener implements DeviceAdapter.OnItemClickListener {
    public final DisInfectFragment fragment;

    public ItemClickListener(DisInfectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(DeviceBean device) {
        Intent intent = new Intent(fragment.getActivity(), DisinfectDetailActivity.class);
        // DeviceBean is passed whole, so it must be Serializable or Parcelable.
        intent.putExtra("detailBean", device);
        // Request code 2; the fragment's result handling must use the same code.
        fragment.startActivityForResult(intent, 2);
    }

    @Override
    public void onItemLongClick(DeviceBean device) {
        DisInfectFragment.showDeviceMenu(fragment, device.device);
    }
}

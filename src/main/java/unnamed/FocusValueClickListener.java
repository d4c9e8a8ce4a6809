/*
 * Click handler that advances a device's displayed-value index, wraps it by device kind, saves the
 * device through the adapter's helper, then refreshes the list.
 */
package unnamed;

import android.view.View;

import com.aldatix.app_base.init.lifaair.model.LetDevice;

public class FocusValueClickListener implements View.OnClickListener {

    public final DeviceListAdapter adapter;
    public final LetDevice device;

    public FocusValueClickListener(DeviceListAdapter deviceListAdapter, LetDevice device) {
        this.adapter = deviceListAdapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        int showValue = device.getShowValue();
        // The wrap limit depends on the device. An air cleaner with sign_to_show 0 wraps after 6,
        // any other air cleaner after 5, a fresh-air system after 7. A device with neither keeps
        // counting up without wrapping. Example: showValue 6 on a sign-0 cleaner becomes 7, then
        // 1.
        int newShowValue = showValue + 1;
        if (device.getAirCleaner() != null) {
            if (device.getAirCleaner().getSign_to_show() == 0) {
                if (newShowValue > 6)
                    newShowValue = 1;
            }else {
                if (newShowValue > 5)
                    newShowValue = 1;
            }
        }else if (device.getFreshAirSystemInfo() != null) {
            // This is checked only when getAirCleaner() is null, so the air-cleaner limits take
            // precedence.
            if (newShowValue > 7)
                newShowValue = 1;
        }
        device.setShowValue(newShowValue);
        // The device is saved before notifyDataSetChanged, so the redraw happens after the new
        // value is stored.
        adapter.helper.save(device);
        System.out.println("adapter里面的焦点数据********" + device.getShowValue());
        adapter.notifyDataSetChanged();
    }

}

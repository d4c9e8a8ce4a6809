/*
 * Whichever button is clicked, the index is ignored and the stored LetDevice is passed to the
 * presenter's status listener through onDeviceChanged.
 */
package unnamed;

import com.aldatix.app_base.init.lifaair.model.LetDevice;

public class LetDeviceCallback implements CommonDialog.OnButtonClickListener {
    public final DeviceListPresenter controller;
    public final LetDevice device;

    public LetDeviceCallback(DeviceListPresenter controller, LetDevice device) {
        this.controller = controller;
        this.device = device;
    }

    @Override
    public void onButtonClick(int i) {
        this.controller.statusListener.onDeviceChanged(this.device);
    }
}

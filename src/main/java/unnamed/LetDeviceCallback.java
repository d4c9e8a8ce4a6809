package unnamed;

import com.aldatix.app_base.init.lifaair.model.LetDevice;

public class LetDeviceCallback implements CommonDialog.OnButtonClickListener {
    public final DeviceListController controller;
    public final LetDevice device;

    public LetDeviceCallback(DeviceListController controller, LetDevice device) {
        this.controller = controller;
        this.device = device;
    }

    /**
     * Any button, whatever its index, reports the device as changed.
     */
    @Override
    public void onButtonClick(int i) {
        this.controller.deviceHandler.onDeviceChanged(this.device);
    }
}

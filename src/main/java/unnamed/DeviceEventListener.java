package unnamed;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

/** Puts every device the controller finds on the LAN into the config controller's device map. */
public class DeviceEventListener {
    public EasyConfigController controller;

    public DeviceEventListener(EasyConfigController controller) {
        this.controller = controller;
    }

    public void onDeviceUpdate(BLDNADevice device, boolean isNew) {
        // Keyed by device.b, so a device reported again replaces its earlier entry; isNew is not
        // used.
        controller.devices.put(device.b, device);
    }
}

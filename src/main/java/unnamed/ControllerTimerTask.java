package unnamed;

import java.util.TimerTask;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

/** Every 5 s: a device the LAN probe has not seen within the remote timeout is marked offline. */
public class ControllerTimerTask extends TimerTask {
    public BroadlinkDeviceController controller;

    public ControllerTimerTask(BroadlinkDeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        for (BLDNADevice device : controller.devices.values()) {
            Long seen = controller.lastSeen.get(device.b);
            // A device with no entry counts as stale. Example: with remoteTimeout 10000, a device
            // last seen 12000 ms ago gets m set to 3, while one seen 8000 ms ago keeps its m.
            if (seen == null || now - seen > controller.remoteTimeout) {
                device.m = 3;
            }
        }
    }
}

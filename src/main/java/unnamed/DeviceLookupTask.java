/*
 * Timer job that fetches the device record for one MAC from the presenter's device store and, only
 * when a record exists, has the presenter's transport query that device's state, with a connect
 * callback receiving the reply.
 */
package unnamed;

import com.aldatix.app_base.init.lifaair.model.LetDevice;

import java.util.TimerTask;

public class DeviceLookupTask extends TimerTask {
    public final PurifierControlPresenter controller;
    public final String mac;

    public DeviceLookupTask(PurifierControlPresenter controller, String mac) {
        this.controller = controller;
        this.mac = mac;
    }

    @Override
    public void run() {
        PurifierControlPresenter db = this.controller;
        String mac = this.mac;
        // Look up the stored device by its MAC and connect it if found
        LetDevice dev = (LetDevice) db.deviceStore.findFirst(LetDevice.class, "mac", mac);
        if (dev != null) {
            db.transport.queryDeviceState(dev, new DeviceConnectCallback(db, dev));
        }
    }
}

package unnamed;

import com.aldatix.app_base.init.lifaair.model.LetDevice;

/**
 * Second step of a poll: once the device's connection state is known, its status frame is asked
 * for, and both go to applyRequestResult.
 */
public class DeviceConnectCallback implements DeviceController.Callback2 {
    public final PurifierControlPresenter controller;
    public final LetDevice device;

    public DeviceConnectCallback(PurifierControlPresenter controller, LetDevice device) {
        this.controller = controller;
        this.device = device;
    }

    @Override
    public void onResult(String state) {
        // The lambda keeps this poll's state, so the status reply is always paired with the state
        // that preceded it.
        controller.transport.queryData(device, reply -> controller.applyRequestResult(device, state, reply));
    }
}

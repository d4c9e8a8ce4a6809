/*
 * Processes one status reply for a LetDevice on behalf of DeviceListPresenter. An empty reply uses
 * up one resend credit, or marks the request failed when none remain. A non-empty reply is parsed
 * and passed to the presenter's device manager and listeners.
 */
package unnamed;

import android.text.TextUtils;

import com.aldatix.app_base.init.lifaair.model.LetDevice;

public class DeviceRequestCallback implements DeviceController.Callback2 {
    public final DeviceListPresenter owner;
    public final LetDevice device;
    public final String requestKey;

    public DeviceRequestCallback(DeviceListPresenter deviceRequest, LetDevice letDevice, String requestKey) {
        this.owner = deviceRequest;
        this.device = letDevice;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String deviceJson) {
        if (TextUtils.isEmpty(deviceJson)) {
            int resendCount = this.device.getResendCount();
            // With a resend count of 2, two empty replies bring it to 0 and the third marks the
            // request failed; the request listener is not called on this path.
            if (resendCount > 0) {
                this.device.setResendCount(resendCount - 1);
            } else {
                this.device.setRequestSuccess(false);
                this.device.setState(7);
            }
        } else {
            this.device.setResendCount(0);
            LetDevice parsedDevice = this.owner.deviceManager.parseStatusFrame(deviceJson, this.device, this.requestKey);
            if (parsedDevice == null) {
                this.device.setRequestSuccess(false);
                this.device.setState(7);
            } else {
                this.owner.deviceManager.updateDeviceState(parsedDevice, this.requestKey);
                this.owner.statusListener.onDeviceChanged(parsedDevice);
            }
            // Runs for every non-empty reply, so the listener receives null when parsing fails.
            this.owner.requestListener.onRequestComplete(parsedDevice);
        }
    }
}

/*
 * Callback receiving a request's outcome with a lifecycle event, flag and logger.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public interface ResultCallback {
    void onResult(DeviceRequest deviceRequest, Lifecycle.Event messageType, boolean flag, MethodCallsLogger deviceInfo);
}

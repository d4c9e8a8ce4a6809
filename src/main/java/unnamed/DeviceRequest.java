/*
 * Declares one method that returns an androidx Lifecycle for implementers to supply.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public interface DeviceRequest {
    Lifecycle getLifecycle();
}

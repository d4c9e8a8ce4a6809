package unnamed;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.model.XDevice;

/**
 * Result of a data point write from the humidifier and disinfector screens. A failure is reported
 * as onFailure; implementers name their handler onFailure or onError, so onFailure hands on to
 * onError unless overridden.
 */
public interface DeviceOperationCallback {
    void onSuccess(XDevice xDevice);

    /**
     * An implementer that overrides onFailure bypasses onError entirely.
     */
    default void onFailure(XLinkCoreException e) {
        onError(e);
    }

    /**
     * Does nothing by default, so overriding neither handler silently ignores a failure.
     */
    default void onError(XLinkCoreException e) {
    }
}

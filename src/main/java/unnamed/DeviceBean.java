package unnamed;

import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.XDevice;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the humidifier/disinfector lists: the device and its last known data points. The
 * detail and setting screens receive it in their Intent, so it is Serializable.
 */
public class DeviceBean implements Serializable {
    /**
     * Every non-null field must itself be Serializable, or putting the bean into an Intent extra
     * fails.
     */
    public XDevice device;
    public XLinkCoreDevice coreDevice;
    /** Null until the first fetch answers; the row shows a spinner until then. */
    public List<XLinkDataPoint> dataPoints;

    /** The screens written in Kotlin read the device as {@code xDevice}. */
    public XDevice getXDevice() {
        return device;
    }
}

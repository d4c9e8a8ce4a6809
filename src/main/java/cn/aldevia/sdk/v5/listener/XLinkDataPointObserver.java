package cn.aldevia.sdk.v5.listener;

import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.XDevice;

import java.util.List;

/**
 * Receives only the updated data points whose indexes it was registered for, with where they came
 * from.
 */
public interface XLinkDataPointObserver {
    /**
     * dataPoints holds only the registered indexes; other updated points are left out.
     */
    void onDataPointUpdate(XDevice device, int fromWhere, List<XLinkDataPoint> dataPoints);
}

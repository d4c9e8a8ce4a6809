/*
 * Adds a scan-result callback to the task listener; each result is posted to the handler's looper,
 * the main looper by default, rather than called on the scanning thread.
 */
package cn.aldevia.sdk.v5.listener;

import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.v5.model.XDevice;

public abstract class XLinkScanDeviceListener extends XLinkTaskListener<Void> {
    public XLinkScanDeviceListener() {
        super();
    }

    public XLinkScanDeviceListener(XLooperable looper) {
        super(looper);
    }

    /**
     * 设备扫描结果
     * @param device 扫描的设备
     */
    public abstract void onScanResult(XDevice device);

    public void handleScanResult(final XDevice device) {
        // Without a handler the result is dropped.
        if (getHandler() != null) {
            getHandler().postXRunnable(new Runnable() {
                @Override
                public void run() {
                    onScanResult(device);
                }
            });
        }
    }


}

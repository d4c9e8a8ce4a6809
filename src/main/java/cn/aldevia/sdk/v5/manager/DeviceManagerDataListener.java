/*
 * Keeps the device manager in step with its device store. Each added device, single or batched,
 * triggers a refresh of that device's online state by its key. Each removed key is handed to the
 * manager's interceptor, if one is set. Plain value changes are ignored.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.data.OnDataChangedListener;
import cn.aldevia.sdk.v5.model.XDevice;

import java.util.Collection;
import java.util.Map;

public class DeviceManagerDataListener implements OnDataChangedListener<String, XDevice> {
    public static final String LOG_TAG = "DeviceMgrDataChangedListenerImpl";
    /**
     * The manager whose refresh method and interceptor every callback uses; the constructor sets
     * it.
     */
    public XLinkDeviceManager deviceManager;
    public DeviceManagerDataListener(XLinkDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public void onDataChanged(String key, XDevice data) {

    }

    @Override
    public void onDataBatchAdd(Collection<Map.Entry<String, XDevice>> collection) {
        XLog.d(LOG_TAG, "a batch data added once and method is called");
        for (Map.Entry<String, XDevice> item : collection) {
            this.deviceManager.refreshSingleDeviceOnlineState(item.getKey());
        }
    }
    @Override
    public void onDataBatchRemove(Collection<Map.Entry<String, XDevice>> collection) {
        XLog.d(LOG_TAG, "a batch data removed once and method is called");
        // With no interceptor set, a batch removal has no effect beyond the log line.
        if (deviceManager.interceptor != null) {
            for (Map.Entry<String, XDevice> item : collection) {
                deviceManager.interceptor.removeDevice(item.getKey());
            }
        }
    }

    @Override
    public void onDataAdd(String key, XDevice data) {
        deviceManager.refreshSingleDeviceOnlineState(key);
    }

    @Override
    public void onDataRemove(String key, XDevice data) {
        // The interceptor is read once into a local, so the null check and the call use the same
        // reference.
        DeviceManageInterceptor interceptor = deviceManager.interceptor;
        if (interceptor != null) {
            interceptor.removeDevice(key);
        }
    }
}

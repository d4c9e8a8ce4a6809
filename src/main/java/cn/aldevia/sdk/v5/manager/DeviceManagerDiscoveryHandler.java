/*
 * Handles local discovery announcements. For each device, it builds the device tag from product id
 * and MAC, then asks the advertiser to connect to the announced IP. The connect request is made
 * only when the device manager reports that the device needs scanning.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.advertiser.DeviceNotifyHandler;
import cn.aldevia.sdk.core.advertiser.XLinkAdvertiser;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.model.local.TlvDeviceNotify;

public class DeviceManagerDiscoveryHandler extends DeviceNotifyHandler {
    public static final String LOG_TAG = "DeviceMgrDiscoveryHandleImpl";
    public DeviceManagerDiscoveryHandler() {
        super(null, null);
    }

    @Override
    public boolean onDeviceNotify(String productId, String macAddr, String ip, int port, TlvDeviceNotify deviceNotify) {
        String deviceTag = CoreDeviceHelper.generateDeviceTag(productId, macAddr);
        if(XLinkDeviceManager.getInstance().isDeviceNeedScan(deviceTag)){
            XLog.d(LOG_TAG, null, deviceTag, " with ip/port= ", ip, ":", port, " need to connect and try connect");
            XLinkAdvertiser.getInstance().requestConnectDevice(ip, productId, macAddr);
        }
        // Returns true whether or not a connection was requested.
        return true;
    }
}

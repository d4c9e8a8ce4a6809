/*
 * Filters incoming UDP data for device notify packets and passes each matching one to a subclass
 * through onDeviceNotify. The handler's mac and pid act as a filter. When both are empty every
 * notify passes; otherwise the notify's hex mac and its pid must equal them exactly. Any other
 * packet returns false.
 */
package cn.aldevia.sdk.core.advertiser;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.java.model.local.FrameDeviceInfo;
import cn.aldevia.sdk.core.java.model.local.TlvDeviceNotify;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpDataListener;

public abstract class DeviceNotifyHandler implements XLinkUdpDataListener {

    public String mac;

    public String pid;

    public DeviceNotifyHandler(String mac, String pid) {
        this.mac = mac;
        this.pid = pid;
    }

    @Override
    public boolean handleUdpData(short dataPacketKey, String ip, int port,
                                 Object dataParserObject) {
        // packet key 2 carries a device notify
        if (dataPacketKey == 2) {
            TlvDeviceNotify deviceNotify = ((TlvDeviceNotify) dataParserObject);
            FrameDeviceInfo frameDeviceInfo = deviceNotify.deviceNotify;
            if (frameDeviceInfo != null) {
                // The mac bytes become a hex string, so a configured mac must be in the form
                // bytesToHex produces or nothing matches.
                String macString = ByteUtil.bytesToHex(frameDeviceInfo.mac);
                String pidString = StringUtil.getStringEmptyDefault(deviceNotify.deviceNotify.pid);

                if (StringUtil.isEmpty(mac) && StringUtil.isEmpty(pid)) {
                    return onDeviceNotify(macString, pidString, ip, port, deviceNotify);
                } else if (macString.equals(mac) && pidString.equals(pid)) {
                    return onDeviceNotify(macString, pidString, ip, port, deviceNotify);
                }
            }
        }
        return false;
    }

    /**
     * Gets the decoded mac and pid, the sender's ip and port and the whole notify; its result is
     * what handleUdpData returns.
     */
    public abstract boolean onDeviceNotify(String mac, String pid, String ip, int port, TlvDeviceNotify deviceNotify);
}

/*
 * Static helpers that read session and pairing state for a device tag through the
 * XLinkCoreDeviceManager singleton, build and split the bracketed device tag, and turn a
 * device-info response packet into an XLinkCoreDevice. Lookups never throw for an unknown tag:
 * string getters give null, byte getters give ByteUtil.EMPTY_BYTES, and numeric getters give 0.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.java.model.TLVFrameNewPacket;
import cn.aldevia.sdk.core.java.model.local.DeviceInfoResponsePacket;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;

public class CoreDeviceHelper {

    /**
     * Returned by separateMacAndPidFromDeviceTag for any tag that fails its shape check, so every
     * such caller gets this same array instance.
     */
    public static final String[] EMPTY_MAC_PID = {"",""};



    /**
     * Gives null both when no pairing session exists for the tag and when its handshake session is
     * not valid, so callers cannot tell those two cases apart.
     */
    public static String getHandshakeSessionId(String deviceTag) {
        PairingReadable pairingReadable = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(deviceTag);
        if (pairingReadable != null && pairingReadable.isHandshakeSessionValid()) {
            return pairingReadable.getHandshakeSession().getSessionId();
        }
        return null;
    }

    /**
     * Same checks as getHandshakeSessionId, but a missing or invalid handshake yields an empty
     * array rather than null.
     */
    public static byte[] getHandshakeSessionKey(String deviceTag) {
        PairingReadable pairingReadable = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(deviceTag);
        if (pairingReadable != null && pairingReadable.isHandshakeSessionValid()) {
            return pairingReadable.getHandshakeSession().getSessionSecretKey();
        }
        return ByteUtil.EMPTY_BYTES;
    }

    /**
     * Only checks that a pairing session exists, not isPairingSessionValid; 0 means none is
     * stored.
     */
    public static  short getPairingSessionId(String deviceTag) {
        PairingReadable pairingReadable = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(deviceTag);
        return pairingReadable != null ? pairingReadable.getPairingId() : 0;
    }

    public static  byte[] getPairingSessionKey(String deviceTag) {
        PairingReadable pairingReadable = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(deviceTag);
        return pairingReadable != null ? pairingReadable.getPairingSignature() : ByteUtil.EMPTY_BYTES;
    }

    /**
     * Validity here is isSessionIdValid, a different check from the one isSessionValid uses;
     * getSessionKey applies neither check.
     */
    public static  String getSessionId(String deviceTag) {
        SessionReadable sessionReadable = XLinkCoreDeviceManager.getInstance().getReadableSession(deviceTag);
        if (sessionReadable != null && sessionReadable.isSessionIdValid()) {
            return sessionReadable.getSessionId();
        }
        return null;
    }

    public static  byte[] getSessionKey(String deviceTag) {
        SessionReadable sessionReadable = XLinkCoreDeviceManager.getInstance().getReadableSession(deviceTag);
        return sessionReadable != null ? sessionReadable.getSessionSecretKey() : ByteUtil.EMPTY_BYTES;
    }

    /**
     * Builds "[mac:pid]", so mac "A1B2" and pid "P01" give "[A1B2:P01]"; an empty mac or pid
     * yields "" instead of a partial tag.
     */
    public static  String generateDeviceTag(String mac, String pid) {
        if (StringUtil.isEmpty(mac) || StringUtil.isEmpty(pid)) {
            return "";
        }
        return '[' + mac + ':' + pid + ']';
    }

    /**
     * Reads only the first byte, so {1, 7} gives 1, {2} gives 0, and null or an empty array gives
     * 0.
     */
    public static  byte getSupportedFlag4Subscription(byte[] supportedFlagPacketValues) {
        byte flagVal = supportedFlagPacketValues != null && supportedFlagPacketValues.length > 0 ? supportedFlagPacketValues[0] : 0;
        // only 0 and 1 are accepted, anything else falls back to 0
        return flagVal == 0 || flagVal == 1 ? flagVal : 0;
    }

    public static  boolean isHandshakeSessionValid(String deviceTag) {
        PairingReadable pairingReadable = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(deviceTag);
        return pairingReadable != null && pairingReadable.isHandshakeSessionValid();
    }

    public static  boolean isPairingSessionValid(String deviceTag) {
        PairingReadable pairingReadable = XLinkCoreDeviceManager.getInstance().getReadablePairingSession(deviceTag);
        return pairingReadable != null && pairingReadable.isPairingSessionValid();
    }

    public static  boolean isSessionValid(String deviceTag) {
        SessionReadable sessionReadable = XLinkCoreDeviceManager.getInstance().getReadableSession(deviceTag);
        return sessionReadable != null && sessionReadable.isSessionValid();
    }

    /**
     * The packet and its mac, encryptionMethod, keyExchangeMethod and keyExchangeMaxPParamLength
     * fields must be present, and both method values need at least one byte, or this throws; only
     * supportFlags may be absent, which leaves the device's supported flag unset.
     */
    public static  XLinkCoreDevice parseDeviceInfo(DeviceInfoResponsePacket packet) {
        XLinkCoreDevice xLinkCoreDevice = new XLinkCoreDevice();
        // Any nonzero bound byte counts as bound.
        xLinkCoreDevice.setBound(packet.bound != 0);
        xLinkCoreDevice.setMac(packet.mac);
        xLinkCoreDevice.setProductId(StringUtil.getStringEmptyDefault(packet.pid));
        xLinkCoreDevice.setProtocolVersion(packet.protocolVersion);
        xLinkCoreDevice.setMaxKeyExchangeParamLength(ByteUtil.byteToShort(packet.keyExchangeMaxPParamLength.packetValue));
        xLinkCoreDevice.setSuppertedEncryptType(packet.encryptionMethod.packetValue[0]);
        xLinkCoreDevice.setDHType(packet.keyExchangeMethod.packetValue[0]);
        TLVFrameNewPacket supportFlags = packet.supportFlags;
        if (supportFlags != null) {
            xLinkCoreDevice.setSupportedFlag(supportFlags.packetValue);
        }
        return xLinkCoreDevice;
    }

    public static  void printPairingSession(String logTag, String deviceTag) {
        XLog.d(logTag, "device " + deviceTag + ",pairing session:" + XLinkCoreDeviceManager.getInstance().getReadablePairingSession(deviceTag));
    }

    /**
     * Inverse of generateDeviceTag: "[AB:CD]" passes the bracket check, the colon at index 3
     * splits it, and the result is {"AB", "CD"}.
     */
    public static  String[] separateMacAndPidFromDeviceTag(String deviceTag) {
        // The tag needs at least four characters with brackets at both ends, so "[a]" or "A1:P1"
        // yield EMPTY_MAC_PID.
        if (StringUtil.isEmpty(deviceTag) || deviceTag.length() <= 3 || deviceTag.charAt(0) != '[' || deviceTag.charAt(deviceTag.length() - 1) != ']') {
            return EMPTY_MAC_PID;
        }
        char[] cs = deviceTag.toCharArray();
        String mac = "";
        String pid = "";
        // Scans between the brackets for the first colon that leaves a non-empty mac and a pid of
        // at least two characters; a colon right after '[' is skipped and the scan goes on. In
        // "[AA:BB:P1]" the first colon wins, giving mac "AA" and pid "BB:P1"; if no colon
        // qualifies, both parts stay "" in a new array.
        for (int i = 1; i < cs.length - 1; i++) {
            if (cs[i] == ':') {
                if (i != 1 && i + 2 < cs.length - 1) {
                    mac = new String(cs, 1, i - 1);
                    // The length cs.length - 2 - i leaves out the closing bracket: for "[AB:CD]"
                    // it is 7 - 2 - 3 = 2.
                    pid = new String(cs, i + 1, cs.length - 2 - i);
                    break;
                }
            }
        }

        return new String[] {mac, pid};
    }

    /**
     * A device id of 0 is the only value treated as invalid; negative ids pass.
     */
    public static  boolean isInvalidDeviceId(int deviceId) {
        return deviceId == 0;
    }
}

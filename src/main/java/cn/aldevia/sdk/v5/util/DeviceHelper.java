/*
 * Maps device records from two cloud response shapes, home devices and subscribed devices, onto
 * SDK device models. It resolves each record against the devices cached in the device manager. The
 * parse methods build a tag from MAC and product id, then reuse the manager's instance for that
 * tag or make a new XDevice. Every field is then copied in through the matching merge overload.
 * Because a cached instance is reused, merging changes the object the manager already holds, so
 * other holders of that object see the new values at once. mergeDeviceState is a separate rule for
 * combining two connection states.
 */
package cn.aldevia.sdk.v5.util;

import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.restful.api.app.HomeApi;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.model.XDevice;

public class DeviceHelper extends CoreDeviceHelper {

    /**
     * Key names for the gateway flag and the gateway id, which among the merges only the
     * subscribed-device DTO merge copies.
     */
    public static final String[] gatewayFieldKeys = {"is_gateway_device", "gateway_id"};

    /**
     * Swaps the given device for the manager's instance with the same device tag, so a caller
     * holding a detached copy gets the shared object. A null input or an unknown tag returns the
     * argument unchanged.
     */
    public static XDevice getDeviceIfExistInDeviceMgr(XDevice device) {
        if (device != null) {
            XLinkDeviceManager deviceManager = XLinkDeviceManager.getInstance();
            XDevice coreDevice = deviceManager.getDevice(device.getDeviceTag());
            if (coreDevice != null) {
                device = coreDevice;
            }
        }
        return device;
    }

    /**
     * Picks the stronger of two states, with CONNECTED above CONNECTING above everything else, and
     * argument order does not matter. For example, CONNECTING merged with DISCONNECTED gives
     * CONNECTING. Any pair holding neither of the first two, nulls included, gives DISCONNECTED.
     */
    public static XDevice.State mergeDeviceState(XDevice.State from, XDevice.State to) {
        if (from == XDevice.State.CONNECTED || to == XDevice.State.CONNECTED) {
            return XDevice.State.CONNECTED;
        } else if (from == XDevice.State.CONNECTING || to == XDevice.State.CONNECTING) {
            return XDevice.State.CONNECTING;
        } else {
            return XDevice.State.DISCONNECTED;
        }
    }

    /**
     * Copies a home-device record field by field and does nothing if either side is null. Fields
     * this method does not set, such as serial number, activation codes and gateway data, keep
     * target's current values.
     */
    public static void mergeHomeDevice(XLinkCoreDevice target, HomeApi.HomeDevicesResponse.Device source) {
        if (target != null && source != null) {
            target.setDeviceId(source.id);
            target.setMacAddress(source.mac);
            target.setIsActive(source.isActive);
            target.setDeviceName(source.name);
            target.setLastLogin(source.lastLogin);
            target.setActiveDate(source.activeDate);
            target.setIsOnline(source.isOnline);
            target.setMcuMod(source.mcuMod);
            // Whatever type the record holds for the versions is turned into text with
            // String.valueOf, so a value 3 is stored as "3".
            target.setMcuVersion(String.valueOf(source.mcuVersion));
            target.setFirmwareMod(source.firmwareMod);
            target.setDeviceName(source.name);
            target.setFirmwareVersion(String.valueOf(source.firmwareVersion));
            target.setProductId(source.productId);
            // Missing enum-like values fall back as follows: a missing role becomes 0 and a
            // missing subscription source becomes 0, while a missing authority stays null.
            target.setRole(source.role == null ? 0 : source.role.getValue());
            target.setAuthority(source.authority == null ? null : source.authority.getValue());
            target.setSubscriptionSource(source.source != null ? source.source.getValue() : 0);
        }
    }

    /**
     * Copies between two core device objects. It does not set the online flag or the gateway
     * fields, so target keeps its own values for those.
     */
    public static void mergeSubscribedDevice(XLinkCoreDevice target, XLinkCoreDevice source) {
        if (target != null && source != null) {
            target.setDeviceId(source.getDeviceId());
            target.setMacAddress(source.getMacAddress());
            target.setIsActive(source.isActive());
            target.setDeviceName(source.getDeviceName());
            target.setLastLogin(source.getLastLogin());
            target.setActiveDate(source.getActiveDate());
            target.setActiveCode(source.getActiveCode());
            target.setAuthorizeCode(source.getAuthorizeCode());
            target.setMcuMod(source.getMcuMod());
            target.setMcuVersion(source.getMcuVersion());
            target.setFirmwareMod(source.getFirmwareMod());
            target.setDeviceName(source.getDeviceName());
            target.setFirmwareVersion(source.getFirmwareVersion());
            target.setProductId(source.getProductId());
            target.setRole(source.getRole());
            target.setAuthority(source.getAuthority());
            target.setSN(source.getSN());
            target.setSubscriptionSource(source.getSubscriptionSource());
            target.setSubscribedDate(source.getSubscribedDate());
            target.setSoftIniDate(source.getSoftInitDate());
        }
    }

    /**
     * 优先取设备管理器中的持久化设备,合并属性
     *
     * @param source xlink原始dto
     * @return 设备管理器中的设备 or new XDevice
     */
    public static XDevice parseHomeDevice(HomeApi.HomeDevicesResponse.Device source) {
        if (source == null) {
            return null;
        }
        // The tag built from MAC and product id is the key used to look devices up. A record for a
        // device the manager already knows therefore updates that same object instead of producing
        // a second one.
        String deviceTag = generateDeviceTag(source.mac, source.productId);
        XLinkDeviceManager deviceManager = XLinkDeviceManager.getInstance();
        XDevice device = deviceManager.getDevice(deviceTag);
        if (device == null) {
            device = new XDevice();
        }
        // A cached device comes back changed in place. A new XDevice is returned without being
        // added to the manager here.
        mergeHomeDevice(device, source);
        return device;
    }

    /**
     * 优先取设备管理器中的持久化设备,合并属性
     *
     * @param source xlink原始dto
     * @return 设备管理器中的设备 or new XDevice
     */
    public static XDevice parseSubscribeDevice(DeviceApi.SubscribeDevicesResponse.Device source) {
        if (source == null) {
            return null;
        }
        // Same lookup as for home devices. Because source is the subscribed-device response type,
        // the merge below resolves to the DTO overload, not the core-device one.
        String deviceTag = generateDeviceTag(source.mac, source.productId);
        XLinkDeviceManager deviceManager = XLinkDeviceManager.getInstance();
        XDevice device = deviceManager.getDevice(deviceTag);
        if (device == null) {
            device = new XDevice();
        }
        mergeSubscribedDevice(device, source);
        return device;
    }

    /**
     * Copies the most fields of the three merges: besides the shared ones, it sets activation and
     * authorization codes, serial number, subscription and soft-init dates, and the gateway flag
     * and id. Versions are copied as given, without String.valueOf. A null on either side skips
     * everything.
     */
    public static void mergeSubscribedDevice(XLinkCoreDevice target, DeviceApi.SubscribeDevicesResponse.Device source) {
        if (target != null && source != null) {
            target.setDeviceId(source.id);
            target.setMacAddress(source.mac);
            target.setIsActive(source.isActive);
            target.setDeviceName(source.name);
            target.setLastLogin(source.lastLogin);
            target.setActiveDate(source.activeDate);
            target.setIsOnline(source.isOnline);
            target.setActiveCode(source.activeCode);
            target.setAuthorizeCode(source.authorizeCode);
            target.setMcuMod(source.mcuMod);
            target.setMcuVersion(source.mcuVersion);
            target.setFirmwareMod(source.firmwareMod);
            target.setDeviceName(source.name);
            target.setFirmwareVersion(source.firmwareVersion);
            target.setProductId(source.productId);
            // Same fallbacks as the home merge: a missing role gives 0, a missing authority stays
            // null, and a missing source gives 0.
            target.setRole(source.role == null ? 0 : source.role.getValue());
            target.setAuthority(source.authority == null ? null : source.authority.getValue());
            target.setSN(source.sn);
            target.setSubscriptionSource(source.source != null ? source.source.getValue() : 0);
            target.setSubscribedDate(source.subscribeDate);
            target.setSoftIniDate(source.softInitDate);
            target.setIsGatewayDevice(source.isGatewayDevice);
            target.setGatewayId(source.gatewayId);
        }
    }


}

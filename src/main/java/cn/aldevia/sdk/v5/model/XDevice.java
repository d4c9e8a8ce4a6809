package cn.aldevia.sdk.v5.model;

import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.util.DeviceHelper;

import java.io.Serializable;

/**
 * The device as the SDK hands it to the app. Connection states are not kept here but read from
 * XLinkDeviceManager by device tag, so any copy of a device reports the state of the managed one.
 * Serializable because the app passes devices between screens inside Intent extras.
 */
public class XDevice extends XLinkCoreDevice implements Serializable {

    /**
     * Connection state of a device. The order is part of the contract: the app switches on the
     * ordinals (1 = CONNECTED, 3 = DISCONNECTED), so DETACHED only holds place 0 and the SDK never
     * reports it.
     */
    public enum State {
        /**
         * Never reported; kept only so CONNECTED stays at ordinal 1 and DISCONNECTED at 3.
         */
        DETACHED,
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }

    /**
     * What changed in the device's cloud record: its subscription, its info or its properties.
     */
    public enum Event {
        SUBSCRIBE,
        UNSUBSCRIBE,
        INFO,
        PROPERTY
    }

    public XDevice() {
    }

    /**
     * Takes every field of a core device, e.g. one found by a LAN scan.
     */
    public XDevice(XLinkCoreDevice device) {
        copy(this, device, true);
    }

    /**
     * Final state: CONNECTED if the local or the cloud link is connected, else CONNECTING if one is
     * connecting, else DISCONNECTED (also for a device the manager does not hold).
     */
    public State getConnectionState() {
        // Read through the manager, so this copy reports the managed device's state, not a field
        // of its own.
        return XLinkDeviceManager.getInstance().getDeviceConnectedState(getDeviceTag());
    }

    public State getCloudConnectionState() {
        return XLinkDeviceManager.getInstance().getDeviceCloudState(getDeviceTag());
    }

    public State getLocalConnectionState() {
        return XLinkDeviceManager.getInstance().getDeviceLocalState(getDeviceTag());
    }

    /**
     * Takes the cloud record of another device (id, name, versions, role, dates, online and
     * gateway fields) and leaves the fields learned on the LAN (protocol, key exchange) alone.
     */
    public void mergeXDevice(XDevice device) {
        // Skips null, and skips itself, which would only copy fields onto themselves.
        if (device == null || device == this) {
            return;
        }
        DeviceHelper.mergeSubscribedDevice(this, (XLinkCoreDevice) device);
        // Set after the helper's merge, so gateway and online fields always take the other
        // device's values, whatever the helper did with them.
        setIsGatewayDevice(device.isGatewayDevice());
        setGatewayId(device.getGatewayId());
        setIsOnline(device.isOnline());
    }
}

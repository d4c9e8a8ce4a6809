/*
 * Carries one device change, either an online/offline property change or a subscription change,
 * into the device manager's queue. Each static factory fills only what its source gives:
 * fromPropChange sets online, fromSubscriptionChange sets state, and fromDevice sets the tag. No
 * factory sets both online and state. mergeSubscription lets a later entry take over an earlier
 * subscription entry's data. getState reports a missing state as UNSUBSCRIBE.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.notify.EventNotifyHelper;

public class DeviceChangeInfo {
    public static final int TYPE_PROP_CHANGE = 1;
    public static final int TYPE_SUBSCRIPTION = 2;
    public String deviceTag;
    public int deviceId;
    public XDevice.Event state;
    public boolean online;
    public int type;

    public static DeviceChangeInfo fromDevice(XLinkInnerDevice device, int type) {
        DeviceChangeInfo changeInfo = new DeviceChangeInfo();
        changeInfo.deviceId = device.getDeviceId();
        changeInfo.deviceTag = device.getDeviceTag();
        changeInfo.type = type;
        return changeInfo;
    }

    /**
     * Zero counts as invalid. Zero is also the field's default when no factory has set an id.
     */
    public boolean isDeviceIdValid() {
        return deviceId > 0;
    }

    public boolean isSubscribed() {
        return state == XDevice.Event.SUBSCRIBE;
    }

    @Override
    public String toString() {
        return new JsonBuilder()
                .put("deviceId", deviceId)
                .put("deviceTag", deviceTag)
                .put("type", type)
                .put("state", state)
                .put("isOnline", online)
                .toString();
    }

    public static DeviceChangeInfo fromPropChange(EventNotifyHelper.DevicePropChangeNotify changeNotify) {
        DeviceChangeInfo changeInfo = new DeviceChangeInfo();
        changeInfo.deviceId = changeNotify.device_id;
        changeInfo.type = TYPE_PROP_CHANGE;
        // A type other than "online" or "offline" leaves online at its default false, the same
        // value as "offline".
        if ("online".equals(changeNotify.type)) {
            changeInfo.online = true;
        } else if ("offline".equals(changeNotify.type)) {
            changeInfo.online = false;
        }
        return changeInfo;
    }

    public static DeviceChangeInfo fromSubscriptionChange(EventNotifyHelper.SubscriptionChangeNotify changeNotify) {
        DeviceChangeInfo changeInfo = new DeviceChangeInfo();
        changeInfo.deviceId = changeNotify.device_id;
        changeInfo.type = TYPE_SUBSCRIPTION;
        // A sub value other than 1 or 0 leaves state null, which getState then reports as
        // UNSUBSCRIBE.
        if (1 == changeNotify.sub) {
            changeInfo.state = XDevice.Event.SUBSCRIBE;
        } else if (0 == changeNotify.sub) {
            changeInfo.state = XDevice.Event.UNSUBSCRIBE;
        }
        return changeInfo;
    }

    public XDevice.Event getState() {
        return this.state != null ? state : XDevice.Event.UNSUBSCRIBE;
    }

    public void mergeSubscription(DeviceChangeInfo previousInfo) {
        // Only a previous subscription entry is copied; any other previous entry leaves this one
        // unchanged. When a copy happens, every field is replaced, including deviceId, deviceTag
        // and online. For example, a newer online=true prop change merged with an older
        // subscription entry that has online=false ends with online=false and type
        // TYPE_SUBSCRIPTION.
        if (previousInfo.type == TYPE_SUBSCRIPTION) {
            this.type = TYPE_SUBSCRIPTION;
            this.state = previousInfo.state;
            this.online = previousInfo.online;
            this.deviceId = previousInfo.deviceId;
            this.deviceTag = previousInfo.deviceTag;
        }
    }
}

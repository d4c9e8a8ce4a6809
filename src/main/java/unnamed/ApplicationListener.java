/*
 * Bridges the cloud SDK's data, user, connection, device-state and device-event callbacks to the
 * default EventBus, so other code reacts to posted events rather than to the SDK. The constructor
 * registers an ActivityLifecycleTracker on the application and passes it this listener. Data-point
 * updates are posted as DataPointUpdateEvent keyed by MAC address. Some device changes and states
 * are posted as UpdateListEvent, push messages as NotificationEvent, and connection states as the
 * raw state object.
 */
package unnamed;

import android.app.Application;

import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.model.XLinkDeviceEvent;
import cn.aldevia.sdk.v5.listener.XLinkCloudListener;
import cn.aldevia.sdk.v5.listener.XLinkDataListener;
import cn.aldevia.sdk.v5.listener.XLinkDeviceEventListener;
import cn.aldevia.sdk.v5.listener.XLinkDeviceStateListener;
import cn.aldevia.sdk.v5.listener.XLinkUserListener;
import cn.aldevia.sdk.v5.manager.CloudConnectionState;
import cn.aldevia.sdk.v5.model.EventNotify;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.notify.EventNotifyHelper;

import com.aldatix.app_base.BaseActivity;
import com.aldatix.app_base.eventbus_bean.DataPointUpdateEvent;
import com.aldatix.app_base.eventbus_bean.NotificationEvent;
import com.aldatix.app_base.eventbus_bean.UpdateListEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Single listener for the cloud SDK callbacks; each callback is turned into an event on
 * the event bus so screens never register with the SDK directly.
 */
public class ApplicationListener implements XLinkDataListener, XLinkUserListener, XLinkCloudListener, XLinkDeviceStateListener, XLinkDeviceEventListener {
    /**
     * A weak reference does not keep the activity alive, so get() can return null once the
     * activity is collected and callers must check for that.
     */
    public WeakReference<BaseActivity> currentActivity;

    public ApplicationListener(Application app) {
        new WeakReference<>(app);
        // Only lifecycle events that happen after this call reach the tracker, so activities
        // created earlier are not reported.
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    @Override
    public void onUserLogout(XLinkUserListener.LogoutReason reason) {
        switch (reason) {
            case TOKEN_EXPIRED:
                // 用户保活失败
                break;
            case SINGLE_SIGN_KICK_OFF:
                // 用户在其他设备重新登录
                break;
            default:
        }
    }

    @Override
    public void onCloudStateChanged(CloudConnectionState state) {
        // EventBus picks subscribers by the posted object's class, so receivers must take
        // CloudConnectionState itself as their parameter.
        EventBus.getDefault().post(state);
    }

    @Override
    public void onDataPointUpdate(XDevice device, List<XLinkDataPoint> dataPoints) {
        AppUtils.log("ApplicationListener", "数据端点变化：" + device.toString() + dataPoints.toString());
        // The event carries the device's MAC address, so subscribers have to match on the MAC to
        // tell devices apart.
        EventBus.getDefault().post(new DataPointUpdateEvent(device.getMacAddress(), dataPoints));
    }

    @Override
    public void onDeviceChanged(XDevice device, XDevice.Event event) {
        AppUtils.log("ApplicationListener", "设备订阅状态变化 = [" + device + "], event = [" + event + "]");
        // Only the event with ordinal 1 refreshes the device list
        if (event.ordinal() == 1) {
            // This event is built with no arguments, unlike the state-change events below, which
            // carry the state and the device.
            EventBus.getDefault().post(new UpdateListEvent());
        }
    }

    @Override
    public void onDeviceStateChanged(XDevice device, XDevice.State state) {
        // States with ordinal 1 and 3 refresh the device list
        switch (state.ordinal()) {
            // The switch depends on the enum's declaration order: reordering the State constants
            // changes which states post. Ordinals 0 and 2 post nothing, and any ordinal above 3
            // matches no case.
            case 0:
                device.getMacAddress();
                break;
            case 1:
                device.getMacAddress();
                // The posted event carries both the new state and the device it belongs to.
                EventBus.getDefault().post(new UpdateListEvent(state, device));
                break;
            case 2:
                device.getMacAddress();
                break;
            case 3:
                device.getMacAddress();
                EventBus.getDefault().post(new UpdateListEvent(state, device));
                break;
        }
    }

    @Override
    public void onDeviceEventNotify(XDevice device, List<XLinkDeviceEvent> list, int i) {

    }

    @Override
    public void onEventNotify(EventNotify notify) {
        // Type 2 is parsed as a data-point alert and type 4 as a push message; type 3 and any
        // other type do nothing in this switch.
        switch (notify.messageType) {
            case 2:
                // The parsed alert is only logged; no event is posted for it.
                EventNotifyHelper.DataPointAlertNotify alertNotify = EventNotifyHelper.parseDataPointAlertNotify(notify.payload);
                AppUtils.log("ApplicationListener", "设备告警： " + alertNotify.index + " " + alertNotify.msg + " " + alertNotify.value);
                break;
            case 3:
                break;
            case 4:
                EventNotifyHelper.PushMsgNotify pushMsgNotify = EventNotifyHelper.parsePushMsgNotify(notify.payload);
                AppUtils.log("ApplicationListener", "BaseAplication推送来自云智易onEventNotify: " + pushMsgNotify.toString());
                // Only the title and content of the push message reach subscribers.
                EventBus.getDefault().post(new NotificationEvent(pushMsgNotify.title, pushMsgNotify.content));
                break;
        }

        try {
            byte[] payload = notify.payload;
            int topicLength = payload[0] << 2 | payload[1];
            String topic = new String(payload, 2, topicLength & 0xFF);
        } catch (Exception e) {
            String hex = "onEventNotify: " + notify;
            e.printStackTrace();
        }
    }
}

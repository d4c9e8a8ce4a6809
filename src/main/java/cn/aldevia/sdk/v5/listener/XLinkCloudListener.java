package cn.aldevia.sdk.v5.listener;

import cn.aldevia.sdk.v5.manager.CloudConnectionState;
import cn.aldevia.sdk.v5.model.EventNotify;

/**
 * Told when the cloud connection changes state and when the cloud pushes an event notification.
 */
public interface XLinkCloudListener {
    void onCloudStateChanged(CloudConnectionState state);

    /**
     * The payload in notify is parsed by messageType through EventNotifyHelper.
     */
    void onEventNotify(EventNotify notify);
}

/*
 * Wraps one home message notification from the SDK's notify helper as a single object; the setter
 * can replace it later, and the field is public as well.
 */
package com.aldatix.app_base.eventbus_bean;

import cn.aldevia.sdk.v5.module.notify.EventNotifyHelper;

public class DeleteHomeEvent {
    public EventNotifyHelper.HomeMessageNotify mNotify;

    public DeleteHomeEvent(EventNotifyHelper.HomeMessageNotify notify) {
        this.mNotify = notify;
    }

    public EventNotifyHelper.HomeMessageNotify getNotify() {
        return mNotify;
    }

    public void setNotify(EventNotifyHelper.HomeMessageNotify notify) {
        mNotify = notify;
    }
}

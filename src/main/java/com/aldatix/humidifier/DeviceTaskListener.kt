/*
 * Adapts an SDK task listener to a DeviceOperationCallback: the XDevice from a completed task goes
 * to onSuccess, an error goes to onFailure, start is ignored, and a null callback drops both.
 */
package com.aldatix.humidifier

import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.v5.listener.XLinkTaskListener
import cn.aldevia.sdk.v5.model.XDevice
import unnamed.DeviceOperationCallback

class DeviceTaskListener(private val listener: DeviceOperationCallback?) : XLinkTaskListener<XDevice>() {
    override fun onStart() {}
    override fun onComplete(o: XDevice?) {
        val device = o as XDevice?
        listener?.onSuccess(device)
    }

    override fun onError(e: XLinkCoreException) {
        listener?.onFailure(e)
    }
}

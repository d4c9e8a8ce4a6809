/*
 * Passes an SDK task's result on to an optional callback: completion reports success with the
 * device, an error reports failure, and start does nothing.
 */
package com.aldatix.humidifier

import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.v5.listener.XLinkTaskListener
import cn.aldevia.sdk.v5.model.XDevice
import unnamed.SetDataPointCallback

/**
 * With a null callback, every result is dropped.
 */
class SetDataPointListener(private val callback: SetDataPointCallback?) : XLinkTaskListener<XDevice>() {
    override fun onStart() {
    }

    override fun onComplete(o: XDevice) {
        callback?.onSuccess(o as XDevice)
    }

    override fun onError(e: XLinkCoreException) {
        callback?.onFailure(e)
    }
}

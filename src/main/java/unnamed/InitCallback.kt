/*
 * Handles the outcome of a device operation started from the disinfect detail screen by writing a
 * fixed log line under its logTag. The user sees nothing, and the exception passed to onFailure is
 * not recorded.
 */
package unnamed

import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.v5.model.XDevice

import com.aldatix.humidifier.DisinfectDetailActivity

/**
 * 功能介绍：eco 设置结果的回调，只记录日志
 */
class InitCallback(val activity: DisinfectDetailActivity) :
    DeviceOperationCallback {
    override fun onSuccess(xDevice: XDevice) {
        AppUtils.v(activity.logTag, "eco  Sucess!")
    }

    override fun onFailure(e: XLinkCoreException) {
        AppUtils.v(activity.logTag, "eco  Failure!")
    }
}

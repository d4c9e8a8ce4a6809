/*
 * Only logs, at verbose level under the activity's tag, whether the eco device operation succeeded
 * or failed.
 */
package unnamed

import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.v5.model.XDevice

import com.aldatix.humidifier.DisInfectSettingActivity

internal class EcoCallback(@JvmField val activity: DisInfectSettingActivity) : DeviceOperationCallback {
    override fun onSuccess(xDevice: XDevice) {
        AppUtils.v(activity.logTag, "eco  Sucess!")
    }

    override fun onFailure(e: XLinkCoreException) {
        AppUtils.v(activity.logTag, "eco  Failure!")
    }
}

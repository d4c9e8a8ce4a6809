/*
 * Reports the result of an auto-mode setting request to the settings screen. Both outcomes are
 * logged under the activity's tag. A failure always shows a short failure toast, and a success
 * shows a toast only in one case.
 */
package unnamed

import android.widget.Toast

import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.v5.model.XDevice

import com.aldatix.humidifier.AlSettingActivity

/**
 * 功能介绍：
 *           自动模式设置结果的回调
 */
class AutoSetListener(val activity: AlSettingActivity, val enabled: Boolean) :
    DeviceOperationCallback {
    override fun onSuccess(xDevice: XDevice) {
        AppUtils.v(activity.tag, "auto  Sucess!")
        // The success toast appears only when the listener was built with enabled false; with
        // enabled true, a success is only logged.
        if (!enabled) {
            Toast.makeText(
                activity, activity.getString(R.string.set_success),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    override fun onFailure(e: XLinkCoreException) {
        AppUtils.v(activity.tag, "auto  Failure!")
        //提示自动模式设置失败
        Toast.makeText(
            activity, activity.getString(R.string.set_failure)
            , Toast.LENGTH_SHORT
        ).show()
    }
}

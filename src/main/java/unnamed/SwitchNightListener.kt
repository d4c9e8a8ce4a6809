/*
 * Handles the result of a night-switch request. A success sets the screen's night switch to the
 * requested state and shows a success toast. A failure only shows a failure toast and leaves the
 * switch as it was.
 */
package unnamed

import android.widget.Toast

import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.v5.model.XDevice

import com.aldatix.app_base.widget.SwitchView
import com.aldatix.humidifier.AlSettingActivity

/**
 * 功能介绍：夜间开关设置结果的回调，成功后同步开关状态并提示
 */
class SwitchNightListener(
    val activity: AlSettingActivity,
    val enabled: Boolean
) : DeviceOperationCallback {
    /**
     * The night_sw view must be a SwitchView, or the cast here throws ClassCastException.
     */
    override fun onSuccess(xDevice: XDevice) {
        (activity.findCachedViewById(R.id.night_sw) as SwitchView).toggleSwitch(enabled)
        Toast.makeText(
            activity, activity.getString(R.string.set_success),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onFailure(e: XLinkCoreException) {
        Toast.makeText(
            activity, activity.getString(R.string.set_failure)
            , Toast.LENGTH_SHORT
        ).show()
    }


}

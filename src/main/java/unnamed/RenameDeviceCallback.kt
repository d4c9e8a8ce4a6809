/*
 * Handles the response to renaming a device for the settings activity, recording in nameChanged
 * whether the rename succeeded. On success, the activity stores the name returned by the server,
 * shows it in the name field, and shows a short toast.
 */
package unnamed

import android.widget.EditText
import android.widget.Toast

import cn.aldevia.restful.XLinkCallback
import cn.aldevia.restful.XLinkRestfulError
import cn.aldevia.restful.api.app.DeviceApi
import cn.aldevia.sdk.v5.model.XDevice

import com.aldatix.humidifier.DisInfectSettingActivity

class RenameDeviceCallback(@JvmField val activity: DisInfectSettingActivity, name: String, device: XDevice) : XLinkCallback<DeviceApi.DeviceResponse>() {

    override fun onApiError(error: XLinkRestfulError.ErrorWrapper.Error) {
        AppUtils.v(activity.logTag, "alterDeviceName_error:" + error.msg)
        // API errors and HTTP errors both only log the message and leave the displayed name
        // unchanged.
        activity.nameChanged = (false)
    }

    override fun onHttpError(throwable: Throwable) {
        AppUtils.v(activity.logTag, "alterDeviceName_error:" + throwable.message)
        activity.nameChanged = (false)
    }

    override fun onSuccess(alterDeviceNameResp: DeviceApi.DeviceResponse) {
        AppUtils.v(activity.logTag, "newDeviceName:" + alterDeviceNameResp.name)
        activity.deviceName = (alterDeviceNameResp.name)
        val width = DisplayUtils.getStringWidth(activity.deviceName)
        // When DisplayUtils reports a width above 6, the field shows the first 6 characters
        // followed by "...", while deviceName keeps the full name.
        if (width > 6) {
            val name = activity.deviceName
            (activity.findCachedViewById(HumidifierViewIds.device_name_et) as EditText).setText(name.subSequence(0, 6).toString() + "...")
        } else {
            (activity.findCachedViewById(HumidifierViewIds.device_name_et) as EditText).setText(activity.deviceName)
        }
        Toast.makeText(activity, "名称修改成功", android.widget.Toast.LENGTH_SHORT).show()
        activity.nameChanged = (true)
    }

}

/*
 * Handles the result of a share-device task for the settings activity. On success, the invite code
 * gets the "SQR:" prefix and is encoded as a QR bitmap, which is shown in a popup that cannot be
 * closed by touching outside it. On error, the message is shown and the share button is enabled
 * again. onStart does nothing.
 */
package unnamed

import android.graphics.Bitmap
import android.widget.Button

import cn.aldevia.restful.api.app.DeviceApi
import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.v5.listener.XLinkTaskListener

import com.example.qrlibrary.qrcode.utils.QRCodeUtil
import com.lxj.xpopup.XPopup
import com.aldatix.humidifier.DisInfectSettingActivity
import com.aldatix.humidifier.ShareQrDialog

class DisInfectShareDeviceListener(@JvmField val activity: DisInfectSettingActivity) : XLinkTaskListener<DeviceApi.ShareDeviceResponse>() {

    override fun onComplete(shareDeviceResponse: DeviceApi.ShareDeviceResponse) {
        val code = shareDeviceResponse.inviteCode
        AppUtils.log(activity.logTag, "邀请信息：$code")
        val bitmap: Bitmap = QRCodeUtil.CreateTwoDCode("SQR:$code")
        val shareQrPopup = ShareQrDialog(this, bitmap, activity)
        XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(shareQrPopup).show()
    }

    open override fun onStart() {

    }

    override fun onError(exception: XLinkCoreException) {
        // Enabling the button again lets the user retry the share.
        AppUtils.showMessage(activity, exception.message)
        (activity.findCachedViewById(HumidifierViewIds.share_device_btn) as Button).setEnabled(true)
    }

}

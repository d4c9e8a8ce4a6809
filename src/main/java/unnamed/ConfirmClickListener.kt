/*
 * Dialog click listener that asks the activity to delete the given device, whichever button was
 * pressed.
 */
package unnamed

import android.content.DialogInterface

import cn.aldevia.sdk.v5.model.XDevice

import com.aldatix.humidifier.DisInfectSettingActivity

class ConfirmClickListener(@JvmField val activity: DisInfectSettingActivity, @JvmField val device: XDevice?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.deleteDevice(device)
    }
}

/*
 * When the popup closes, sets the disinfect settings window's alpha back to fully opaque.
 */
package unnamed

import android.widget.PopupWindow

import com.aldatix.humidifier.DisInfectSettingActivity

/**
 * 功能介绍：
 *    弹窗关闭时恢复窗口明亮
 */
class DimResetListener(val activity: DisInfectSettingActivity) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        //恢复明亮

        activity.window.apply {
            val layoutParams = attributes
            layoutParams.alpha = 1.0f
            // Writing the params back through setAttributes is what tells the window that the
            // alpha has changed.
            attributes = layoutParams
        }
    }
}

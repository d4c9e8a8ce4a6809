/*
 * Centre popup that collects a new device name for DisInfectSettingActivity and sends it to the
 * cloud. onCreate fills the field with the current name and wires the buttons. Confirm validates
 * the trimmed text and starts an asynchronous updateDeviceInfo call, whose outcome
 * RenameDeviceCallback handles. It then locks the activity's name field and dismisses without
 * waiting. applySize keeps the box above the navigation bar in portrait.
 */
package com.aldatix.humidifier

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import cn.aldevia.restful.XLinkRestful
import cn.aldevia.restful.api.app.DeviceApi
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AppDimenIds
import com.aldatix.humidifier.R.layout as LayoutIds
import unnamed.NavigationBarUtils
import unnamed.RenameDeviceCallback
import unnamed.StringResourceIds
import unnamed.HumidifierViewIds as ViewIds

class EditNameDialog(
    private val activity: DisInfectSettingActivity, private val currentName: String, context: Context
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return LayoutIds.prompt_edit_name_neo
    }

    /**
     * Centres the box with s_d_100 margins on each side. In portrait the bottom padding is the
     * navigation bar height and side padding is cleared. At 90 or 270 only the bottom padding is
     * zeroed, and at 180 padding is left unchanged.
     */
    override fun applySize(changed: Boolean) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val display = windowManager!!.defaultDisplay

        val rotation = display.rotation
        val content: View = popupContentView
        val layoutParams = content.layoutParams as FrameLayout.LayoutParams?
        layoutParams!!.gravity = Gravity.CENTER
        layoutParams.leftMargin =
            resources.getDimension(AppDimenIds.s_d_100).toInt()
        layoutParams.rightMargin =
            resources.getDimension(AppDimenIds.s_d_100).toInt()
        content.layoutParams = layoutParams
        val mBottomMarin = NavigationBarUtils.getNavigationBarHeight(activity)
        when (rotation) {
            Surface.ROTATION_0 -> {
                content.setPadding(
                    0,
                    content.paddingTop,
                    0,
                    mBottomMarin
                )
            }

            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                content.setPadding(
                    content.paddingLeft,
                    content.paddingTop,
                    content.paddingRight,
                    0
                )
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val name_et = findViewById<EditText>(ViewIds.name_et)
        name_et.setText(currentName)
        name_et.requestFocus()
        // Puts the caret at the end so typing extends the current name.
        name_et.setSelection(name_et.text.length)
        showSoftInput(name_et)
        val confirm = findViewById<View>(ViewIds.comfirm_btn)
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var name: String = name_et.text.toString().trim()
                when {
                    // An empty or all-space entry keeps the dialog open, shows a toast and
                    // disables the activity's field.
                    TextUtils.isEmpty(name) -> {
                        activity.hideSoftKeyboard()
                        activity.findViewById<EditText>(ViewIds.device_name_et).isEnabled = false
                        val msg = activity.getString(StringResourceIds.input_new_name)
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The limit is 40 UTF-8 bytes, not characters: 40 ASCII letters pass, but 14
                    // CJK characters at 3 bytes each make 42 and are rejected with the dialog left
                    // open.
                    name.toByteArray(Charsets.UTF_8).size > 40 -> {
                        val msg = activity.getString(StringResourceIds.name_long)
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                val xDevice = activity.deviceBean?.xDevice

                // With no device nothing is sent, but the dialog still closes. Otherwise the
                // request carries the name and the device SN and is addressed by product id and
                // device id.
                if (xDevice != null) {
                    val request = DeviceApi.DeviceRequest()
                    request.name = name
                    request.sn = xDevice.getSN()
                    val deviceUpdate = XLinkRestful.getApplicationApi()
                        .updateDeviceInfo(
                            xDevice.getProductId(),
                            xDevice.getDeviceId(),
                            request
                        )
                    deviceUpdate
                        .enqueue(RenameDeviceCallback(activity, name, xDevice))
                }
                // Runs right after enqueue, so the field is locked and the dialog gone before the
                // server answers.
                activity.findViewById<EditText>(ViewIds.device_name_et).clearFocus()
                activity.findViewById<EditText>(ViewIds.device_name_et).isEnabled = false
                activity.hideSoftKeyboard()
                dismiss()
            }
        })
        val cancel = findViewById<View>(ViewIds.cancel_btn)
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.findViewById<EditText>(ViewIds.device_name_et).isEnabled = false
                dismiss()
            }
        })
    }
}

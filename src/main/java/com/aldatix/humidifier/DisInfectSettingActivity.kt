/*
 * Shows and edits the settings of one disinfection device that arrives as a serialized DeviceBean
 * under "xDevice". The bean's XDevice and data point list are kept as shared state. refreshViews
 * reads the list to set each toggle's selection and colour, and onDataPointUpdateEvent patches the
 * list from EventBus events for the same MAC and then redraws. Clicks write new values to the
 * device through setDataPoints. Renaming, sharing by QR code and removal go through dialogs and
 * SDK tasks. Leaving returns result code 1 with the name and device id when nameChanged is set.
 */
package com.aldatix.humidifier

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.aldevia.restful.XLinkRestfulEnum
import cn.aldevia.sdk.core.model.DataPointValueType
import cn.aldevia.sdk.core.model.XLinkDataPoint
import cn.aldevia.sdk.v5.model.XDevice
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask
import cn.aldevia.sdk.v5.module.http.XLinkRemoveDeviceTask
import cn.aldevia.sdk.v5.module.main.XLinkSDK
import cn.aldevia.sdk.v5.module.share.XLinkShareDeviceTask
import com.lxj.xpopup.XPopup
import com.aldatix.app_base.eventbus_bean.DataPointUpdateEvent
import com.aldatix.app_base.widget.CommonPopupView
import org.greenrobot.eventbus.ThreadMode
import com.aldatix.humidifier.R.color as ColorIds
import unnamed.ConfirmClickListener
import unnamed.DeviceBean
import unnamed.DeviceOperationCallback
import unnamed.DimResetListener
import unnamed.DisplayUtils
import unnamed.DrawableIds
import unnamed.EcoCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.aldatix.humidifier.R.layout as LayoutIds
import unnamed.LoadingDialog
import unnamed.PhotoPopupWindow
import unnamed.RemoveDeviceListener
import com.aldatix.humidifier.R.drawable as ShapeIds
import unnamed.DisInfectShareDeviceListener
import unnamed.StringResourceIds
import unnamed.HumidifierViewIds as ViewIds

class DisInfectSettingActivity : HumidifierBaseActivity(), View.OnClickListener{
    val logTag : String = "DisInfectSettingActivit"
    private val DEVICE_UPDATE_MODEL: Int = 2
    var deviceName = ""
    var deviceBean : DeviceBean? = null
    var device: XDevice? = null
    /**
     * Searched by index in findDataPoint and patched in place by onDataPointUpdateEvent; while it
     * is null, no point is shown or updated.
     */
    var dataPoints: MutableList<XLinkDataPoint>? = null
    private val deviceIdKey = "device_id"

    /**
     * Read only when leaving the screen, through the toolbar back area or the back key, to decide
     * whether a result is sent.
     */
    var nameChanged = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast expects the launching intent to carry a DeviceBean under "xDevice"; dataPoints
        // and device are both taken from it.
        deviceBean = intent.getSerializableExtra("xDevice") as DeviceBean
        setContentView(LayoutIds.activity_setting_dis_new)
        dataPoints = deviceBean?.dataPoints
        device = deviceBean?.xDevice

        findViewById<Button>(ViewIds.share_device_btn).setOnClickListener(this)
        findViewById<Button>(ViewIds.delete_device_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.tbv_rl_left).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.edit_name_iv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.toolbar_title_tv).setText(getString(StringResourceIds.setting))
        findViewById<TextView>(ViewIds.toolbar_title_tv).setTextColor(Color.WHITE)
        val dialog = LoadingDialog(this)
        // Registered before refreshViews so live data point events reach this screen; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this)
        findViewById<TextView>(ViewIds.smartLightTv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.first_filter_tv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.thrg_filter_tv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.gbcode_select_tv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.ascode_select_tv).setOnClickListener(this)
        findViewById<TextView>(ViewIds.night_time_set_tv).setOnClickListener(this)

        // Both filter items start selected and coloured; their clicks only open reset dialogs and
        // never change this state.
        findViewById<TextView>(ViewIds.first_filter_tv).setSelected(true)
        findViewById<TextView>(ViewIds.thrg_filter_tv).setSelected(true)
        updateTextColor(findViewById<TextView>(ViewIds.first_filter_tv))
        updateTextColor(findViewById<TextView>(ViewIds.thrg_filter_tv))

        // The drawable depends only on whether DisplayUtils reports a Chinese locale, and it is
        // drawn above the text.
        val filterDrawable = if (DisplayUtils.isChinese()) {
            getResources().getDrawable(ShapeIds.selector_ascode_select_dis)
        } else {
            getResources().getDrawable(ShapeIds.selector_ascode_select_dis_en)
        }
        findViewById<TextView>(ViewIds.ascode_select_tv).setCompoundDrawablesWithIntrinsicBounds(null,filterDrawable, null, null)

        val filterOutDrawable= if (DisplayUtils.isChinese()) {
            getResources().getDrawable(ShapeIds.selector_gbcode_select_dis)
        } else {
            getResources().getDrawable(ShapeIds.selector_gbcode_select_dis_en)
        }
        findViewById<TextView>(ViewIds.gbcode_select_tv).setCompoundDrawablesWithIntrinsicBounds(null,filterOutDrawable, null, null)

        // An empty device name falls back to the lifaair_disinfect string, which then seeds the
        // rename dialog and any returned result.
        deviceBean?.let {
            deviceName = if (it.xDevice.getDeviceName() == "") resources.getString(StringResourceIds.lifaair_disinfect) else it.xDevice.getDeviceName()
        }
        // Shortened only on screen: when DisplayUtils reports a width above 6, the first six
        // characters plus "..." are shown, while deviceName keeps the full text.
        if (DisplayUtils.getStringWidth(deviceName) > 6) {
            val newName = deviceName.subSequence(0, 6).toString() + "..."
            findViewById<EditText>(ViewIds.device_name_et).setText(newName)
        } else {
            findViewById<EditText>(ViewIds.device_name_et).setText(deviceName)
        }

        // Stays read-only here; renaming happens in EditNameDialog, and the focus listener only
        // swaps the icon between the ok and edit images.
        findViewById<EditText>(ViewIds.device_name_et).setEnabled(false)
        findViewById<EditText>(ViewIds.device_name_et)!!.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    findViewById<ImageView>(ViewIds.edit_name_iv).setImageResource(DrawableIds.ok_icon)
                } else {
                    findViewById<ImageView>(ViewIds.edit_name_iv).setImageResource(DrawableIds.edit_device_name)
                }
            }
        }
        deviceBean?.let {
            val mac = findViewById<TextView>(ViewIds.device_address_tv)
            mac.setText(handleMAC(it.xDevice.getMacAddress()))
            findViewById<TextView>(ViewIds.firmware_version_tv).setText("V" + it.xDevice.getFirmwareVersion())
        }

        // Any touch on the root layout hides the keyboard; returning false lets the touch carry on
        // as usual.
        findViewById<View>(ViewIds.setting_rlyt).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                this@DisInfectSettingActivity.hideSoftKeyboard()
                return false
            }
        })
        refreshViews()


        findViewById<ImageView>(ViewIds.humidifier_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPopup(DrawableIds.disinfect_big)
            }
        })
        // Data point 11 receives the current time in seconds
          setDataPoints(EcoCallback(this), XLinkDataPoint(11, DataPointValueType.UINT, (System.currentTimeMillis() / 1000)));
    }

    /**
     * Asks before writing a BOOL data point. Confirm sends the value with a null callback, so the
     * outcome is not reported; cancel, back and an outside tap write nothing.
     */
    private fun showResetDialog(
        title: String,
        content: String,
        dataPointIndex: Int,
        value: Any?
    ) {
        val commonPopupView = CommonPopupView(this, title, content)
        commonPopupView.setOnItemClickListener(object : CommonPopupView.ItemClickListener {
            override fun onConfirm() {
                setDataPoints(
                    null,
                    XLinkDataPoint(dataPointIndex, DataPointValueType.BOOL, value)
                )
            }

            override fun onCancel() {}
        })
        XPopup.Builder(this)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(commonPopupView)
            .show()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == ViewIds.tbv_rl_left) {
            if (nameChanged) {
                val resultIntent = Intent()
                resultIntent.putExtra("new_name", deviceName)
                var deviceId: Int? = null
                deviceBean?.xDevice?.let {
                    deviceId = it.getDeviceId()
                }
                resultIntent.putExtra(deviceIdKey, deviceId)
                // Result code 1 carries "new_name" and the device id; when nameChanged is false,
                // finish runs without setting a result.
                setResult(1, resultIntent)
            }
            finish()
        } else if (id == ViewIds.edit_name_iv) {
            // Enabled only while the dialog is open; EditNameDialog disables it again on confirm
            // and on cancel.
            findViewById<EditText>(ViewIds.device_name_et).setEnabled(true)
            val curDeviceName = deviceName
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(
                    EditNameDialog(this, curDeviceName, this)
                )
                .show()
        } else if (id == ViewIds.share_device_btn) {
            val xDevice = deviceBean?.xDevice
            // Disabled so repeated taps cannot start more share tasks; ShareQrDialog enables it
            // again when it is created.
            findViewById<Button>(ViewIds.share_device_btn).isEnabled = false
            XLinkSDK.startTask(
                XLinkShareDeviceTask.newBuilder()
                    .setXDevice(xDevice)
                    .setMode(XLinkRestfulEnum.ShareMode.QR_CODE)
                    .setExpired(7200)
                    .setAuthority(XLinkRestfulEnum.DeviceAuthority.RW)
                    .setListener(DisInfectShareDeviceListener(this))
                    .build()
            )
        } else if (id == ViewIds.delete_device_btn) {
            val xDevice = deviceBean?.xDevice
            val dialog = AlertDialog.Builder(this)
            dialog.setMessage(getString(StringResourceIds.delete_device_tip))
            dialog.setNegativeButton(StringResourceIds.str_qx, null)
            dialog.setTitle(getString(StringResourceIds.delete_device))
            dialog.setCancelable(false)
            // Removal starts only from the positive button, through ConfirmClickListener;
            // setCancelable(false) stops back from closing the dialog.
            dialog.setPositiveButton(StringResourceIds.sure, ConfirmClickListener(this,xDevice))
            dialog.show()
        } else if (id == ViewIds.smartLightTv) {
            // Sends the opposite of the current selection to data point 6 and then flips the item,
            // so a selected item sends false and turns unselected without waiting for the write
            // result.
            setDataPoints(null,XLinkDataPoint(
                6,
                DataPointValueType.BOOL,
                !findViewById<TextView>(ViewIds.smartLightTv).isSelected
            ))
            findViewById<TextView>(ViewIds.smartLightTv).setSelected(!v!!.isSelected)
            updateTextColor(findViewById<TextView>(ViewIds.smartLightTv))
        } else if (id == ViewIds.night_time_set_tv) {
            if (findViewById<TextView>(ViewIds.night_time_set_tv).isSelected()) {
            }
            val intent = Intent(this, NightSettingActivity::class.java)
            intent.putExtra("xDevice", deviceBean)
            startActivityForResult(intent,1)
        } else if (id == ViewIds.first_filter_tv) {
            var title = getString(StringResourceIds.first_filter_reset)
            var content = getString(StringResourceIds.first_filter_reset_tip)
            // The filter resets write true to data point 5 here and to 4 below, and only after the
            // dialog is confirmed.
            showResetDialog(
                title,
                content,
                5,
                true
            )
        } else if (id == ViewIds.thrg_filter_tv) {
            var title = getString(StringResourceIds.thirdg_filter_reset)
            var content = getString(StringResourceIds.filter_reset_tip )
            showResetDialog(
                title,
                content,
                4,
                true
            )
        }
        else if (id == ViewIds.gbcode_select_tv) {
            // refreshViews reads data point 10 as 0 for gbcode and any other value for ascode.
            // Clicking a selected gbcode sends 1 and leaves ascode selected. Clicking an
            // unselected gbcode sends 0 and selects it, so the two items always end up opposite.
            setDataPoints(null,XLinkDataPoint(
                10,
                DataPointValueType.SHORT,
                if (findViewById<TextView>(ViewIds.gbcode_select_tv).isSelected) 1 else 0
            ))
            findViewById<TextView>(ViewIds.gbcode_select_tv).setSelected(!v!!.isSelected)
            findViewById<TextView>(ViewIds.ascode_select_tv).setSelected (!findViewById<TextView>(ViewIds.gbcode_select_tv).isSelected)
            updateTextColor(findViewById<TextView>(ViewIds.gbcode_select_tv))
            updateTextColor(findViewById<TextView>(ViewIds.ascode_select_tv))
        } else if (id == ViewIds.ascode_select_tv) {
            // This mirrors the gbcode branch: clicking a selected ascode sends 0, and an
            // unselected one sends 1.
            setDataPoints(null,XLinkDataPoint(
                10,
                DataPointValueType.SHORT,
                if (findViewById<TextView>(ViewIds.ascode_select_tv).isSelected) 0 else 1
            ))
            findViewById<TextView>(ViewIds.ascode_select_tv).setSelected (!v!!.isSelected)
            findViewById<TextView>(ViewIds.gbcode_select_tv).setSelected(!findViewById<TextView>(ViewIds.ascode_select_tv).isSelected)
            updateTextColor(findViewById<TextView>(ViewIds.gbcode_select_tv))
            updateTextColor(findViewById<TextView>(ViewIds.ascode_select_tv))
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to the finished activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataPointUpdateEvent(event: DataPointUpdateEvent?) {
        if (event == null) return
        // Ignores events for other MAC addresses, and ignores every event when no device is set.
        if (device == null || event.getMac() != device!!.getMacAddress()) return
        var eventData: Boolean = true
        // Each incoming point replaces the stored point with the same index. Points whose index is
        // not stored are dropped, so the list never grows.
        for (d in event.getPoints()) {
            // With no stored list, nothing is updated or redrawn; an event with no points still
            // triggers a refresh.
            if (dataPoints == null) {
                eventData = false
                break
            }
            for (j in dataPoints!!.indices) {
                if (d.getIndex() == dataPoints!![j].getIndex()) {
                    dataPoints!![j] = d
                    break
                }
            }
        }
        if (eventData) {
            refreshViews()
        }
    }

    /**
     * The back key takes the same result path as the toolbar back area and consumes the event;
     * other keys get default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (nameChanged) {
                val resultIntent = Intent()
                resultIntent.putExtra("new_name", deviceName)
                var deviceId: Int? = null
                deviceBean?.let {
                    it.xDevice?.let { xDevice ->
                        deviceId = xDevice.getDeviceId()
                    }
                }

                resultIntent.putExtra(deviceIdKey, deviceId)
                setResult(1, resultIntent)
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * A linear scan that returns the first point with the index, or null when the list is null or
     * has no match.
     */
    private fun findDataPoint(dpIndex: Int): XLinkDataPoint? {
        dataPoints?.let {
            for (point in it) {
                if (dpIndex == point.getIndex()) {
                    return point
                }
            }
        }
        return null
    }

    /**
     * Sends all given points in one SDK task, and DeviceTaskListener passes the outcome to
     * callback. Throws when device is null, so device must be set first.
     */
    private fun setDataPoints(callback: DeviceOperationCallback?, vararg xLinkDataPoints: XLinkDataPoint) {
        if (device == null) {
            throw NullPointerException("xDevice is null !!")
        }
        XLinkSDK.startTask(
            XLinkSetDataPointTask.newBuilder()
                .setXDevice(device!!)
                .setDataPoints(listOf(*xLinkDataPoints))
                .setListener(DeviceTaskListener(callback))
                .build())
    }

    /**
     * Each section runs only if its data point exists: 6 sets the light item and 7 the night item,
     * and 10 selects gbcode for 0 and ascode otherwise. The casts expect Boolean for 6 and 7 and
     * Short for 10.
     */
    private fun refreshViews() {
        if (findDataPoint(6) != null) {
            var showLight = findDataPoint(6)?.value as Boolean
            findViewById<TextView>(ViewIds.smartLightTv).setSelected(showLight)
            updateTextColor( findViewById<TextView>(ViewIds.smartLightTv))

        }

        var nightPoint = findDataPoint(7)
        nightPoint?.let {
             findViewById<TextView>(ViewIds.night_time_set_tv).setSelected(it.value as Boolean)
            updateTextColor( findViewById<TextView>(ViewIds.night_time_set_tv))
        }

        findDataPoint(10)?.let {
            if ((it?.value as Short).toInt() == 0) {
                findViewById<TextView>(ViewIds.gbcode_select_tv).setSelected(true)
                findViewById<TextView>(ViewIds.ascode_select_tv).setSelected(false)
            } else {
                findViewById<TextView>(ViewIds.gbcode_select_tv).setSelected(false)
                findViewById<TextView>(ViewIds.ascode_select_tv).setSelected(true)

            }
            updateTextColor( findViewById<TextView>(ViewIds.gbcode_select_tv))
            updateTextColor( findViewById<TextView>(ViewIds.ascode_select_tv))
        }

     }

    /**
     * Selected items use blue_5290 and all others white; call it after every setSelected so the
     * colour matches the selection.
     */
    private fun updateTextColor(view: TextView) {
        view.setTextColor(
            if (view.isSelected) {
                getContext().getResources().getColor(ColorIds.blue_5290)
            } else {
                getContext().getResources().getColor(ColorIds.white)
            }
        )
    }

    /**
     * Shows the picture centred on the root layout, offset by 7 and 112, and sets this window to
     * alpha 0.5; the dismiss listener receives this activity.
     */
    private fun showPopup(id: Int) {
        val popupWindow = PhotoPopupWindow(this)
        popupWindow.showPicture(id)
        val params = getWindow().getAttributes()
        params.alpha = 0.5f
        getWindow().setAttributes(params)
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        popupWindow.showAtLocation(findViewById<View>(ViewIds.setting_rlyt), Gravity.CENTER, 7, 112)
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod)
        popupWindow.setOnDismissListener(DimResetListener(this))
    }

   

    /**
     * Removes the given device, not necessarily the device field, and reports the outcome to
     * RemoveDeviceListener.
     */
    fun deleteDevice(mDevice: XDevice?) {
        XLinkSDK.startTask(
            XLinkRemoveDeviceTask.newBuilder().setXDevice(mDevice)
                .setListener(RemoveDeviceListener(this))
                .build())
    }
}

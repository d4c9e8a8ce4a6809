/*
 * Shows one disinfecting air device's live readings and sends its control commands through the
 * XLink SDK. The device arrives as a DeviceBean extra, and its data-point list is what the screen
 * reads: findPointByIndex looks points up by index and refreshDeviceState redraws from them.
 * Button taps and the fan seek bar send data points with sendDataPoints. DataPointUpdateEvent
 * posts from EventBus are queued, merged into that list and followed by a full redraw. One reading
 * sits in the large top slot (selectedPointIndex) and the rest are rows in ParamAdapter; tapping a
 * row swaps it with the top reading.
 */
package com.aldatix.humidifier

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.core.model.DataPointValueType
import cn.aldevia.sdk.core.model.XLinkDataPoint
import cn.aldevia.sdk.v5.listener.XLinkTaskListener
import cn.aldevia.sdk.v5.model.XDevice
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask
import cn.aldevia.sdk.v5.module.main.XLinkSDK

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.aldatix.app_base.eventbus_bean.DataPointUpdateEvent
import com.aldatix.app_base.eventbus_bean.UpdateListEvent
import com.aldatix.app_base.widget.CommonPopupView
import com.aldatix.humidifier.bean.ShowPoints

import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.regex.Pattern

import org.greenrobot.eventbus.ThreadMode

import unnamed.AppUtils
import unnamed.DeviceBean
import unnamed.DeviceOperationCallback
import unnamed.DisplayUtils
import org.greenrobot.eventbus.EventBus
import unnamed.FlipAnimation
import unnamed.InitCallback
import unnamed.ParamAdapter
import org.greenrobot.eventbus.Subscribe

/**
 * Reports back through setResult: result 1 with new_name and device_id when the title changed, and
 * result 2 passed up from the settings screen.
 */
class DisinfectDetailActivity : HumidifierBaseActivity(), View.OnClickListener {
    val logTag = "DisinfectDetailActivity"

    /**
     * Rows handed to ParamAdapter at start; it holds every tracked reading except the one in the
     * top slot.
     */
    private val showPointList = mutableListOf<ShowPoints>()

    // 上次本页面名称
    private lateinit var preNameStr: String

    private lateinit var paramAdapter: ParamAdapter

    /**
     * Set from the detailBean extra; its xDevice and dataPoints are pulled out in onCreate and
     * used from then on.
     */
    private var deviceBean: DeviceBean? = null
    private var xDevice: XDevice? = null
    /**
     * Data-point index of the reading in the big top slot. The default 30 is none of 32, 33, 36 or
     * 37, so with no saved choice all four are listed and refreshDeviceState writes none of them
     * to the top slot.
     */
    private var selectedPointIndex = 30
    /**
     * Same list object as deviceBean.dataPoints; drainUpdateQueue edits it in place, replacing
     * points by index and appending new ones.
     */
    private var dataPoints: MutableList<XLinkDataPoint>? = null
    /**
     * Last value of point 38: 1 and 2 pick the short-circuit and open-circuit text and icon in the
     * ionization popup, and anything else picks the normal ones.
     */
    private var ionizationState: Int = 0

    // 数据点更新队列
    private var updateQueue =
        LinkedBlockingQueue<DataPointUpdateEvent>()
    /**
     * Indexes replaced or added by the event being applied. On a redraw refreshDeviceState calls
     * setAmin on the top slot only for these, or on first load.
     */
    private val changedIndexes = ArrayList<Int>()
    /**
     * Ionization popup kept so that a second tap while it is showing is ignored.
     */
    private var popupView: BasePopupView? = null

    /**
     * Order matters here: dataPoints must be set before findPointByIndex and refreshDeviceState
     * run, and paramAdapter must exist before the list and its click listener are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disinfect_detail_new)
        EventBus.getDefault().register(this)
        // All buttons share onClick, which dispatches on the view id.
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.turnOffBt).setOnClickListener(this)
        findViewById<ImageView>(R.id.childLock).setOnClickListener(this)
        findViewById<ImageView>(R.id.nightBt).setOnClickListener(this)
        findViewById<ImageView>(R.id.autoBt).setOnClickListener(this)
        findViewById<ImageView>(R.id.windSpeedBt).setOnClickListener(this)
        findViewById<ImageView>(R.id.setting_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.strongWindIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.ionization_frame_iv).setOnClickListener(this)
        findViewById<SeekBar>(R.id.controlSeekbar).setOnSeekBarChangeListener(onSeekBarChangeListener)
        paramAdapter = ParamAdapter(this, true)
        if (intent.extras != null) {
            // The detailBean extra must be a DeviceBean; the cast accepts nothing else.
            deviceBean = intent.extras?.get("detailBean") as DeviceBean
            AppUtils.logD(
                logTag,
                "onCreate --- xDeviceBeanStr:${deviceBean.toString()}"
            )
            xDevice = deviceBean?.xDevice
            dataPoints = deviceBean?.dataPoints
            // Restores the reading this device's MAC last had in the top slot; -1 means none was
            // saved, so 30 stays.
            val tempIndex =
                AppUtils.getSelectedIndex(xDevice?.macAddress, -1)
            if (tempIndex != -1) selectedPointIndex = tempIndex
            val qualityGrade = findPointByIndex(35)?.value
            AppUtils.logD(
                logTag,
                "onCreate --- qualityGrade:$qualityGrade,index:$tempIndex"
            )
            // Point 35 is applied as an air quality grade only when its text is all digits. The
            // emptiness check excludes the blank string, which the [0-9]* pattern would also
            // accept. Example: value 2 calls updateAirQuality(2).
            if (!TextUtils.isEmpty(qualityGrade?.toString()) && Pattern.compile("[0-9]*")
                    .matcher(qualityGrade.toString()).matches()
            ) {
                updateAirQuality(qualityGrade.toString().toInt())
            }

        }
        // The top-slot reading is left out of the list; for example, a saved 32 gives rows for 33,
        // 36 and 37 only. Rows start at 0, and refreshDeviceState later hands the current values
        // to paramAdapter.addPoint.
        if (selectedPointIndex != 33) {
            showPointList.add(ShowPoints(0, 33, "PM10", "μg/m³"))
        }
        if (selectedPointIndex != 32) {
            showPointList.add(ShowPoints(0, 32, "PM2.5", "μg/m³"))
        }
        if (selectedPointIndex != 36) {
            showPointList.add(
                ShowPoints(
                    0,
                    36,
                    resources.getString(R.string.thirdg_filter_element_life),
                    "%"
                )
            )

        }
        if (selectedPointIndex != 37) {
            showPointList.add(
                ShowPoints(
                    0,
                    37,
                    resources.getString(R.string.first_filter_element_life),
                    "%"
                )
            )

        }
        paramAdapter.setData(showPointList)
        // An empty device name falls back to the generic disinfect title. The result is kept so
        // that a rename can be detected on exit.
        preNameStr =
            if (xDevice?.deviceName == "") resources.getString(R.string.lifaair_disinfect) else xDevice?.deviceName.toString()
        findViewById<TextView>(R.id.title_name_tv).text = preNameStr
        findViewById<RecyclerView>(R.id.param_rv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.param_rv).adapter = paramAdapter
        // Swaps a tapped row with the top slot. The row at that position receives the top's
        // current value, index, name and unit, and the tapped point becomes the top reading and
        // the persisted choice.
        paramAdapter.setOnParamClickListener(object : ParamAdapter.ParamClickListener {
            override fun onParamClick(point: ShowPoints, position: Int) {
                // Encodes the top text as a number: -101 when it shows the device-trouble text,
                // its integer when visible, and -102 when hidden, as after power off. Example: top
                // text 45 stores 45 in the row.
                val top =
                    if (findViewById<TextView>(R.id.valueTop).text.toString() == resources.getString(
                            R.string.device_trouble
                        )
                    ) -101
                    else if (findViewById<TextView>(R.id.valueTop).visibility == View.VISIBLE) findViewById<TextView>(
                        R.id.valueTop
                    ).text.toString().toInt()
                    else -102
                paramAdapter.updatePoint(
                    position,
                    ShowPoints(
                        top,
                        selectedPointIndex,
                        findViewById<TextView>(R.id.valueName).text.toString(),
                        findViewById<TextView>(R.id.valueUnit).text.toString()
                    ),
                    paramAdapter
                )

                // The value text is replaced only while powered on, and then only after the flip
                // passes progress 0.5, so the old value stays for the first half. When off, only
                // the name and unit change.
                if (findViewById<ImageView>(R.id.turnOffBt).isSelected) {
                    val oa = FlipAnimation(
                        findViewById<TextView>(R.id.valueTop).width / 2.0f,
                        findViewById<TextView>(R.id.valueTop).height / 2.0f,
                        false
                    )
                    findViewById<TextView>(R.id.valueTop).startAnimation(oa)
                    //动画监听
                    oa.setFlipListener(object : FlipAnimation.FlipListener {
                        override fun onFlipProgress(progress: Float) {
                            if (progress > 0.5) {
                                findViewById<TextView>(R.id.valueUnit).visibility =
                                    if (point.value == -101) View.INVISIBLE else View.VISIBLE
                                findViewById<TextView>(R.id.valueTop).text =
                                    if (point.value == -101) resources.getString(R.string.device_trouble) else point.value.toString()
                                // Filter-life readings (36, 37) below 5 turn yellow; for example 4
                                // is yellow and 5 is white. Every other reading is white.
                                if (point.index == 36 || point.index == 37) {
                                    if (point.value < 5) {
                                        findViewById<TextView>(R.id.valueTop).setTextColor(
                                            resources.getColor(
                                                R.color.yellow_F094
                                            )
                                        )
                                    } else {
                                        findViewById<TextView>(R.id.valueTop).setTextColor(
                                            resources.getColor(
                                                R.color.white
                                            )
                                        )
                                    }
                                } else {
                                    findViewById<TextView>(R.id.valueTop).setTextColor(resources.getColor(R.color.white))
                                }

                            }
                        }


                    })
                }
                // Name and unit change at once, before the flip reaches its midpoint.
                findViewById<TextView>(R.id.valueUnit).text = point.unit
                findViewById<TextView>(R.id.valueName).text = point.name
                selectedPointIndex = point.index
                // Saved per MAC so that onCreate can restore this choice next time.
                AppUtils.saveSelectedIndex(xDevice?.macAddress, selectedPointIndex)
                findViewById<SeekBar>(R.id.controlSeekbar).setOnSeekBarChangeListener(
                    onSeekBarChangeListener
                )
            }
        })

        // First load: every shown reading calls setAmin regardless of changedIndexes.
        refreshDeviceState(true)
        // Whole seconds since the Unix epoch, sent as UINT point 0x0b with InitCallback. xDevice
        // must be non-null by now, or sendDataPoints throws.
        val time = (System.currentTimeMillis() / 1000)
        sendDataPoints(
            InitCallback(
                this@DisinfectDetailActivity
            ), XLinkDataPoint(
                0x0b, cn.aldevia.sdk.core.model.DataPointValueType.UINT,
                time
            )
        )
    }

    /**
     * Sends the fan speed as USHORT point 2 once the user lets go, not on every progress step.
     * Setting progress from code in refreshDeviceState does not reach onStopTrackingTouch, so
     * redraws do not send a command back.
     */
    var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            sendDataPoints(object : DeviceOperationCallback {
                override fun onSuccess(xDevice: XDevice) {
                    AppUtils.logV(logTag, "night  Sucess!")
                }

                override fun onFailure(e: XLinkCoreException) {
                    AppUtils.logV(logTag, "night  Failure!")
                }
            }, XLinkDataPoint(2, DataPointValueType.USHORT, seekBar.progress))
        }
    }


    /**
     * The back key takes the same exit path as the back button in onClick: a changed title is
     * returned with result 1, then the screen closes. The key is consumed either way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Compares against the name captured in onCreate. A rename from the settings screen
            // changes only the title, so it is detected here.
            if (!TextUtils.equals(preNameStr, findViewById<TextView>(R.id.title_name_tv).text.toString())) {
                val intent = Intent()
                intent.putExtra(
                    "new_name",
                    findViewById<TextView>(R.id.title_name_tv).text.toString()
                )
                intent.putExtra("device_id", deviceBean?.xDevice?.deviceId)
                setResult(1, intent)
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Builds one XLinkSetDataPointTask carrying all given points for xDevice, in order, and starts
     * it. The SDK reports through the listener, which passes success or failure to callback when
     * one is given; a null callback drops the result. Throws before building anything when xDevice
     * is null.
     */
    private fun sendDataPoints(
        callback: DeviceOperationCallback?,
        vararg xLinkDataPoints: XLinkDataPoint?
    ) {
        if (xDevice == null) throw NullPointerException("xDevice is null !!")
        val threadId = Thread.currentThread().name
        val task: XLinkSetDataPointTask = XLinkSetDataPointTask.newBuilder()
            .setXDevice(xDevice)
            .setDataPoints(
                listOf(
                    *xLinkDataPoints
                )
            )
            .setListener(object : XLinkTaskListener<XDevice>() {
                override fun onStart() {
                    val threadId = Thread.currentThread().name
                }

                override fun onComplete(xDevice: XDevice) {
                    callback?.onSuccess(xDevice)
                }

                override fun onError(e: XLinkCoreException) {
                    callback?.onFailure(e)
                }
            })
            .build()
        XLinkSDK.startTask(task)
    }


    /**
     * Request 1 is the settings screen opened from onClick. Result 1 carries a new name, which is
     * applied to xDevice and the title, so the back path later reports it. Result 2 is passed up
     * unchanged and this screen closes. data must be non-null for result 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> if (resultCode == 1) {
                val editStr = data!!.getStringExtra("new_name")
                xDevice?.setDeviceName(editStr)
                findViewById<TextView>(R.id.title_name_tv).text = editStr
            } else if (resultCode == 2) {
                setResult(2, data)
                finish()
            }
            else ->

            {}
        }
    }

    /**
     * While power is off, every tap except power, back and settings shows the shutdown toast and
     * does nothing else.
     */
    override fun onClick(v: View?) {
        if ((v?.id != R.id.turnOffBt) && (v?.id != R.id.back) && !findViewById<ImageView>(R.id.turnOffBt).isSelected
            && (v?.id != R.id.setting_iv)
        ) {
            Toast.makeText(
                this,
                R.string.equipment_shutdown,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        when (v?.id) {
            // Turning off needs confirmation and sends point 0 as false; turning on sends true at
            // once. The button's selection is not changed here; it follows point 0 when the device
            // reports back and refreshDeviceState runs.
            R.id.turnOffBt -> if (findViewById<ImageView>(R.id.turnOffBt).isSelected) {
                showPromptDialog(
                    getString(R.string.shutdown),
                    getString(R.string.shutdown_tip_new), // 提示语
                    object : CommonPopupView.ItemClickListener {
                        override fun onConfirm() {
                            //发送 开关机指令:0
                            sendDataPoints(
                                object : DeviceOperationCallback {
                                    override fun onSuccess(xDevice: XDevice) {
                                        val threadId = Thread.currentThread().name
                                    }

                                    override fun onFailure(e: XLinkCoreException) {
                                        AppUtils.logV(logTag, "eco  Failure!")
                                    }
                                }, XLinkDataPoint(
                                    0,
                                    DataPointValueType.BOOL, false
                                )
                            )
                        }

                        override fun onCancel() {}
                    },
                    EmptyDismissListener
                )
            } else {
                sendDataPoints(
                    object : DeviceOperationCallback {
                        override fun onSuccess(xDevice: XDevice) {
                            AppUtils.logV(logTag, "eco  Sucess!")
                        }

                        override fun onFailure(e: XLinkCoreException) {
                            AppUtils.logV(logTag, "eco  Failure!")
                        }
                    }, XLinkDataPoint(
                        0,
                        DataPointValueType.BOOL, true
                    )
                )
            }
            // Sends the opposite of the current lock state as point 3, then flips the button at
            // once without waiting for the device.
            R.id.childLock -> {
                AppUtils.logV(
                    logTag,
                    "Childlock_cur_state:${findViewById<ImageView>(R.id.childLock).isSelected}"
                )

                sendDataPoints(object : DeviceOperationCallback {
                    override fun onSuccess(xDevice: XDevice) {
                        AppUtils.logV(logTag, "ChildLock Execute Sucess!")
                    }

                    override fun onFailure(e: XLinkCoreException) {
                        AppUtils.logV(logTag, "ChildLock Execute Failure!")
                    }
                }, XLinkDataPoint(3, DataPointValueType.BOOL, !findViewById<ImageView>(R.id.childLock).isSelected))
                findViewById<ImageView>(R.id.childLock).isSelected = !v!!.isSelected
            }
            // Point 1 holds the mode: with night on the tap sends auto (1), with night off it
            // sends night (3).
            R.id.nightBt -> {
                sendDataPoints(object : DeviceOperationCallback {
                    override fun onSuccess(xDevice: XDevice) {
                        AppUtils.logV(logTag, "night  Sucess!")
                    }

                    override fun onFailure(e: XLinkCoreException) {
                        AppUtils.logV(logTag, "night  Failure!")
                    }
                }, XLinkDataPoint(
                    1,
                    DataPointValueType.SHORT,
                    if (findViewById<ImageView>(R.id.nightBt).isSelected) 1 else 3
                )
                )
                findViewById<ImageView>(R.id.nightBt).isSelected = !v!!.isSelected
                // After the toggle, a selected night button means mode 3 (as sent). Otherwise auto
                // (1) is shown.
                updateModeView(if (findViewById<ImageView>(R.id.nightBt).isSelected) 3 else 1)
            }
            // With auto on the tap sends manual (2), with auto off it sends auto (1).
            R.id.autoBt -> {
                sendDataPoints(object : DeviceOperationCallback {
                    override fun onSuccess(xDevice: XDevice) {
                        AppUtils.logV(logTag, "auto  Sucess!")
                    }

                    override fun onFailure(e: XLinkCoreException) {
                        AppUtils.logV(logTag, "auto  Failure!")
                    }
                }, XLinkDataPoint(
                    1,
                    DataPointValueType.SHORT,
                    if (findViewById<ImageView>(R.id.autoBt).isSelected) 2 else 1
                )
                )
                findViewById<ImageView>(R.id.autoBt).isSelected = !v!!.isSelected
                // Auto toggled on shows mode 1, toggled off manual (2), as sent.
                updateModeView(if (findViewById<ImageView>(R.id.autoBt).isSelected) 1 else 2)
            }
            // Shows whichever of the switch group and the seek bar is hidden, and hides the other.
            R.id.switchBt -> if (findViewById<LinearLayout>(R.id.switchGroup).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.switchGroup).visibility = View.VISIBLE
                findViewById<SeekBar>(R.id.controlSeekbar).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.switchGroup).visibility = View.GONE
                findViewById<SeekBar>(R.id.controlSeekbar).visibility = View.VISIBLE
            }
            // Only changes which control is visible and sends nothing. The button is marked
            // selected when the seek bar is shown and left as it is otherwise.
            R.id.windSpeedBt -> if (findViewById<SeekBar>(R.id.controlSeekbar).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.switchGroup).visibility = View.VISIBLE
                findViewById<SeekBar>(R.id.controlSeekbar).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.switchGroup).visibility = View.GONE
                findViewById<SeekBar>(R.id.controlSeekbar).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.windSpeedBt).isSelected = true
            }
            // With strong wind on the tap returns to auto (1), otherwise it sends strong wind (4).
            R.id.strongWindIv -> {
                sendDataPoints(object : DeviceOperationCallback {
                    override fun onSuccess(xDevice: XDevice) {
                        AppUtils.logV(logTag, "strongWindIv  Sucess!")
                    }

                    override fun onFailure(e: XLinkCoreException) {
                        AppUtils.logV(logTag, "strongWindIv  Failure!")
                    }
                }, XLinkDataPoint(
                    1,
                    DataPointValueType.SHORT,
                    if (findViewById<ImageView>(R.id.strongWindIv).isSelected) 1 else 4
                )
                )
                findViewById<ImageView>(R.id.strongWindIv).isSelected = !v!!.isSelected
                // Mirrors the value just sent: selected shows mode 4, otherwise auto (1).
                updateModeView(if (findViewById<ImageView>(R.id.strongWindIv).isSelected) 4 else 1)
            }
            // Same result handling as onKeyDown, without consuming a key event.
            R.id.back -> {


                if (!TextUtils.equals(preNameStr, findViewById<TextView>(R.id.title_name_tv).text.toString())) {
                    val intent = Intent()
                    intent.putExtra(
                        "new_name",
                        findViewById<TextView>(R.id.title_name_tv).text.toString()
                    )
                    intent.putExtra("device_id", deviceBean?.xDevice?.deviceId)
                    setResult(1, intent)
                }

                finish()
            }
            // Passes the whole DeviceBean. Replies come back through onActivityResult with request
            // code 1.
            R.id.setting_iv -> {
                val intent = Intent(this@DisinfectDetailActivity, DisInfectSettingActivity::class.java)
                intent.putExtra("xDevice", deviceBean)
                startActivityForResult(intent, 1)
            }
            // Picks the popup text from ionizationState and resets the frame icon to match it
            // before showing the popup.
            R.id.ionization_frame_iv -> {

                if (popupView != null && popupView!!.isShow) return
                var text = getString(R.string.ionizationFrame_normal)
                findViewById<ImageView>(R.id.ionization_frame_iv).setImageResource(R.drawable.ionization_frame)
                when (ionizationState) {
                    1 ->
                    {
                       text =  getString(R.string.ionizationFrame_short_circuit)
                        findViewById<ImageView>(R.id.ionization_frame_iv).setImageResource(R.drawable.ionization_short_circuit)
                    }
                    2 ->
                    { text = getString(R.string.ionizationFrame_open_circuit)
                        findViewById<ImageView>(R.id.ionization_frame_iv).setImageResource(R.drawable.ionization_open_circuit)
                    }
                }
                // The back key or the close icon dismisses the popup; touches outside it do not.
                popupView = XPopup.Builder(this)
                    .dismissOnBackPressed(true) // 是否在按返回键的时候消失
                    .dismissOnTouchOutside(false) // 是否在触摸外面的时候消失
                    .asCustom(object : CenterPopupView(this) {
                        override fun getImplLayoutId(): Int {
                            return R.layout.dialog_ionization_frame
                        }

                        // Inside the popup, findViewById searches the popup's own layout, not the
                        // activity's. text is the string chosen before the popup was built.
                        override fun onCreate() {
                            super.onCreate()
                            findViewById<ImageView>(R.id.cancel_iv).setOnClickListener {
                                this.dismiss()
                            }
                            val t = findViewById<TextView>(R.id.content_tv)
                            t.text = text
                        }
                    })
                    .show()
            }
        }
    }

    /**
     * Redraws the mode after a local tap, like the mode branch of refreshDeviceState but without
     * starting the fan. Modes: 3 night, 4 strong wind, 1 auto, 2 manual, and 0 no mode, which is
     * shown only while powered on. Any other value deselects all four buttons and leaves the mode
     * text as it was.
     */
    private fun updateModeView(mode: Int) {
        if (mode == 3) { //night
            findViewById<ScrollView>(R.id.pageBg).setBackgroundResource(R.drawable.night_bg)
            findViewById<TextView>(R.id.modelTv).text =
                resources.getString(R.string.night_model)
            findViewById<ImageView>(R.id.nightBt).isSelected = true
            findViewById<ImageView>(R.id.strongWindIv).isSelected = false
            findViewById<ImageView>(R.id.autoBt).isSelected = false
            findViewById<ImageView>(R.id.windSpeedBt).isSelected = false
            // Runs after nightBt is selected, so updateAirQuality picks night_dis_bg, which
            // replaces the night_bg set above, and it clears the quality label.
            updateAirQuality(-1)
        } else if (mode == 4) {
            findViewById<TextView>(R.id.modelTv).text =
                resources.getString(R.string.strong_wind)
            findViewById<ImageView>(R.id.nightBt).isSelected = false
            findViewById<ImageView>(R.id.autoBt).isSelected = false
            findViewById<ImageView>(R.id.strongWindIv).isSelected = true
            findViewById<ImageView>(R.id.windSpeedBt).isSelected = false
            // With night off, grade -1 gives standby_bg, an empty label, white text and the plain
            // fan icon.
            updateAirQuality(-1)
        } else {
            findViewById<ImageView>(R.id.nightBt).isSelected = false
            findViewById<ImageView>(R.id.strongWindIv).isSelected = false
            findViewById<ImageView>(R.id.windSpeedBt).isSelected = false
            if ((mode == 0) && findViewById<ImageView>(R.id.turnOffBt).isSelected) findViewById<TextView>(R.id.modelTv).text =
                resources.getString(R.string.no_model)
            if (mode == 1) {
                findViewById<TextView>(R.id.modelTv).text =
                    resources.getString(R.string.auto_mode)
                findViewById<ImageView>(R.id.autoBt).isSelected = true
            } else {
                findViewById<ImageView>(R.id.autoBt).isSelected = false
            }
            if (mode == 2) {
                findViewById<TextView>(R.id.modelTv).text =
                    resources.getString(R.string.hand_model)
                findViewById<ImageView>(R.id.windSpeedBt).isSelected = true
            }
        }
    }

    /**
     * Speed the current fan animation was built for; startFanAnimation compares against it so that
     * a running spin is not restarted.
     */
    private var windSpeed = 0
    /**
     * One full turn lasts 121000 / speed ms. For example, speed = 11 gives an 11000 ms turn, so a
     * higher speed spins faster. speed = 0 never reaches the division.
     */
    private fun startFanAnimation(speed: Int) {
        // 从0开始加速时，启动动画
        if (speed != 0 && findViewById<ImageView>(R.id.turnOffBt).isSelected) {
            val duration: Long = 121000 / speed.toLong()
            // 如果速度没变，避免重复初始化动画
            if (speed != windSpeed || findViewById<ImageView>(R.id.fanIV).animation == null) {
                windSpeed = speed;
                findViewById<ImageView>(R.id.fanIV).clearAnimation()
                findViewById<ImageView>(R.id.fanIV).tag = null
                // Pivot at half the view's own width and height, so the fan turns about its
                // centre.
                val rotateAnim = RotateAnimation(
                    0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotateAnim.fillAfter = true
                rotateAnim.duration = duration
                // -1 equals Animation.INFINITE, so the spin lasts until clearAnimation.
                rotateAnim.repeatCount = -1
                rotateAnim.interpolator = LinearInterpolator()
                findViewById<ImageView>(R.id.fanIV).startAnimation(rotateAnim)
                rotateAnim.hashCode()
                rotateAnim.setAnimationListener(object :
                    Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
            }
        }
    }

    /**
     * 设备状态切换
     */
    private fun refreshDeviceState(isFirstLoad: Boolean) {
        // Applies the whole dataPoints list to the screen. Power off (point 0 false) blanks the
        // screen and returns early, so nothing below it runs. A missing point 0 skips the power
        // handling and carries on.
        val power = findPointByIndex(0)
        if (power != null) {
            // Point 0 must hold a Boolean; the cast does not convert other types.
            val powerOn = power.value as Boolean
            findViewById<ImageView>(R.id.turnOffBt).isSelected = powerOn
            paramAdapter.setPowerOn(powerOn)
            paramAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.valueUnit).visibility =
                if (powerOn) View.VISIBLE else View.GONE
            if (!powerOn) { //turn off the power
                findViewById<ScrollView>(R.id.pageBg).setBackgroundResource(R.drawable.standby_bg)
                findViewById<ImageView>(R.id.turnoff_value_iv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.valueTop).apply {
                    clearAnimation()
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.modelTv).text =
                    resources.getString(R.string.equipment_shutdown)
                // -102 marks every row as off, the same marker getOffValue gives.
                for (bean in paramAdapter.points) {
                    bean.value = -102
                }
                findViewById<ImageView>(R.id.autoBt).isSelected = false
                findViewById<ImageView>(R.id.nightBt).isSelected = false
                findViewById<ImageView>(R.id.childLock).isSelected = false
                findViewById<ImageView>(R.id.windSpeedBt).isSelected = false
                updateAirQuality(-1)
                findViewById<ImageView>(R.id.fanIV).clearAnimation()
                return
            } else {
                findViewById<ImageView>(R.id.turnoff_value_iv).visibility = View.GONE
                findViewById<TextView>(R.id.valueTop).visibility = View.VISIBLE
            }
        }

        val childLock = findPointByIndex(3)
        if (childLock != null) {
            if (childLock.value as Boolean) {
                findViewById<ImageView>(R.id.childLock).isSelected = true
            } else {
                findViewById<ImageView>(R.id.childLock).isSelected = false
            }
        }
        // A missing point 1 counts as mode 0. The value is parsed from its string form.
        var model = if (findPointByIndex(1) != null) Integer.valueOf(findPointByIndex(1)?.value.toString()) else 0
        if (model == 3) { //night
            findViewById<ScrollView>(R.id.pageBg).setBackgroundResource(R.drawable.night_bg)
            findViewById<TextView>(R.id.modelTv).text =
                resources.getString(R.string.night_model)
            findViewById<ImageView>(R.id.nightBt).isSelected = true
            findViewById<ImageView>(R.id.strongWindIv).isSelected = false
            findViewById<ImageView>(R.id.autoBt).isSelected = false
            findViewById<ImageView>(R.id.windSpeedBt).isSelected = false
            updateAirQuality(-1)
        } else if (model == 4) {
            findViewById<TextView>(R.id.modelTv).text =
                resources.getString(R.string.strong_wind)
            findViewById<ImageView>(R.id.nightBt).isSelected = false
            findViewById<ImageView>(R.id.autoBt).isSelected = false
            findViewById<ImageView>(R.id.strongWindIv).isSelected = true
            findViewById<ImageView>(R.id.windSpeedBt).isSelected = false
            updateAirQuality(-1)
        } else {
            findViewById<ImageView>(R.id.nightBt).isSelected = false
            findViewById<ImageView>(R.id.strongWindIv).isSelected = false
            findViewById<ImageView>(R.id.windSpeedBt).isSelected = false
            if ((model == 0) && findViewById<ImageView>(R.id.turnOffBt).isSelected) findViewById<TextView>(R.id.modelTv).text =
                resources.getString(R.string.no_model)
            if (model == 1) {
                findViewById<TextView>(R.id.modelTv).text =
                    resources.getString(R.string.auto_mode)
                findViewById<ImageView>(R.id.autoBt).isSelected = true
            } else {
                findViewById<ImageView>(R.id.autoBt).isSelected = false
            }
            if (model == 2) {
                findViewById<TextView>(R.id.modelTv).text =
                    resources.getString(R.string.hand_model)
                findViewById<ImageView>(R.id.windSpeedBt).isSelected = true
                // Restarts the spin at the last built speed; with windSpeed 0 this does nothing,
                // and point 2 below sets the real speed.
                startFanAnimation(windSpeed)
            }
        }
        if (findPointByIndex(2) != null) {
            // Fan speed from point 2: 0 stops the spin and any other value starts or keeps it, for
            // example 5 gives a 24200 ms turn. The seek bar is then moved to the same value.
            val fanSpeed = findPointByIndex(2)?.value.toString().toInt()
            if (fanSpeed == 0) {
                findViewById<ImageView>(R.id.fanIV).clearAnimation()
            } else {
                startFanAnimation(fanSpeed)
            }
            findViewById<SeekBar>(R.id.controlSeekbar).progress = fanSpeed
        }

        // Points 33, 32, 36 and 37 follow one pattern. The selected index writes the top slot, and
        // any other goes to paramAdapter.addPoint. A missing point shows 0 in the top slot, or
        // getOffValue in its row.
        val pm10 = findPointByIndex(33)
        if (pm10 != null) {
            val tv = pm10.value
            if (selectedPointIndex == 33) {
                findViewById<TextView>(R.id.valueUnit).text = "μg/m³"

                // 数据变化时，播放动画
                if (findViewById<ImageView>(R.id.turnOffBt).isSelected) {
                    findViewById<TextView>(R.id.valueTop).text = tv.toString()
                    // Calls setAmin only on first load or when the current event changed point 33.
                    if (isFirstLoad|| changedIndexes.contains(pm10.index)) setAmin(findViewById<TextView>(R.id.valueTop))
                }
                findViewById<TextView>(R.id.valueName).text = "PM10"
            } else {
                paramAdapter.addPoint(
                    ShowPoints(
                        tv.toString().toInt(),
                        33,
                        "PM10",
                        "μg/m³"
                    )
                )
            }
        } else {
            if (selectedPointIndex == 33) {
                findViewById<TextView>(R.id.valueUnit).text = "μg/m³"
                resetTopValue()
                findViewById<TextView>(R.id.valueName).text = "PM10"
                if (isFirstLoad|| changedIndexes.contains(33)) setAmin(findViewById<TextView>(R.id.valueTop))
            } else {
                paramAdapter.addPoint(
                    ShowPoints(
                        getOffValue(),
                        33,
                        "PM10",
                        "μg/m³"
                    )
                )
            }
        }
        val pm25 = findPointByIndex(32)
        if (pm25 != null) {
            val tv = pm25.value

            if (selectedPointIndex == 32) {
                findViewById<TextView>(R.id.valueUnit).text = "μg/m³"

                if (findViewById<ImageView>(R.id.turnOffBt).isSelected) {
                    findViewById<TextView>(R.id.valueTop).text = tv.toString()
                    if (isFirstLoad|| changedIndexes.contains(pm25.index)) setAmin(findViewById<TextView>(R.id.valueTop))

                }

                findViewById<TextView>(R.id.valueName).text = "PM2.5"
            } else {
                paramAdapter.addPoint(
                    ShowPoints(
                        tv.toString().toInt(),
                        32,
                        "PM2.5",
                        "μg/m³"
                    )
                )
            }
        } else {
            if (selectedPointIndex == 32) {
                findViewById<TextView>(R.id.valueUnit).text = "μg/m³"
                resetTopValue()
                findViewById<TextView>(R.id.valueName).text = "PM2.5"
                if (isFirstLoad|| changedIndexes.contains(32)) setAmin(findViewById<TextView>(R.id.valueTop))
            } else {
                paramAdapter.addPoint(
                    ShowPoints(
                        getOffValue(),
                        32,
                        "PM2.5",
                        "μg/m³"
                    )
                )
            }
        }

        //气质等级
        val airLevel = findPointByIndex(35)
        if (airLevel != null) {
            updateAirQuality(airLevel.value.toString().toInt())
        }

        val pmStandard = findPointByIndex(10)
        if (pmStandard != null) {
            // Point 10 as a Short: 0 selects the GB badge and anything else the other badge, with
            // English assets when the locale is not Chinese.
            val standard = pmStandard.value as Short
            if (DisplayUtils.isChinese()) findViewById<ImageView>(R.id.pm_standard_iv).setImageResource(if (standard == 0.toShort()) R.drawable.gb_code else R.drawable.as_code)
            else
                findViewById<ImageView>(R.id.pm_standard_iv).setImageResource(if (standard == 0.toShort()) R.drawable.gb_code_en else R.drawable.as_code_en)
        }


        val thirdFiltLife = findPointByIndex(36)
        if (thirdFiltLife != null) {
            val p = thirdFiltLife.value

            if (selectedPointIndex == 36) {
                findViewById<TextView>(R.id.valueUnit).text = "%"

                if (findViewById<ImageView>(R.id.turnOffBt).isSelected) {
                    findViewById<TextView>(R.id.valueTop).text = p.toString()
                }

                findViewById<TextView>(R.id.valueName).text =
                    resources.getString(R.string.thirdg_filter_element_life)
                if (isFirstLoad|| changedIndexes.contains(thirdFiltLife.index)) setAmin(findViewById<TextView>(R.id.valueTop))
            } else {
                paramAdapter.addPoint(
                    ShowPoints(
                        p.toString().toInt(), 36,
                        resources.getString(R.string.thirdg_filter_element_life),
                        "%"
                    )
                )
            }
        } else {
            if (selectedPointIndex == 36) {
                findViewById<TextView>(R.id.valueUnit).text = "%"
                resetTopValue()
                findViewById<TextView>(R.id.valueName).text =
                    resources.getString(R.string.thirdg_filter_element_life)
                if (isFirstLoad|| changedIndexes.contains(36)) setAmin(findViewById<TextView>(R.id.valueTop))
            } else {
                paramAdapter.addPoint(
                    ShowPoints(
                        getOffValue(), 36,
                        resources.getString(R.string.thirdg_filter_element_life), "%"
                    )
                )
            }
        }


        val filtLife = findPointByIndex(37)
        if (filtLife != null) {
            val p = filtLife.value

            if (selectedPointIndex == 37) {
                findViewById<TextView>(R.id.valueUnit).text = "%"

                if (findViewById<ImageView>(R.id.turnOffBt).isSelected) {
                    findViewById<TextView>(R.id.valueTop).text = p.toString()
                }

                findViewById<TextView>(R.id.valueName).text =
                    resources.getString(R.string.first_filter_element_life)
                if (isFirstLoad|| changedIndexes.contains(filtLife.index)) setAmin(findViewById<TextView>(R.id.valueTop))
            } else {
                paramAdapter.addPoint(
                    ShowPoints(
                        p.toString().toInt(), 37,
                        resources.getString(R.string.first_filter_element_life),
                        "%"
                    )
                )
            }
        } else {
            if (selectedPointIndex == 37) {
                findViewById<TextView>(R.id.valueUnit).text = "%"
                resetTopValue()
                findViewById<TextView>(R.id.valueName).text =
                    resources.getString(R.string.first_filter_element_life)
                if (isFirstLoad|| changedIndexes.contains(37)) setAmin(findViewById<TextView>(R.id.valueTop))
            } else {
                paramAdapter.addPoint(
                    ShowPoints(
                        getOffValue(), 37,
                        resources.getString(R.string.first_filter_element_life), "%"
                    )
                )
            }
        }


        //电离栅状态
        val ionizationFrame = findPointByIndex(38)
        if (ionizationFrame != null) {
            // Point 38 as a Short. Its int form is kept for the ionization popup, and the icon is
            // reset to normal before 1 or 2 overrides it.
            val p = ionizationFrame.value as Short

            ionizationState = p.toInt()
            findViewById<ImageView>(R.id.ionization_frame_iv).setImageResource(R.drawable.ionization_frame)
            when (p) {
                1.toShort() -> findViewById<ImageView>(R.id.ionization_frame_iv).setImageResource(R.drawable.ionization_short_circuit)
                2.toShort() -> findViewById<ImageView>(R.id.ionization_frame_iv).setImageResource(R.drawable.ionization_open_circuit)
            }
        }


    }

    /**
     * Row value for a missing reading: -102, the off marker, while power is off, and 0 while it is
     * on.
     */
    private fun getOffValue(): Int {
        return if (!findViewById<ImageView>(R.id.turnOffBt).isSelected) -102 else 0
    }

    /**
     * The top slot shows 0 when the selected reading has no data point.
     */
    private fun resetTopValue() {
        findViewById<TextView>(R.id.valueTop).text = "0"
    }

    /**
     * No-op dismiss callback passed to showPromptDialog.
     */
    object EmptyDismissListener : CommonPopupView.DismissListener {
        override fun onDismiss() {}
    }

    /**
     * Maps a quality grade from 0 to 5 to the label at that position in R.array.airQuality, plus a
     * background, fan icon and top text colour. In night mode every grade uses night_dis_bg, white
     * text and the plain fan icon. Any other grade clears the label and uses standby_bg by day.
     * Example: grade 2 by day gives label [2], red_FF53 text, fan_zhong_icon and zhong_dis_bg.
     */
    private fun updateAirQuality(grade: Int) {
        val isNight = findViewById<ImageView>(R.id.nightBt).isSelected
        var airStr = ""
        var textColor = Color.WHITE
        var res = R.drawable.fan_icon
        val bgRes = when (grade) {
            0 -> {
                airStr = resources.getTextArray(R.array.airQuality)[0] as String
                if (isNight) {
                    R.drawable.night_dis_bg
                } else {
                    R.drawable.eco_bg
                }
            }
            1 -> {
                airStr = resources.getTextArray(R.array.airQuality)[1] as String
                if (isNight) {
                    R.drawable.night_dis_bg
                } else {
                    textColor =
                        resources.getColor(R.color.yellow_FF97)
                    res = R.drawable.fan_liang_icon
                    R.drawable.liang_dis_bg
                }
            }
            2 -> {
                airStr = resources.getTextArray(R.array.airQuality)[2] as String
                if (isNight) {
                    R.drawable.night_dis_bg
                } else {
                    textColor =
                        resources.getColor(R.color.red_FF53)
                    res = R.drawable.fan_zhong_icon
                    R.drawable.zhong_dis_bg
                }
            }
            3 -> {
                airStr = resources.getTextArray(R.array.airQuality)[3] as String
                if (isNight) {
                    R.drawable.night_dis_bg
                } else {
                    textColor =
                        resources.getColor(R.color.red_CF0F)
                    res = R.drawable.fan_cha_icon
                    R.drawable.cha_dis_bg
                }
            }
            4 -> {
                airStr = resources.getTextArray(R.array.airQuality)[4] as String
                if (isNight) {
                    R.drawable.night_dis_bg
                } else {
                    res = R.drawable.fan_lie_icon
                    textColor =
                        resources.getColor(R.color.red_CF0F)
                    R.drawable.lie_dis_bg
                }
            }
            5 -> {
                airStr = resources.getTextArray(R.array.airQuality)[5] as String
                if (isNight) {
                    R.drawable.night_dis_bg
                } else {
                    textColor =
                        resources.getColor(R.color.red_CF0F)
                    res = R.drawable.fan_wei_icon
                    R.drawable.wei_dis_bg
                }
            }
            else -> if (isNight) {
                R.drawable.night_dis_bg
            } else {
                R.drawable.standby_bg
            }
        }
        findViewById<ImageView>(R.id.fanIV).setImageResource(res)
        findViewById<TextView>(R.id.air_degree_tv).text = airStr
        // This recolours the top value too, overwriting the yellow set for low filter life.
        findViewById<TextView>(R.id.valueTop).setTextColor(textColor)
        findViewById<ScrollView>(R.id.pageBg).setBackgroundResource(bgRes)
    }

    /**
     * Applies updates only for this screen's device MAC. Every event is queued first, but a drain
     * starts only when the queue was empty, so an event posted during a drain is appended and
     * handled by that same drain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataPointUpdateEvent(event: DataPointUpdateEvent?) {
        if (event == null) return
        val mac = event.mac
        if (mac != xDevice?.macAddress) return
        AppUtils.logD(logTag, event.points.toString())
        if (updateQueue.isEmpty()) {
            updateQueue.offer(event)
            AppUtils.logD(
                logTag,
                "insert_queue_updatePoint_mac:" + event.mac + ",queue_length:" + updateQueue.size
            )
            drainUpdateQueue()
        } else {
            AppUtils.logD(
                logTag,
                "insert_queue_updatePoint_mac:" + event.mac + ",queue_length:" + updateQueue.size
            )
            updateQueue.offer(event)
        }
    }


    /**
     * Reads the head with peek and removes it with poll only after the redraw, so the queue stays
     * non-empty while the event is applied. Each point replaces the entry with the same index or
     * is appended, and its index joins changedIndexes either way. Example: points 2 and 40, where
     * only 2 exists, replace 2, append 40 and leave changedIndexes [2, 40]. The method recurses
     * once per queued event.
     */
    private fun drainUpdateQueue() {
        if (!updateQueue.isEmpty()) {
            val event =
                updateQueue.peek()
            val points = event.points
            changedIndexes.clear()
            for (point in points) {
                var isPointLocatedSuccess = false
                if (dataPoints != null) {
                    for (i in dataPoints!!.indices) {
                        if (point.index == dataPoints!![i].index) {
                            dataPoints!![i] = point
                            isPointLocatedSuccess = true
                            changedIndexes.add(point.index)
                            break
                        }
                    }
                }
                // When dataPoints is null the add is skipped, but the index is still recorded as
                // changed.
                if (!isPointLocatedSuccess) { //新增一个点
                    dataPoints?.add(point)
                    changedIndexes.add(point.index)
                }
            }
            // Full redraw after every event, so every reading is pushed to the adapter again, not
            // just the changed ones.
            refreshDeviceState(false)
            updateQueue.poll()
            drainUpdateQueue()
        }
    }

    /**
     * Linear search that returns the first point with the index, or null when dataPoints is null
     * or nothing matches.
     */
    private fun findPointByIndex(targetIndex: Int): XLinkDataPoint? {
        if (dataPoints != null) {
            for (point in dataPoints!!) {
                if (targetIndex == point.index) {
                    return point
                }
            }
        }
        return null
    }

    /**
     * Closes the screen with an offline toast when this device is reported DISCONNECTED; other
     * states and other devices are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateListEvent(event: UpdateListEvent?) {
        if (event == null) return
        when (event.state) {
            XDevice.State.DISCONNECTED -> {
                val mac = event.getxDevice().macAddress
                if (mac == xDevice?.macAddress) {
                    finish()
                    AppUtils.showToast(
                        this,
                        resources.getString(R.string.device_offline)
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Unregistering stops further EventBus deliveries, and pending updates are dropped.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this);
        updateQueue.clear()
        super.onDestroy()
    }
}

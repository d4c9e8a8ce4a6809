/*
 * Lets the user turn the device's automatic night light on or off and choose its start and end
 * hours, and sends each choice to the device as a data point. On creation it reads the DeviceBean
 * from the "xDevice" extra and sets the switch and both hour wheels from the device's stored data
 * points. Wheel selections update startHour and endHour. A switch toggle sends the on/off point at
 * once, while the button sends both hour points, and only while the switch is on. Every send goes
 * through sendDataPoints, which starts a set-data-point task and passes its completion or error to
 * the given callback.
 */
package com.aldatix.humidifier

import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import cn.aldevia.sdk.core.XLinkCoreException
import cn.aldevia.sdk.core.model.DataPointValueType
import cn.aldevia.sdk.core.model.XLinkDataPoint
import cn.aldevia.sdk.v5.listener.XLinkTaskListener
import cn.aldevia.sdk.v5.model.XDevice
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask
import cn.aldevia.sdk.v5.module.main.XLinkSDK
import com.aldatix.app_base.widget.SwitchView
import com.aldatix.app_base.widget.wheelpicker.WheelBean
import com.aldatix.app_base.widget.wheelpicker.WheelPicker
import unnamed.DeviceBean
import unnamed.DeviceOperationCallback
import unnamed.AutoSetListener
import unnamed.SwitchNightListener

/**
 * 自动夜灯
 */
class AlSettingActivity : HumidifierBaseActivity() {
    val tag = AlSettingActivity::class.java.simpleName

    /**
     * Assigned in onCreate from the intent extra, so findDataPoint and sendDataPoints only work
     * after that point.
     */
    private lateinit var xDeviceBean: DeviceBean

    /**自动夜灯功能开关*/
    private val DATA_POINT_ID_AL_AUTO = 42;
    /**自动夜灯夜灯开始工作时间*/
    private val DATA_POINT_ID_AL_AUTO_START = 13;
    /**自动夜灯夜灯结束工作时间*/
    private val DATA_POINT_ID_AL_AUTO_STOP = 14;

    /**
     * Hour from 0 to 23, set from the stored point or a wheel selection and read by sendHourPoint
     * when the button is pressed.
     */
    var startHour = 0 //自动夜灯开始位置
    var endHour = 0

    /**
     * Linear scan that returns the first point whose index equals the id; null when the bean has
     * no point list or nothing matches.
     */
    private fun findDataPoint(datapointId: Int): XLinkDataPoint? {
        xDeviceBean.dataPoints?.forEach {
            if (datapointId == it.index) {
                return it
            }
        }
        return null
    }

    /**
     * Each call builds a new list of 24 items whose index equals the hour, with zero-padded
     * labels, e.g. i = 7 gives "07 : 00" and i = 15 gives "15 : 00", so a wheel position is also
     * its hour.
     */
    private fun buildHourItems(): MutableList<WheelBean> {
        val autoNightStartItems = mutableListOf<WheelBean>()
        for (i in 0..23) {
            if (i < 10) {
                autoNightStartItems.add(WheelBean("0$i : 00", i))
            } else {
                autoNightStartItems.add(WheelBean("$i : 00", i))
            }
        }
        return autoNightStartItems
    }

    /**
     * Returns without sending and without calling the callback when the bean has no XDevice; the
     * vararg points go into one list, so a single task carries them all.
     */
    private fun sendDataPoints(
        callback: DeviceOperationCallback?,
        vararg xLinkDataPoints: XLinkDataPoint
    ) {
        val xDevice = xDeviceBean.xDevice
        if (xDevice == null) {
            return
        }
        val task = XLinkSetDataPointTask.newBuilder()
            .setXDevice(xDevice)
            .setDataPoints(listOf(*xLinkDataPoints))
            .setListener(object : XLinkTaskListener<XDevice>() {
                override fun onStart() {

                }

                override fun onComplete(xDevice: XDevice) {
                    callback?.onSuccess(xDevice)
                }

                override fun onError(e: XLinkCoreException) {
                    callback?.onFailure(e)
                }
            })
            .build()
        // The task runs asynchronously, so the result reaches the caller only through the
        // listener's onComplete or onError.
        XLinkSDK.startTask(task)

    }

    /**
     * @description : 发送自动夜灯功能开关
     */
    private fun AlSettingActivity.sendNightSwitch(activity: AlSettingActivity, enable: Boolean) {
        // Sends the new switch state as BOOL point 42, with a SwitchNightListener for this
        // activity and state as the callback.
        activity.sendDataPoints(
            SwitchNightListener(activity, enable),
            XLinkDataPoint(
                DATA_POINT_ID_AL_AUTO,
                DataPointValueType.BOOL,
                enable
            )
        )
    }

    /**
     * @description : 自动夜灯开始时间或结束时间，仅在夜灯开关打开时发送
     */
    private fun AlSettingActivity.sendHourPoint(activity: AlSettingActivity, startPoint: Boolean) {
        // When the switch is off, nothing is sent and no callback runs.
        val nightSW = activity.findViewById<SwitchView>(R.id.night_sw)
        if (nightSW.isOpened) {
            // Picks point 13 with startHour or point 14 with endHour and sends it as a SHORT.
            activity.sendDataPoints(
                AutoSetListener(activity, startPoint),
                XLinkDataPoint(
                    if (startPoint) DATA_POINT_ID_AL_AUTO_START else DATA_POINT_ID_AL_AUTO_STOP,
                    DataPointValueType.SHORT,
                    if (startPoint) startHour else endHour
                )
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_night_setting)
        // The cast throws if the extra is missing or is not a DeviceBean.
        xDeviceBean = intent.getSerializableExtra("xDevice") as DeviceBean
        findViewById<TextView>(R.id.toolbar_title_tv).text = getString(R.string.al_setting)
        findViewById<RelativeLayout>(R.id.tbv_rl_left).setOnClickListener {
            finish()
        }
        // The switch is set only when a stored on/off point exists, and its value must be a
        // Boolean.
        findDataPoint(DATA_POINT_ID_AL_AUTO)?.let {
            findViewById<SwitchView>(R.id.night_sw).toggleSwitch(it.value as Boolean)
        }
        // Toggles send straight away, unlike the hours, which wait for the button.
        findViewById<SwitchView>(R.id.night_sw).setOnStateChangedListener(object :
            SwitchView.OnStateChangedListener {
            override fun toggleToOff(view: SwitchView) {
                sendNightSwitch(this@AlSettingActivity, false)

            }

            override fun toggleToOn(view: SwitchView) {
                sendNightSwitch(this@AlSettingActivity, true)

            }
        })

        //自动夜灯开始时间设置
        val startHourTimePicker =
            findViewById<WheelPicker>(R.id.start_time_wheel)
        startHourTimePicker.data = buildHourItems()
        startHourTimePicker.setWhiteSelectTextColorEnable(true)
        // The stored value goes through toString before the Int conversion, and 24 becomes 0 so
        // the position stays within 0..23, e.g. 24 selects position 0 and sets startHour to 0,
        // while 7 selects position 7.
        if (findDataPoint(DATA_POINT_ID_AL_AUTO_START) != null) {
            findDataPoint(DATA_POINT_ID_AL_AUTO_START)?.value.toString().toInt().let {
                startHourTimePicker.selectedItemPosition = if (it == 24) 0 else it
                startHour = if (it == 24) 0 else it
            }
        }
        startHourTimePicker.setOnItemSelectedListener { data, position ->
            val streType = data as WheelBean
            // Reads the hour back from the label rather than the index, e.g. "07 : 00" becomes
            // "07" and parses to 7, so this depends on the label format in buildHourItems.
            val indexHour = streType.name.replace(" : 00", "")
            startHour = Integer.parseInt(indexHour)
        }
        //自动夜灯结束时间设置
        val endHourTimePicker =
            findViewById<WheelPicker>(R.id.end_time_wheel)
        endHourTimePicker.data = buildHourItems()
        endHourTimePicker.setWhiteSelectTextColorEnable(true)
        if (findDataPoint(DATA_POINT_ID_AL_AUTO_STOP) != null) {
            // Uses the same mapping of 24 to 0 as the start wheel.
            findDataPoint(DATA_POINT_ID_AL_AUTO_STOP)?.value.toString().toInt().let {
                endHourTimePicker.selectedItemPosition = if (it == 24) 0 else it
                endHour = if (it == 24) 0 else it
            }
        }
        // Without a stored hour, endHour changes only on a selection here, so it stays 0 until the
        // user picks an item.
        endHourTimePicker.setOnItemSelectedListener { data, position ->
            val streType = data as WheelBean
            val index = streType.name.replace(" : 00", "")
            endHour = Integer.parseInt(index)
        }

        // Start and end are sent as two separate tasks, each with its own callback.
        findViewById<Button>(R.id.share_device_btn).setOnClickListener {
            sendHourPoint(this@AlSettingActivity, true)  //自动夜灯开始时间
            sendHourPoint(this@AlSettingActivity, false) //自动夜灯结束时间
        }


    }


}

package com.aldatix.humidifier

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import cn.aldevia.sdk.core.model.DataPointValueType
import cn.aldevia.sdk.core.model.XLinkCoreDevice
import cn.aldevia.sdk.core.model.XLinkDataPoint
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask
import cn.aldevia.sdk.v5.module.main.XLinkSDK
import com.aldatix.app_base.widget.SwitchView
import com.aldatix.app_base.widget.wheelpicker.WheelBean
import com.aldatix.app_base.widget.wheelpicker.WheelView
import java.util.Arrays
import unnamed.DeviceBean
import unnamed.SendPointCallback
import unnamed.SetDataPointCallback
import unnamed.SwitchCallback
import org.greenrobot.eventbus.EventBus

class NightSettingActivity : HumidifierBaseActivity() {

    private lateinit var startTimeWv: WheelView<WheelBean>
    private lateinit var endTimeWv: WheelView<WheelBean>
    private lateinit var xDeviceBean: DeviceBean
    private val TAG = "NightSettingActivity"
    private var pickerIndex = 0
    private var startScrollState = -1
    private var endScrollState = -1
    private lateinit var productId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        xDeviceBean = intent.getSerializableExtra("xDevice") as DeviceBean
        productId = xDeviceBean.xDevice.productId
        if (productId == "160042bbaf3603e9160042bbaf361201") {
            setContentView(R.layout.activity_night_setting_hum)
        } else setContentView(R.layout.activity_night_setting_dis)
        // 设备及其数据点必须存在
        val dataPoints: List<XLinkDataPoint> = xDeviceBean.dataPoints
        val xDevice: XLinkCoreDevice = xDeviceBean.xDevice
        var handler = Handler()
        val toolbarTitle: TextView = `$`(R.id.toolbar_title_tv)
        toolbarTitle.text = getString(R.string.night_time_set)
        if (productId == "160042bbaf3603e9160042bbaf361201") findDataPoint(12)
            ?.let { findViewById<SwitchView>(R.id.night_sw).toggleSwitch(it.value as Boolean) }
        else findDataPoint(7)?.let {
            findViewById<SwitchView>(R.id.night_sw).toggleSwitch(
                it.value as Boolean
            )
        }
        findViewById<SwitchView>(R.id.night_sw)
            .setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
                override fun toggleToOff(view: SwitchView) {
                    setNightModeEnabled(false)
                }

                override fun toggleToOn(view: SwitchView) {
                    setNightModeEnabled(true)
                }
            })

        startTimeWv = findViewById(R.id.start_time_wv)
        startTimeWv.isEnabled = findViewById<SwitchView>(R.id.night_sw).isOpened
        startTimeWv.data = buildHourItems()
        (if (productId == "160042bbaf3603e9160042bbaf361201") findDataPoint(13) else findDataPoint(
            8
        ))?.let {
            startTimeWv.selectedItemPosition = (it
                .value as Short).toInt()
        } ?: run {
            startTimeWv.selectedItemPosition = 0
        }

        endTimeWv = findViewById(R.id.end_time_wv)
        endTimeWv.isEnabled = findViewById<SwitchView>(R.id.night_sw).isOpened
        endTimeWv.data = buildHourItems()
        (if (productId == "160042bbaf3603e9160042bbaf361201") findDataPoint(14) else findDataPoint(
            9
        ))?.let {
            endTimeWv.selectedItemPosition = (it.value as Short).toInt()
        } ?: run {
            endTimeWv.selectedItemPosition = 1
        }
        updateViewStates(findViewById<SwitchView>(R.id.night_sw).isOpened)
        findViewById<WheelView<WheelBean>>(R.id.start_time_wv)
            .setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                override fun onWheelScrollStateChanged(position: Int) {
                    startScrollState = position
                }

                override fun onWheelSelected(i: Int) {
                    if (startScrollState == 0) {
                        val start: Int = startTimeWv.getSelectedItemData().index
                        val end: Int = endTimeWv.getSelectedItemData().index

                        // 处理悬浮捕捉到同一个值时的位置效果
                        if (startTimeWv.getSelectedItemData().index == endTimeWv.getSelectedItemData().index) {
                            // 最后一个位置
                            val maxSize: Int = 23
                            val currentIndex: Int
                            currentIndex = if (i < maxSize) i + 1 else 0
                            startTimeWv.selectedItemPosition = currentIndex
                        }
                        startScrollState = -1
                    }
                }

                override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
                }

                override fun onWheelScroll(i: Int) {
                    pickerIndex = 0
                    if (productId == "160042bbaf3603e9160042bbaf361201") {
                        startTimeWv.setSelectedItemTextColor(resources.getColor(R.color.blue_2C71))
                        endTimeWv.setSelectedItemTextColor(resources.getColor(R.color.white_33ffff))
                    } else {
                        startTimeWv.setSelectedItemTextColor(resources.getColor(R.color.blue_5290))
                        endTimeWv.setSelectedItemTextColor(resources.getColor(R.color.white))
                    }
                    if (productId == "160042bbaf3603e9160042bbaf361201") {
                        startTimeWv.setBackgroundResource(R.mipmap.night_time_set_wv_bg_hum_s)
                        endTimeWv.setBackgroundResource(R.mipmap.night_time_set_wv_bg_hum)
                    } else {
                        startTimeWv.setBackgroundResource(R.mipmap.night_time_set_wv_bg_s)
                        endTimeWv.setBackgroundResource(R.mipmap.night_time_set_wv_bg)
                    }

                    findViewById<TextView>(R.id.end_time_tv).setTextColor(
                        if (productId == "160042bbaf3603e9160042bbaf361201")
                            resources.getColor(R.color.white_33ffff)
                        else resources.getColor(R.color.white)
                    )
                    findViewById<TextView>(R.id.start_time_tv).setTextColor(
                        if (productId == "160042bbaf3603e9160042bbaf361201")
                            resources.getColor(R.color.white)
                        else resources.getColor(R.color.blue_5290)
                    )
                }
            })

        endTimeWv.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelScrollStateChanged(position: Int) {
                endScrollState = position
            }

            override fun onWheelSelected(i: Int) {
                if (endScrollState == 0) {
                    val start: Int = startTimeWv.getSelectedItemData().index
                    val end: Int = endTimeWv.getSelectedItemData().index

                    // 处理悬浮捕捉到同一个值时的位置效果
                    if (startTimeWv.getSelectedItemData().index == endTimeWv.getSelectedItemData().index) {
                        val maxSize: Int = 23
                        val currentIndex: Int
                        currentIndex = if (i < maxSize) i + 1 else 0
                        endTimeWv.selectedItemPosition = currentIndex
                    }
                    endScrollState = -1
                }
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
            }

            override fun onWheelScroll(i: Int) {
                pickerIndex = 1
                startTimeWv.setSelectedItemTextColor(
                    if (productId == "160042bbaf3603e9160042bbaf361201")
                        resources.getColor(R.color.white_33ffff)
                    else resources.getColor(R.color.white)
                )
                endTimeWv.setSelectedItemTextColor(
                    if (productId == "160042bbaf3603e9160042bbaf361201")
                        resources.getColor(R.color.blue_2C71)
                    else resources.getColor(R.color.blue_5290)
                )
                startTimeWv.setBackgroundResource(
                    if (productId == "160042bbaf3603e9160042bbaf361201") R.mipmap.night_time_set_wv_bg_hum
                    else R.mipmap.night_time_set_wv_bg
                )
                endTimeWv.setBackgroundResource(
                    if (productId == "160042bbaf3603e9160042bbaf361201") R.mipmap.night_time_set_wv_bg_hum_s
                    else R.mipmap.night_time_set_wv_bg_s
                )
                findViewById<TextView>(R.id.end_time_tv).setTextColor(
                    if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.white)
                    else resources.getColor(R.color.blue_5290)
                )
                findViewById<TextView>(R.id.start_time_tv).setTextColor(
                    if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.white_33ffff)
                    else resources.getColor(R.color.white)
                )
            }

        })

        if (startScrollState == -1) {
            findDataPoint(if (productId == "160042bbaf3603e9160042bbaf361201") 13 else 8)?.let {
                startTimeWv.selectedItemPosition = (it.value as Short).toInt()
            } ?: run {
                startTimeWv.selectedItemPosition = 0
            }
        }
        if (endScrollState == -1) {
            findDataPoint(if (productId == "160042bbaf3603e9160042bbaf361201") 14 else 9)?.let {
                endTimeWv.selectedItemPosition = (it.value as Short).toInt()
            } ?: run {
                endTimeWv.selectedItemPosition = 1
            }
        }

        findViewById<RelativeLayout>(R.id.tbv_rl_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

        findViewById<Button>(R.id.comfirm_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    sendDataPointValue(
                        if (productId == "160042bbaf3603e9160042bbaf361201") 13 else 8,
                        startTimeWv.selectedItemPosition
                    )

                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            sendDataPointValue(
                                if (productId == "160042bbaf3603e9160042bbaf361201") 14 else 9,
                                endTimeWv.selectedItemPosition
                            )
                        }
                    }, 500)
                }
            })
    }

    private fun findDataPoint(typeIndex: Int): XLinkDataPoint? {
        val xLinkDataPoints: List<XLinkDataPoint>? =
            xDeviceBean.dataPoints
        if (xLinkDataPoints != null) {
            for (dataPoint in xLinkDataPoints) {
                if (typeIndex == dataPoint.index) {
                    return dataPoint
                }
            }
        }
        return null
    }

    private fun setNightModeEnabled(enabled: Boolean) {
        findViewById<SwitchView>(R.id.night_sw).toggleSwitch(enabled)
        startTimeWv.isEnabled = enabled
        endTimeWv.isEnabled = enabled
        updateViewStates(enabled)
        sendDataPoints(SwitchCallback(this, enabled),
            XLinkDataPoint(
                if (productId == "160042bbaf3603e9160042bbaf361201") 12 else 7,
                DataPointValueType.BOOL,
                enabled
            )
        )
    }

    private fun buildHourItems(): List<WheelBean> {
        val hours: MutableList<WheelBean> = ArrayList<WheelBean>()
        for (i in 0..23) {
            if (i < 10) {
                hours.add(WheelBean("0$i : 00", i))
            } else {
                hours.add(WheelBean("$i : 00", i))
            }
        }
        return hours
    }

    fun sendDataPoints(callback: SetDataPointCallback?, vararg dataPoints: XLinkDataPoint) {
        if (xDeviceBean.xDevice == null) {
            return
        }
        val task: XLinkSetDataPointTask =
            XLinkSetDataPointTask.newBuilder()
                .setXDevice(xDeviceBean.xDevice)
                .setDataPoints(Arrays.asList<XLinkDataPoint>(*dataPoints))
                .setListener(SetDataPointListener(callback))
                .build()
        XLinkSDK.startTask(task)
    }

    private fun sendDataPointValue(typeIndex: Int, state: Int) {
        sendDataPoints(
            SendPointCallback(this, typeIndex, state),
            XLinkDataPoint(
                typeIndex,
                DataPointValueType.SHORT,
                state
            )
        )
    }

    private fun updateViewStates(enabled: Boolean) {
        findViewById<Button>(R.id.comfirm_btn)
            .setEnabled(enabled)
        if (!enabled) {
            findViewById<SwitchView>(R.id.night_sw).setBarColor(
                if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.gray_E5E5)
                else resources.getColor(R.color.green_E0EE)
            )
            startTimeWv.setSelectedItemTextColor(
                if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.white_33ffff)
                else resources.getColor(R.color.white)
            )
            endTimeWv.setSelectedItemTextColor(
                if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.white_33ffff)
                else resources.getColor(R.color.white)
            )
            startTimeWv.setBackgroundResource(
                if (productId == "160042bbaf3603e9160042bbaf361201") R.mipmap.night_time_set_wv_bg_hum
                else R.mipmap.night_time_set_wv_bg
            )
            endTimeWv.setBackgroundResource(
                if (productId == "160042bbaf3603e9160042bbaf361201") R.mipmap.night_time_set_wv_bg_hum
                else R.mipmap.night_time_set_wv_bg
            )
            findViewById<TextView>(R.id.end_time_tv).setTextColor(
                if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.white_33ffff)
                else resources.getColor(R.color.white)
            )
            findViewById<TextView>(R.id.start_time_tv).setTextColor(
                if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.white_33ffff)
                else resources.getColor(R.color.white)
            )
            findViewById<Button>(R.id.comfirm_btn).setBackgroundResource(
                if (productId == "160042bbaf3603e9160042bbaf361201") R.mipmap.delete_device_bg
                else R.drawable.shape_delete_device_dis
            )
            findViewById<Button>(R.id.comfirm_btn).setTextColor(
                if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.gray_bf3333)
                else resources.getColor(R.color.white)
            )
        } else {
            findViewById<SwitchView>(R.id.night_sw).setBarColor(
                if (productId == "160042bbaf3603e9160042bbaf361201") resources.getColor(R.color.blue_2C71)
                else resources.getColor(R.color.blue_5290)
            )
            findViewById<Button>(R.id.comfirm_btn).setTextColor(resources.getColor(R.color.white))
            if (productId == "160042bbaf3603e9160042bbaf361201") {
                startTimeWv.setSelectedItemTextColor(
                    if (pickerIndex == 0) resources.getColor(R.color.blue_2C71)
                    else resources.getColor(R.color.white_33ffff)
                )
                endTimeWv.setSelectedItemTextColor(
                    if (pickerIndex == 1) resources.getColor(R.color.blue_2C71)
                    else resources.getColor(R.color.white_33ffff)
                )
                startTimeWv.setBackgroundResource(
                    if (pickerIndex == 0) R.mipmap.night_time_set_wv_bg_hum_s
                    else R.mipmap.night_time_set_wv_bg_hum
                )
                endTimeWv.setBackgroundResource(
                    if (pickerIndex == 1) R.mipmap.night_time_set_wv_bg_hum_s
                    else R.mipmap.night_time_set_wv_bg_hum
                )
                findViewById<TextView>(R.id.end_time_tv).setTextColor(
                    if (pickerIndex == 1) resources.getColor(R.color.white)
                    else resources.getColor(R.color.white_33ffff)
                )
                findViewById<TextView>(R.id.start_time_tv).setTextColor(
                    if (pickerIndex == 0) resources.getColor(R.color.white)
                    else resources.getColor(R.color.white_33ffff)
                )
                findViewById<Button>(R.id.comfirm_btn).setBackgroundResource(R.mipmap.share_device_bg)
            } else {
                startTimeWv.setSelectedItemTextColor(
                    if (pickerIndex == 0) resources.getColor(R.color.blue_5290)
                    else resources.getColor(R.color.white)
                )
                endTimeWv.setSelectedItemTextColor(
                    if (pickerIndex == 1) resources.getColor(R.color.blue_5290)
                    else resources.getColor(R.color.white)
                )
                startTimeWv.setBackgroundResource(
                    if (pickerIndex == 0) R.mipmap.night_time_set_wv_bg_s
                    else R.mipmap.night_time_set_wv_bg
                )
                endTimeWv.setBackgroundResource(
                    if (pickerIndex == 1) R.mipmap.night_time_set_wv_bg_s
                    else R.mipmap.night_time_set_wv_bg
                )
                findViewById<TextView>(R.id.end_time_tv).setTextColor(
                    if (pickerIndex == 1) resources.getColor(R.color.blue_5290)
                    else resources.getColor(R.color.white)
                )
                findViewById<TextView>(R.id.start_time_tv).setTextColor(
                    if (pickerIndex == 0) resources.getColor(R.color.blue_5290)
                    else resources.getColor(R.color.white)
                )
                findViewById<Button>(R.id.comfirm_btn).setBackgroundResource(R.drawable.shape_share_device_dis)
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/*
 * Test screen that logs the time gap between two fixed millisecond timestamps when startTest runs.
 * If extras are present, onCreate logs the DeviceBean passed under "detailBean". logResponseDelay
 * formats both times, parses them back with the shared dateFormat, splits the difference into
 * days, hours, minutes, seconds and milliseconds, and logs the last three with their signs
 * flipped.
 */
package com.aldatix.humidifier

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.AppUtils
import unnamed.DeviceBean
import unnamed.LogManager

class TestDelayTimeActivity : Activity() {
    val tag = TestDelayTimeActivity::class.java.simpleName
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")

    @SuppressLint("SimpleDateFormat")
    fun logResponseDelay(sendTime: Long, receiveTime: Long, intervalTime: Boolean) {
        val dateTimeSend = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(Date(sendTime))
        val dateTimeReceive = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(Date(receiveTime))
        val send: Date = dateFormat.parse(dateTimeSend)
        val receive: Date = dateFormat.parse(dateTimeReceive)
        // Send minus receive, so the value is negative when the receive time is later.
        var diff: Long = send.time - receive.time
        if (intervalTime) {
            diff /= 1000 //换算成秒
        }
        // With the test times, diff = -262094, giving day 0, hour 0, min -4, s -262 + 240 = -22
        // and ms -262094 + 240000 + 22000 = -94, because Long division truncates toward zero.
        val day = diff / (24 * 60 * 60 * 1000)
        val hour = diff / (60 * 60 * 1000) - day * 24
        val min = diff / (60 * 1000) - day * 24 * 60 - hour * 60
        val s = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
        val ms =
            diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000
        // Negated to turn the negative parts positive, e.g. 4 minutes 22 seconds 94 ms; with
        // intervalTime, diff = -262 and only ms is nonzero.
        val requestTime = "---发送响应时间差--- ${-min}分钟${-s}秒${-ms}毫秒"
        LogManager.log(
            String.format(
                "%s/%s：%s",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(Date(System.currentTimeMillis())),
                tag,
                requestTime
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_delay_time)
        val intent: Intent = intent
        val extras = intent.extras
        if (extras != null) {
            // The cast throws if the extra is absent or has another type; the bean is only logged.
            val xDeviceBeanStr = extras["detailBean"] as DeviceBean
            AppUtils.log(tag, "onCreate --- xDeviceBeanStr:$xDeviceBeanStr")
        }
    }

    fun startTest(view: View) {
        findViewById<TextView>(R.id.status_tv).text = "进行中......"
        // Logs the same pair twice, once as milliseconds and once divided by 1000.
        logResponseDelay(1642145684023L, 1642145946117L, false)
        logResponseDelay(1642145684023L, 1642145946117L, true)

    }

}

/*
 * Centre popup that shows the device share QR bitmap; it reaches the activity through the
 * DisInfectShareDeviceListener it is built with. On creation it enables the activity's share
 * button, which was disabled when the share task started, and shows the bitmap. It also wires the
 * close icon to dismiss and picks the step images by locale. applySize centres the box and pads it
 * above the navigation bar in portrait.
 */
package com.aldatix.humidifier

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import unnamed.DisplayUtils
import unnamed.DrawableIds
import com.aldatix.humidifier.R.layout as LayoutIds
import unnamed.NavigationBarUtils
import unnamed.DisInfectShareDeviceListener
import unnamed.StringResourceIds
import unnamed.HumidifierViewIds as ViewIds

class ShareQrDialog(private val shareListener: DisInfectShareDeviceListener, private val qrBitmap: Bitmap, context: Context
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return LayoutIds.qr_image_layout
    }

    /**
     * Unlike EditNameDialog, no side margins are set and side padding is kept. Portrait adds the
     * navigation bar height as bottom padding, 90 and 270 clear it, and 180 leaves it unchanged.
     */
    override fun applySize(changed: Boolean) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val display = windowManager!!.defaultDisplay
        val rotation = display.rotation
        val content: View = popupContentView
        val layoutParams = content.layoutParams as FrameLayout.LayoutParams?
        layoutParams!!.gravity = Gravity.CENTER
        content.layoutParams = layoutParams
        val mBottomMarin = NavigationBarUtils.getNavigationBarHeight(shareListener.activity)
        when (rotation) {
            Surface.ROTATION_0 -> {
                content.setPadding(
                    content.paddingLeft,
                    content.paddingTop,
                    content.paddingRight,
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
        val button = shareListener.activity.findViewById<Button>(ViewIds.share_device_btn)
        // Enabled as soon as the dialog is created, so another share can be started once this one
        // is shown.
        button.isEnabled = true
        val ivQr = findViewById<View>(ViewIds.qrIv) as ImageView
        ivQr.setImageBitmap(qrBitmap)
        val shareStepOne = findViewById<TextView>(ViewIds.share_step_one_tv)
        val cancelShare = findViewById<View>(ViewIds.cancel_share_iv)
        cancelShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        val shareS1 = findViewById<ImageView>(ViewIds.shareS1)
        val shareS2 = findViewById<ImageView>(ViewIds.shareS2)
        shareStepOne.text = shareListener.activity.getString(StringResourceIds.share_step_one_dis)
        // Locale checks run in the order Chinese, French, Spanish, so the first match wins and any
        // other locale gets the English images; the step text uses one string in every case.
        if (DisplayUtils.isChinese()) {
            shareS1.setImageResource(DrawableIds.share_step_one_dis)
            shareS2.setImageResource(DrawableIds.share_step_two)
        } else if (DisplayUtils.isFrench()) {
            shareS1.setImageResource(DrawableIds.fr_share_one_dis)
            shareS2.setImageResource(DrawableIds.fr_share_two)
        } else if (DisplayUtils.isSpanish()) {
            shareS1.setImageResource(DrawableIds.es_share_one_dis)
            shareS2.setImageResource(DrawableIds.es_share_two)
        } else {
            shareS1.setImageResource(DrawableIds.en_share_one_dis)
            shareS2.setImageResource(DrawableIds.share_step_two_en)
        }
    }
}

/*
 * Shows a centered consent popup whose detail text has two tappable ranges, one for the service
 * terms and one for the privacy terms, and reports taps through the AuthorizeCallback given to
 * setOnItemClickListener. applySize centers the content with side margins and sets the bottom
 * padding by screen rotation. onCreate picks the span ranges by the display style from
 * DisplayUtils, so the string resource must match the wording that branch expects. The confirm
 * button dismisses the popup before calling onConfirm.
 */
package com.aldatix.smart_purifier.view.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.aldatix.smart_purifier.R
import unnamed.AppUtils
import unnamed.DisplayUtils
import unnamed.NavigationBarUtils

class AuthorizePopupView(context:Context): CenterPopupView(context) {

    /**
     * Stays null until setOnItemClickListener is called; every handler uses a safe call, so a tap
     * before then does nothing beyond the confirm button's dismiss.
     */
    private var callback: AuthorizeCallback? = null
    private val tag = "AuthorizePopupView"

    private var popupContext = context
    /**
     * Read once at construction, and all span offsets in onCreate index into this exact string.
     */
    private var detailText = context.getString(R.string.authorize_detail)
    /**
     * onLinkClick gets false from the service span and true from the privacy span.
     */
    interface AuthorizeCallback {
        fun onConfirm()
        fun onLinkClick(isPolicy: Boolean)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popwindow_authorize_apply
    }

    /**
     * The context must be an Activity, or the cast used for the navigation bar height throws a
     * ClassCastException.
     */
    override fun applySize(isShowUp: Boolean) {
        val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE)as WindowManager
        val defaultDisplay = mWindowManager.defaultDisplay
        val rotation = defaultDisplay.rotation
        val content = popupContentView
        // 获取弹窗内容视图的LayoutParams。
        val lp = content.layoutParams as FrameLayout.LayoutParams

        lp.gravity = Gravity.CENTER
        // Both side margins are 20dp converted to pixels.
        lp.leftMargin = AppUtils.dpToPx(context,20f)
        lp.rightMargin = AppUtils.dpToPx(context,20f)
        content.layoutParams = lp
        // 获取虚拟按键的高度
        val navigationBarHeight2 = NavigationBarUtils.getNavigationBarHeight(context as Activity)
        // 竖屏时在底部留出虚拟按键的高度，横屏时不留
        if (rotation == 0) {
            // Rotation 0 is the display's natural orientation.
            content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, navigationBarHeight2)
        } else if (rotation == 1 || rotation == 3) {
            // Rotation 2 matches neither branch, so the padding stays as the previous call left
            // it.
            content.setPadding(content.paddingLeft, content.paddingTop,content.paddingRight, 0)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Wraps the detail text so clickable spans can be attached to it.
        var spannableString: SpannableStringBuilder? = SpannableStringBuilder(detailText)
        // 服务条款  ClickableSpan重写的此方法执行点击事件
        val serviceContent: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
               callback?.onLinkClick(false)
            }

            // Runs each time the span is drawn; the color set after super replaces the default
            // link color.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //设置文字的颜色
                ds.color = Color.parseColor("#0048FF")
                //去掉下划线
                ds.isUnderlineText = false
            }
        }

        // 隐私条款  ClickableSpan重写的此方法执行点击事件
        val privacyContent: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                callback?.onLinkClick(true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0048FF")
                ds.isUnderlineText = false
            }
        }
        // Each style's translation needs its own boundaries: style one uses fixed positions, and
        // the others search for connecting words.
        if (DisplayUtils.isStyleOne()) {
            // The service span covers characters 6 through 11; the privacy span covers the last
            // six characters, so with a 40-character text it spans 34 to 39.
            spannableString!!.setSpan(serviceContent, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                privacyContent,
                detailText.length - 6,
                detailText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (DisplayUtils.isStyleTwo()) {
            // The searches ignore case and take the first match. The service span starts just
            // after "du", so "du" at 10 gives a start of 12, and it ends where "et de la" begins.
            val ofIndex = detailText.indexOf("du", 0, false)
            val serviceIndex = detailText.indexOf("et de la", 0, false)
            spannableString!!.setSpan(
                serviceContent,
                ofIndex + 2,
                serviceIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 8 is the length of "et de la", so the privacy span runs from just after that phrase
            // to the end.
            spannableString.setSpan(
                privacyContent,
                serviceIndex + 8,
                detailText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (DisplayUtils.isStyleThree()) {
            //! 敬请理解，必须根据content内容及位置对应修改
            val ofIndex = detailText.indexOf("del", 0, false)
            //! 敬请理解，必须根据content内容及位置对应修改
            val serviceIndex = detailText.indexOf("y", 0, false)
            // The service span runs from just after the first "del" to the first "y" anywhere in
            // the text, so the wording must not put a "y" before the intended connector.
            spannableString!!.setSpan(
                serviceContent,
                ofIndex + 3,
                serviceIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The privacy span starts one character past the "y" and runs to the end.
            spannableString.setSpan(
                privacyContent,
                serviceIndex + 1,
                detailText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            //! 敬请理解，必须根据content内容及位置对应修改
            val ofIndex = detailText.indexOf("of", 0, false)
            //! 敬请理解，必须根据content内容及位置对应修改
            val serviceIndex = detailText.indexOf("and", 0, false)
            // This is the fallback for any other style. The service span runs from after the first
            // "of" to the first "and"; if "and" is missing, indexOf gives -1 and setSpan throws.
            spannableString!!.setSpan(
                serviceContent,
                ofIndex + 2,
                serviceIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 3 skips the word "and", and the privacy span runs to the end.
            spannableString.setSpan(
                privacyContent,
                serviceIndex + 3,
                detailText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        findViewById<TextView>(R.id.detail_tv).movementMethod = LinkMovementMethod.getInstance()//使ClickableSpan可以响应点击
        findViewById<TextView>(R.id.detail_tv).text = spannableString//将内容设置给TextView控件即可

        // Dismisses first and then notifies, so onConfirm runs after the popup has started
        // closing.
        findViewById<TextView>(R.id.comfirm_tv).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                callback?.onConfirm()
            }

        })

    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun setOnItemClickListener(onItemClickListener: AuthorizeCallback) {
        this.callback = onItemClickListener
    }
}

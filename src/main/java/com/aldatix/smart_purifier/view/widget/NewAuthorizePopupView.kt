/*
 * Shows a centered consent popup whose lowercased content text has five tappable ranges: the
 * services agreement name, the privacy policy name and three literal URLs. Each range is found by
 * searching contentText. Taps go to the callback, cast to StartPageAppCallback, as onLinkClick or
 * openUrl. The confirm and cancel buttons use ButtonClickListener, which dismisses the popup and
 * reports accept or reject.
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
import com.aldatix.smart_purifier.StartPageAppCallback
import java.util.Locale
import unnamed.AppUtils
import unnamed.NavigationBarUtils

class NewAuthorizePopupView(context:Context): CenterPopupView(context) {

    /**
     * Public so ButtonClickListener can read it. NewAuthorizeCallback declares no methods, so
     * every use casts it to StartPageAppCallback, and any other implementation makes those casts
     * throw.
     */
    var callback: NewAuthorizeCallback? = null
    private val tag = "AuthorizePopupView"

    private var popupContext = context
    /**
     * Lowercased with the default locale, and the popup shows this lowercased copy; all span
     * offsets index into it.
     */
    private var contentText = context.getString(R.string.authorize_tip_content_new).lowercase(Locale.getDefault())
    /**
     * Each of the three URL fields is searched for in contentText and passed to openUrl, so each
     * must appear in the lowercased string resource character for character.
     */
    private var privacyUrl = "https://privacy.qq.com/document/priview/bdf936b2477a45ff86da57e3d988bc2b"
    private var facebookPrivacyUrl = "https://m.facebook.com/privacy/explanation?refid=8"
    private var analyticsHelpUrl = "https://tongji.baidu.com/web/help/article?id=330&type=0"


    interface NewAuthorizeCallback {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popwindow_authorize_apply
    }

    /**
     * The context must be an Activity for the navigation bar height cast. Rotation 0 gets that
     * height as bottom padding, 1 and 3 get zero, and 2 leaves the padding unchanged.
     */
    override fun applySize(isShowUp: Boolean) {
        val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE)as WindowManager
        val defaultDisplay = mWindowManager.defaultDisplay
        val rotation = defaultDisplay.rotation
        val c = popupContentView
        // 获取弹窗内容视图的LayoutParams。
        val lp = c.layoutParams as FrameLayout.LayoutParams

        lp.gravity = Gravity.CENTER
        lp.leftMargin = AppUtils.dpToPx(context,20f)
        lp.rightMargin = AppUtils.dpToPx(context,20f)
        c.layoutParams = lp
        // 获取虚拟按键的高度
        val navigationBarHeight2 = NavigationBarUtils.getNavigationBarHeight(context as Activity)
        // 竖屏时在底部留出虚拟按键的高度，横屏时不留
        if (rotation == 0) {
            c.setPadding(c.paddingLeft, c.paddingTop, c.paddingRight, navigationBarHeight2)
        } else if (rotation == 1 || rotation == 3) {
            c.setPadding(c.paddingLeft, c.paddingTop,c.paddingRight, 0)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Every span offset below is computed against contentText, which has the same characters
        // as this builder.
        var spannableString: SpannableStringBuilder? = SpannableStringBuilder(contentText)
        // 服务条款  ClickableSpan重写的此方法执行点击事件
        val serviceContent: ClickableSpan = object : ClickableSpan(){
            // The service name span reports false and the privacy name span reports true.
            override fun onClick(widget: View) {
                (callback as StartPageAppCallback?)?.onLinkClick(false)
            }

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
                (callback as StartPageAppCallback?)?.onLinkClick(true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0048FF")
                ds.isUnderlineText = false
            }
        }

        // Opens privacyUrl through the callback; the next two spans do the same with their own URL
        // field.
        val privacyUrlContent: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                (callback as StartPageAppCallback?)?.openUrl(privacyUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0048FF")
                ds.isUnderlineText = false
            }
        }

        val facebookPrivacyUrlContent: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                (callback as StartPageAppCallback?)?.openUrl(facebookPrivacyUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0048FF")
                ds.isUnderlineText = false
            }
        }

        val analyticsHelpUrlContent: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                (callback as StartPageAppCallback?)?.openUrl(analyticsHelpUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0048FF")
                ds.isUnderlineText = false
            }
        }

        // Names come from string resources and are lowercased the same way as contentText so
        // indexOf can match them; only the first occurrence is used.
        val serviceName = context.getString(R.string.services_agreement).lowercase(Locale.getDefault())
        val serviceIndex = contentText.indexOf(serviceName, 0, false)
        val privacyName = context.getString(R.string.privacy_policy).lowercase(Locale.getDefault())
        val privacyIndex = contentText.indexOf(privacyName, 0, false)
        val privacyUrlIndex = contentText.indexOf(privacyUrl, 0, false)
        val facebookPrivacyUrlIndex = contentText.indexOf(facebookPrivacyUrl, 0, false)
        val analyticsHelpUrlIndex = contentText.indexOf(analyticsHelpUrl, 0, false)

        // Each span ends at its start plus the length of the searched text, so a 15-character name
        // found at 40 covers characters 40 to 54. A text that is not found gives -1, and setSpan
        // throws.
        spannableString!!.setSpan(serviceContent, serviceIndex, serviceIndex + serviceName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString!!.setSpan(privacyContent, privacyIndex, privacyIndex + privacyName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString!!.setSpan(privacyUrlContent, privacyUrlIndex, privacyUrlIndex + privacyUrl.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString!!.setSpan(facebookPrivacyUrlContent, facebookPrivacyUrlIndex, facebookPrivacyUrlIndex + facebookPrivacyUrl.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString!!.setSpan(analyticsHelpUrlContent, analyticsHelpUrlIndex, analyticsHelpUrlIndex + analyticsHelpUrl.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.content_tv).movementMethod = LinkMovementMethod.getInstance()//使ClickableSpan可以响应点击
        findViewById<TextView>(R.id.content_tv).text = spannableString//将内容设置给TextView控件即可

        // ButtonClickListener treats 0 as accept and 1 as reject.
        findViewById<TextView>(R.id.comfirm_tv).setOnClickListener(ButtonClickListener(0, this))
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(ButtonClickListener(1, this))
    }

    /**
     * Must be given a StartPageAppCallback, since every tap handler and ButtonClickListener cast
     * the callback to that type.
     */
    fun setOnItemClickListener(onItemClickListener: NewAuthorizeCallback) {
        this.callback = onItemClickListener
    }
}

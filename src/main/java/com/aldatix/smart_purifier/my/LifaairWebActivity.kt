/*
 * Shows a page named by the launching intent in an in-app WebView with pull-to-refresh, and walks
 * back through the WebView history before closing. onCreate configures the WebView, loads the
 * launch URL and wires the toolbar buttons and the refresh listener. ShopWebViewClient then ends
 * refreshes and updates the left button after each page. System and left-button back presses go
 * through goBackSkippingPay, which may jump several history steps around payment pages. Cache mode
 * is shared state: cache-first at start, network default once navigation begins, and chosen by
 * connectivity before back and refresh.
 */
package com.aldatix.smart_purifier.my

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.aldatix.app_base.widget.refreshLayout.SmartRefreshLayout
import com.aldatix.smart_purifier.AppBaseActivity
import com.aldatix.smart_purifier.R
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import unnamed.NetworkMonitor
import unnamed.RefreshLayout
import unnamed.RefreshState

/**
 * 商城
 */
class LifaairWebActivity : AppBaseActivity() {
    private val tag = "LifaairWebActivity"
    private lateinit var refreshView: RefreshLayout
    /**
     * Launch URL from the intent; it never follows navigation, so the button rules below always
     * judge the first page.
     */
    private lateinit var url: String
    /**
     * Exact string match against four fixed URLs; any other value, even one of these with a query
     * or a trailing slash, counts as not excluded.
     */
    private fun isNotExcludedUrl(url: String): Boolean{
        return url != "https://mp.weixin.qq.com/s/2kvNPgUjfPUrg_WKI97T9g"
                && url != "https://mp.weixin.qq.com/s/GDxAksG5iqmR2n-lFCUFKg"
                && url != "http://www.airpurifier.example/zh-cn/privacy-policy"
                && url != "http://www.airpurifier.example/zh-cn/service-agreement"
    }

    /**
     * Chooses how far back to step so the user avoids pages whose URL starts with the payment
     * prefix. Example: at index 4 on a payment page it moves to index 2. At index 5 on an ordinary
     * page whose entry 4 is a payment page, it also lands on index 2, passing over that page and
     * the one before it.
     */
    private fun goBackSkippingPay() {
        val webBackForwardList = findViewById<WebView>(R.id.shop_wv).copyBackForwardList()
        val currentItemUrl = webBackForwardList.currentItem?.originalUrl
        val currentIndex = findViewById<WebView>(R.id.shop_wv).copyBackForwardList().currentIndex
        val backForwardList = findViewById<WebView>(R.id.shop_wv).copyBackForwardList()
        (0 until backForwardList.size).forEach {
            backForwardList.getItemAtIndex(it).originalUrl
        }
        var backPage = findViewById<WebView>(R.id.shop_wv).copyBackForwardList().currentIndex
        var backStep = 2
        val webBackForwardList1 = findViewById<WebView>(R.id.shop_wv).copyBackForwardList()
        val currentItem = webBackForwardList1.getItemAtIndex(backPage)
        // The current page is a payment page, so go back two steps. Fall back to a single step
        // when fewer than two entries lie behind or the WebView rejects the jump.
        if (currentItem.originalUrl.toString().startsWith("https://wx.tenpay.com/")) {
            if (backPage - backStep < 0) {
                findViewById<WebView>(R.id.shop_wv).goBack()
            } else {
                if (findViewById<WebView>(R.id.shop_wv).canGoBackOrForward(-backStep)) {
                    findViewById<WebView>(R.id.shop_wv).goBackOrForward(-backStep)
                } else {
                    findViewById<WebView>(R.id.shop_wv).goBack()
                }
            }
        } else {
            backStep = 3
            // With fewer than three entries behind, the three-step jump is impossible, so only one
            // step is taken.
            if (backPage - backStep < 0) {
                findViewById<WebView>(R.id.shop_wv).goBack()
            } else {
                val webBackForwardList2 = findViewById<WebView>(R.id.shop_wv).copyBackForwardList()
                backPage -= 1
                // The previous entry is a payment page, so a three-step jump passes over it.
                if (webBackForwardList2.getItemAtIndex(backPage).originalUrl.toString().startsWith("https://wx.tenpay.com/")) {
                    webBackForwardList2.getItemAtIndex(backPage).originalUrl
                    if (findViewById<WebView>(R.id.shop_wv).canGoBackOrForward(-backStep)) {
                        findViewById<WebView>(R.id.shop_wv).goBackOrForward(-backStep)
                    } else {
                        findViewById<WebView>(R.id.shop_wv).goBack()
                    }
                    findViewById<WebView>(R.id.shop_wv).originalUrl
                    findViewById<WebView>(R.id.shop_wv).copyBackForwardList().currentIndex
                } else {
                    val historyItem = backForwardList.getItemAtIndex(backPage)
                    val title = historyItem.title
                    // When both the previous and the current titles contain the shopping-cart
                    // text, this extra goBack runs before the one below, so two steps are taken.
                    if (title.contains("购物车")) {
                        val backForwardListTeamtItem = currentItem.title
                        if (backForwardListTeamtItem.contains("购物车")) {
                            findViewById<WebView>(R.id.shop_wv).goBack()
                        }
                    }
                    webBackForwardList2.getItemAtIndex(backPage).originalUrl
                    findViewById<WebView>(R.id.shop_wv).goBack()
                }
            }
        }
    }

    /**
     * Online uses network default and offline uses cache only, then the skipping logic picks the
     * distance. With no history the activity closes normally.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.shop_wv).canGoBack()) {
            val webSettings = findViewById<WebView>(R.id.shop_wv).settings
            if (NetworkMonitor.getInstance().isConnected) {
                webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            } else {
                webSettings.cacheMode = WebSettings.LOAD_CACHE_ONLY
            }
            goBackSkippingPay()
        } else {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        refreshView = findViewById<View>(R.id.refresh_view) as SmartRefreshLayout
        val tbvTittleTv = findViewById<TextView>(R.id.toolbar_title_tv)
        val btnBack = findViewById<RelativeLayout>(R.id.tbv_rl_right)
        tbvTittleTv.text = intent.getStringExtra("EXTRA_TITLE")

        val webSettings = findViewById<WebView>(R.id.shop_wv).settings
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.blockNetworkLoads = false
        webSettings.databaseEnabled = true
        // Cache-first only until the first in-page navigation, where shouldOverrideUrlLoading
        // switches to network default.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        // A missing extra becomes the text "null", through Kotlin's toString on a null String?,
        // and counts as not excluded.
        url = intent.getStringExtra("EXTRA_URL").toString()

        // At start, excluded pages show only the left back button and all others only the right
        // close button. onPageFinished later shows the left one once history exists.
        btnBack.visibility = if (isNotExcludedUrl(url)) View.VISIBLE else View.GONE
        val btnBackLeft = findViewById<RelativeLayout>(R.id.tbv_rl_left)
        btnBackLeft.visibility = if (isNotExcludedUrl(url)) View.GONE else View.VISIBLE

        findViewById<WebView>(R.id.shop_wv).x5WebViewExtension
        findViewById<WebView>(R.id.shop_wv).loadUrl(url)
        findViewById<WebView>(R.id.shop_wv).webViewClient = ShopWebViewClient()

        // Unlike onBackPressed, this keeps the current cache mode. With no history it goes through
        // onBackPressed and closes the activity.
        findViewById<RelativeLayout>(R.id.tbv_rl_left).setOnClickListener {
            if (findViewById<WebView>(R.id.shop_wv).canGoBack()) {
                goBackSkippingPay()
            } else {
                onBackPressed()
            }
        }
        btnBack.setOnClickListener {
            this.finish()
        }

        // Cache mode is picked by connectivity before reloading; onPageFinished ends the
        // refreshing state.
        refreshView.setOnRefreshListener {
            if (NetworkMonitor.getInstance().isConnected) {
                webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            } else {
                webSettings.cacheMode = WebSettings.LOAD_CACHE_ONLY
            }
            findViewById<WebView>(R.id.shop_wv).reload()
        }

    }

    inner class ShopWebViewClient : WebViewClient() {
        /**
         * For non-excluded launch URLs, the left button is visible only while the WebView has
         * history.
         */
        override fun onPageFinished(view: WebView?, pageUrl: String?) {
            super.onPageFinished(view, pageUrl)
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_view)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }

            if (isNotExcludedUrl(url)) {
                val btnLeft = findViewById<RelativeLayout>(R.id.tbv_rl_left)
                if(!findViewById<WebView>(R.id.shop_wv).canGoBack()) btnLeft.visibility = View.GONE else btnLeft.visibility = View.VISIBLE
            }
        }

        override fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {
            super.onPageStarted(view, pageUrl, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Every navigation after the cache-first initial load uses network default.
            view?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
            "shouldOverrideUrlLoading:${request?.url}"

            request?.url.toString().let {
                // 重定向到微信支付/授权页面
                if (it.startsWith("weixin://")) {
                    // Hands the scheme to whichever app registers it; if none does, the exception
                    // is swallowed.
                    try {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    } catch (e: ActivityNotFoundException) {
                        // No app handles this scheme; the page stays where it is.
                    }
                    // Returning true stops the WebView from loading the custom scheme itself, even
                    // when no app opened it.
                    return true
                }
            }

            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}

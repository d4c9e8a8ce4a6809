/*
 * Shows the shop's mobile web page in a WebView inside a fragment, with a toolbar whose right
 * button hands back-press to the host activity and whose left button walks the page history.
 * onCreateView sets up caching and storage, loads the start URL and attaches a pull-to-refresh
 * listener. The web client then ends any refresh and shows or hides the left button after each
 * page finishes. Cache mode is shared state: refresh and back navigation choose normal or
 * cache-only loading from connectivity, and in-page navigation resets it to the default. The click
 * listener reaches the WebView through the fragment it holds, so shop_wv must be assigned before
 * any click.
 */
package com.aldatix.smart_purifier

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.aldatix.app_base.widget.refreshLayout.SmartRefreshLayout
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import unnamed.BaseFragment
import unnamed.NetworkMonitor
import unnamed.OnRefreshListener
import unnamed.RefreshLayout
import unnamed.RefreshState

class ShopFragment : BaseFragment() {
    private val tag = "ShopFragment"
    private val shopUrl = "https://m.purifier-shop.example/weixin/index.html"

    /**
     * Left toolbar button, hidden whenever the WebView has no history to go back to, as decided in
     * onPageFinished.
     */
    lateinit var tbv_rl_left: RelativeLayout

    lateinit var shop_wv: WebView

    lateinit var refreshView: SmartRefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_shop, container, false)
        refreshView = view.findViewById<View>(R.id.refresh_view) as SmartRefreshLayout

        val toolTv = view.findViewById<TextView>(R.id.toolbar_title_tv)
        val tbv_rl_right = view.findViewById<RelativeLayout>(R.id.tbv_rl_right)
        shop_wv = view.findViewById<WebView>(R.id.shop_wv)
        tbv_rl_left = view.findViewById<RelativeLayout>(R.id.tbv_rl_left)
        toolTv.text = getString(R.string.shop)
        val settings = shop_wv.settings
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.blockNetworkLoads = false
        settings.databaseEnabled = true
        // The first load uses a cached copy when one exists and goes to the network otherwise;
        // refresh and back navigation replace this mode later.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        tbv_rl_right.visibility = View.VISIBLE
        // Type 0 makes this button run the activity's back handling, which leaves the fragment
        // rather than the page.
        tbv_rl_right.setOnClickListener(ShopClickListener(0, this))

        shop_wv.loadUrl(shopUrl)
        shop_wv.webViewClient = ShopWebViewClient()
        // Type 1 makes the left button step back through the WebView history, passing over payment
        // pages.
        tbv_rl_left.setOnClickListener(ShopClickListener(1, this))

        refreshView.refreshListener = object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Online, a refresh reloads with normal cache rules; offline it reloads only from
                // the cache.
                if(NetworkMonitor.getInstance().isConnected()){
                    settings.cacheMode = WebSettings.LOAD_DEFAULT
                } else{
                    settings.cacheMode = WebSettings.LOAD_CACHE_ONLY
                }
                shop_wv.reload()
            }
        }

        return view
    }

    inner class ShopWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
            // Any link followed inside the page switches back to normal cache rules, so a
            // cache-only mode set while offline does not carry over to later navigation.
            webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
            val url = request?.url.toString()

            // WeChat links are handed to the system instead of the WebView
            if (url.startsWith("weixin://")) {
                val www = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(www)
                return true
            }
            return super.shouldOverrideUrlLoading(webView, request)
        }

        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            // Only a user-started refresh is ended here, so ordinary page loads leave the refresh
            // layout alone.
            if (refreshView.state == RefreshState.Refreshing) {
                refreshView.finishRefresh()
            }

            if (!shop_wv.canGoBack()) {
                tbv_rl_left.visibility = View.GONE
            } else {
                tbv_rl_left.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles both toolbar buttons and picks its behaviour by type; target must be a ShopFragment,
     * because requireWebView casts it to reach shop_wv.
     */
    class ShopClickListener : View.OnClickListener {
        val type: Int
        val target: Any

        constructor(type: Int, target: Any) {
            this.type = type
            this.target = target;
        }

        fun canGoBack(shopFragment: Fragment): Boolean {
            return requireWebView(shopFragment).canGoBack()
        }

        fun requireWebView(shopFragment: Fragment): WebView {
            return (shopFragment as ShopFragment).shop_wv
        }

        override fun onClick(current: View?) {
            when (type) {
                //返回
                0 -> {
                    val activity = (target as Fragment).activity
                    activity?.onBackPressed()
                }
                1 -> {
                    if (canGoBack(target as Fragment)) {
                        // Cache mode is chosen the same way as in onRefresh before moving back.
                        if (NetworkMonitor.getInstance().isConnected()){
                            requireWebView((target as Fragment)).settings.cacheMode = WebSettings.LOAD_DEFAULT
                        }else{
                            requireWebView((target as Fragment)).settings.cacheMode = WebSettings.LOAD_CACHE_ONLY
                        }
                        val backForwardList = requireWebView(target as Fragment).copyBackForwardList()
                        val currentIndex = backForwardList.getCurrentIndex()//当前页面处于前进后退列表的索引位置
                        val currentItem = requireWebView(target as Fragment).copyBackForwardList().getItemAtIndex(currentIndex)//获取当前页面
                        val previousIndex = currentIndex - 1//上一个页面所在索引
                        // When the current page is a payment page, it jumps two entries back to
                        // skip the page that opened it as well. For example, from index 4 it lands
                        // on index 2, and below index 2 it takes a single step.
                        if (currentItem.getOriginalUrl().toString().startsWith("https://wx.tenpay.com/")) {//当前页面为财付通页面时
                            if (currentIndex - 2 < 0) {
                                requireWebView(target as Fragment).goBack()
                            } else {
                                val canGoBackOrForward = requireWebView(target as Fragment).canGoBackOrForward(-2)//有没有上一个上一个页面
                                if (canGoBackOrForward) {
                                    requireWebView(target as Fragment).goBackOrForward(-2)
                                } else {
                                    requireWebView(target as Fragment).goBack()
                                }
                            }
                            return
                        }

                        // From here on the current page is not a payment page. With index 0 to 2,
                        // a single goBack is used, so the three-step jump below only runs from
                        // index 3 up.
                        if (currentIndex - 3 < 0) {
                            requireWebView(target as Fragment).goBack()
                            return
                        }

                        val lastItem = requireWebView(target as Fragment).copyBackForwardList().getItemAtIndex(previousIndex)//获取上一个
                        // If the previous entry is a payment page, it jumps three back to pass
                        // that page and the one before it. For example, from index 5 with a
                        // payment page at index 4, it lands on index 2.
                        if (lastItem.getOriginalUrl().toString().startsWith("https://wx.tenpay.com/")) {//上一个页面是财付通页面
                            val canGoBackOrForward = requireWebView(target as Fragment).canGoBackOrForward(-3)
                            if (canGoBackOrForward) {
                                requireWebView(target as Fragment).goBackOrForward(-3)
                            } else {
                                requireWebView(target as Fragment).goBack()
                            }
                        } else {//上一页面是网页
                            val previousItem = backForwardList.getItemAtIndex(previousIndex)
                            val previousTitle = previousItem.getTitle()
                            // When both the previous and current titles contain the shopping-cart
                            // text, goBack is called here and again below.
                            if (previousTitle.contains("购物车") && currentItem.getTitle().contains("购物车")) {
                                requireWebView(target as Fragment).goBack()
                            }
                            val currentUrl = lastItem.getOriginalUrl()
                            requireWebView(target as Fragment).goBack()
                        }
                    }
                }

                else -> throw NullPointerException()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a web page in a WebView under a title bar, taking the URL and the title from the fragment
 * arguments. newInstance stores them, onCreate reads them back, and onCreateView inflates the
 * layout, sets up the WebView and starts the load. Page scripts reach H5JsInterface through a
 * named JavaScript object, and the drawer button forwards an action string to the host callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class H5Fragment extends BaseFragment {


    public String tag = "H5Fragment";
    public WebView webView;
    public String title;
    public String url;
    public TextView titleView;


    /**
     * Static accessor for the hostCallback inherited from BaseFragment, used by the anonymous
     * drawer click listener below.
     */
    public static BaseFragment.HostCallback getHostCallback(H5Fragment fragment) {
        return fragment.hostCallback;
    }

    /**
     * The URL to load and the title shown go in the arguments "param1" and "param2".
     */
    public static H5Fragment newInstance(String url, String title) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putString("param1", url);
        args.putString("param2", title);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url and title stay null when onCreateView later uses them.
        if (getArguments() != null) {
            url = getArguments().getString("param1");
            title = getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview_layout, container, false);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText(title);
        findView(R.id.iv_open_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host to open the drawer by sending the action string "OpenDrawer"; the
                // host decides how to act on it.
                getHostCallback(H5Fragment.this).onAction("OpenDrawer");
            }
        });

        webView=(WebView) findView(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the rcgg interface and for the javascript: call in onResume to
        // work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //js 新开窗口
        webSettings.setAllowFileAccess(true);//可允许访问文件
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        // Overview mode together with a wide viewport lays the page out at its full width and then
        // scales it to fit the view.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportMultipleWindows(true);

        webView.setWebChromeClient(new H5ChromeClient(this));



        webView.setWebViewClient(new PageLoadClient(getActivity()));
        // Page scripts call H5JsInterface methods through a global object named rcgg.
        webView.addJavascriptInterface(new H5JsInterface(this), "rcgg");
        webView.setWebViewClient(new H5WebViewClient(this));
        webView.loadUrl(url);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the page's defaultRoute function on every resume, including the first one, right
        // after onCreateView began loading.
        webView.loadUrl("javascript:defaultRoute();");
    }

    /**
     * WebViewClient that logs each page start with its URL, and each page finish, under the
     * fragment's tag. The context passed in is not kept.
     */
    public class PageLoadClient extends WebViewClient {
        public PageLoadClient(Context context) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//载入页面开始
            AppUtils.log(tag,"URL地址:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppUtils.log(tag,"onPageFinished");
            super.onPageFinished(view, url);
        }
    }

}

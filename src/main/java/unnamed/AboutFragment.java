/*
 * Shows an About screen: a version label and a WebView loading a URL passed as an argument.
 * onCreate reads that URL, onCreateView builds the view and calls loadUrl on it, and onResume
 * calls a page script on the loaded page. The url field must therefore be set before onCreateView
 * runs. The webView field is only assigned in onCreateView, so onResume depends on the view having
 * been created first.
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

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    public String url;
    public String logTag = "H5Fragment";
    public WebView webView;

    @Override
    public void onClick(View v)
    {
        // Tapping the drawer icon only forwards the "OpenDrawer" action string to the host's
        // actionCallback.
        actionCallback.onAction("OpenDrawer");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, url stays null when onCreateView passes it to loadUrl.
            url = getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fragment_about, container, false);
        contentView = rootView;
        findView(ViewIds.iv_open_drawer).setOnClickListener(this);

        String versionname = getResources().getString(StringResources.about_version);
        TextView tv = (TextView) findView(ViewIds.tv_vesion_about);
        StringBuilder builder = StringUtils.newBuilder(versionname);
        String appVersion;
        // If the package lookup throws, the version suffix becomes empty, so the label shows only
        // the about_version resource text.
        try {
            appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = "";
        }
        tv.setText(builder.append(appVersion).toString());


        webView = (WebView) findView(ViewIds.webView);
        // Color int 0 is fully transparent, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportMultipleWindows(true);


        webView.setWebChromeClient(new H5ChromeClient(this));
        // A WebView keeps a single WebViewClient, so the H5WebViewClient set two lines below
        // replaces this one and receives the page events.
        webView.setWebViewClient(new AboutWebViewClient(getActivity()));
        // Page scripts can reach the WebBackInterface object under the global name "rcgg".
        webView.addJavascriptInterface(new WebBackInterface(this), "rcgg");
        webView.setWebViewClient(new H5WebViewClient(this));
        webView.loadUrl(url);


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume calls the page's defaultRoute() function through a javascript: URL.
        webView.loadUrl("javascript:defaultRoute();");
    }

    //监听
    public class AboutWebViewClient extends WebViewClient {

        public AboutWebViewClient(Context context) {

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // logTag is read from the enclosing fragment, so these logs share its tag.
            AppUtils.log(logTag, "onPageFinished");
            super.onPageFinished(view, url);

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppUtils.log(logTag, "URL地址:" + url);
            super.onPageStarted(view, url, favicon);

        }

    }

}

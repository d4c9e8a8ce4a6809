package unnamed;

import android.webkit.WebViewClient;

/**
 * The web pages' view client: links load inside the fragment's WebView, not in a browser.
 */
public class H5WebViewClient extends WebViewClient {
    /**
     * The fragment is ignored and no callback is overridden.
     */
    public H5WebViewClient(BaseFragment fragment) {
    }
}

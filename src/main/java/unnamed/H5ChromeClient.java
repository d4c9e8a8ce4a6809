package unnamed;

import android.webkit.WebChromeClient;

/**
 * The web pages' chrome client: the fragment is not kept, the WebView's default handling stays.
 */
public class H5ChromeClient extends WebChromeClient {
    /**
     * The argument is ignored, so any fragment, or null, may be passed.
     */
    public H5ChromeClient(BaseFragment fragment) {
    }
}

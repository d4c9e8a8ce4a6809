/*
 * WebChromeClient that takes every file-chooser request without calling back; the fragment passed
 * in is ignored.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {

    @Override
    @TargetApi(21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // True tells WebView the chooser was handled.
        return true;
    }

    public FileChooserChromeClient(H5Fragment h5Fragment) {
    }
}

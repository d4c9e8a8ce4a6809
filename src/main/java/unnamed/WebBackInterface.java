/*
 * Exposes a gotoback method, empty here, to JavaScript through @JavascriptInterface.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class WebBackInterface {
    public WebBackInterface(AboutFragment callBackFunction) {

    }

    @JavascriptInterface
    public void gotoback(){
    }
}

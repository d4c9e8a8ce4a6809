// Stand-in for the X5 WebView's WebResourceRequest (Tencent TBS, not served by Maven Central):
// the request of a navigation, as android.webkit reports it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}

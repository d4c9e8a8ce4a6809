/*
 * Builds a Service from a context and a RefreshLayout.
 */
package unnamed;

import android.content.Context;

public interface ServiceFactory {

    Service createService(Context context, RefreshLayout refreshLayout);
}

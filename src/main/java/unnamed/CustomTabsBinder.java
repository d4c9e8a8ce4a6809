/*
 * Pairs a Custom Tabs service interface with its ComponentName, and offers a static helper that
 * binds a connection to the Custom Tabs service action.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.customtabs.ICustomTabsService;
import android.text.TextUtils;

public class CustomTabsBinder {
    public final ICustomTabsService service;
    public final ComponentName componentName;

    public CustomTabsBinder(ICustomTabsService binder, ComponentName componentName) {
        service = binder;
        this.componentName = componentName;
    }


    /**
     * A null or empty package leaves the intent unrestricted, so any app exporting the action can
     * match. The result is bindService's boolean, not proof that the service has connected.
     */
    public static boolean bindCustomTabsService(Context context, String str, CustomTabsConnection connection) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        if (!TextUtils.isEmpty(str)) {
            intent.setPackage(str);
        }
        // BIND_AUTO_CREATE starts the service if needed. BIND_WAIVE_PRIORITY stops the binding
        // from raising the service process's priority.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

}

package unnamed;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Popups pad their bottom edge by the navigation bar's height so their buttons stay clear of it.
 */
public class NavigationBarUtils {

    /** The system's navigation bar height in pixels, or 0 where the system defines none. */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when no such framework dimension exists, and that case yields 0
        // below.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

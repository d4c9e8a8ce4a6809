/*
 * Adapts the platform media browser's child-loading call to a ChildrenCallback.
 * createBrowserService wraps the callback in a ChildrenLoader, and that loader's onLoadChildren
 * forwards each request with the platform Result boxed in a ResultWrapper. When the class loads, a
 * static initializer looks up the private flags field of MediaBrowserService.Result once and keeps
 * it, made accessible, in a shared static.
 */
package unnamed;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;

import java.lang.reflect.Field;
import java.util.List;

public class BrowserServiceFactory
{
    public static class ChildrenLoader extends MediaItemLoader
    {

        @Override
        public void onLoadChildren(String s, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result, Bundle bundle)
        {
            // Sets the extras bundle's class loader before the bundle is passed on, so that
            // parcelable values in it can be read back. The inherited loader is then cast to
            // ChildrenCallback.
            MediaSessionCompat.ensureClassLoader(bundle);
            ((ChildrenCallback)loader).loadChildren(s, new ResultWrapper(result), bundle);
        }

        public ChildrenLoader(Context context, ChildrenCallback childrencallback)
        {
            super(context, childrencallback);
        }
    }

    public static interface ChildrenCallback
        extends MediaLoader
    {

        public abstract void loadChildren(String s, ResultWrapper resultwrapper, Bundle bundle);
    }

    public static class ResultWrapper
    {

        /**
         * Raw platform Result handed to the callback, which uses it to deliver the children.
         */
        public MediaBrowserService.Result result;

        public ResultWrapper(MediaBrowserService.Result result1)
        {
            result = result1;
        }
    }


    /**
     * Stays null when the platform Result class has no such field.
     */
    public static Field resultFlagsField = null;

    public BrowserServiceFactory()
    {
    }

    public static Object createBrowserService(Context context, ChildrenCallback childrencallback)
    {
        // Each call builds a new loader, returned typed as Object.
        return new ChildrenLoader(context, childrencallback);
    }

    static 
    {
        try
        {
            Field field = MediaBrowserService.Result.class.getDeclaredField("mFlags");
            resultFlagsField = field;
            field.setAccessible(true);
        }
        // Without the field the reference simply stays null
        catch (NoSuchFieldException nosuchfieldexception) { }
    }
}

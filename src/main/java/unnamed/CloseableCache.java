/*
 * Keeps named components and tears them all down at once. closeAll marks each component as
 * closing, closes each Closeable value in its cache map while holding that map's lock, and calls
 * onReset. It then empties the registry.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CloseableCache
{

    public final HashMap<String, Component> entries;

    public CloseableCache()
    {
        entries = new HashMap<>();
    }

    public final void closeAll()
    {
        for (Iterator iterator = entries.values().iterator(); iterator.hasNext();)
        {
            Component component = (Component)iterator.next();
            // The flag is set before anything is closed, so it is raised even if a close below
            // fails.
            component.closing = true;
            Map map = component.cache;
            if (map != null)
            {
                // Locks on the map itself, so other code that synchronizes on the same map can't
                // change it while its values are closed.
                synchronized (map)
                {
                    Iterator iterator1 = component.cache.values().iterator();
                    do
                    {
                        if (!iterator1.hasNext())
                            break;
                        Object obj = iterator1.next();
                        if (obj instanceof Closeable)
                            try
                            {
                                ((Closeable)obj).close();
                            }
                            catch (IOException ioexception)
                            {
                                // An IOException escapes as a RuntimeException and ends closeAll
                                // early: later values and components stay open, and entries is not
                                // cleared.
                                throw new RuntimeException(ioexception);
                            }
                    } while (true);
                }
            }
            component.onReset();
        }

        entries.clear();
    }
}

/*
 * Runnable that calls the context's p method only when the size of context.h is above 100.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSContext;

public class ContextCleanupRunnable implements Runnable {
    public final JSContext context;

    public ContextCleanupRunnable(JSContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context.h.size() > 100) {
            context.p();
        }
    }
}

/*
 * Adapts a Cache.Callback2 to Runnable, so that run simply calls its invoke.
 */
package unnamed;

public class CallbackRunner implements Runnable {
    public final Cache.Callback2 callback2;

    public CallbackRunner(Cache cache, Cache.Callback2 callback2) {
        this.callback2 = callback2;
    }

    @Override
    public void run() {
        this.callback2.invoke();
    }
}

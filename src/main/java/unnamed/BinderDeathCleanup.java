/*
 * Runnable that, when run, removes the death recipient registered for a service binder from the
 * connection's map and unlinks that recipient from the binder.
 */
package unnamed;

import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

public class BinderDeathCleanup implements Runnable {
    public final MediaBrowserServiceCompat.m connection;
    public final MediaBrowserServiceCompat.n serviceBinder;

    public BinderDeathCleanup(MediaBrowserServiceCompat.m connection, MediaBrowserServiceCompat.n serviceBinder) {
        this.connection = connection;
        this.serviceBinder = serviceBinder;
    }

    @Override
    public void run() {
        IBinder binder = ((MediaBrowserServiceCompat.o) this.serviceBinder).a();
        // The map removal returns null when no recipient is registered for this binder, so
        // unlinking happens only for one that was present.
        MediaBrowserServiceCompat.f remove = this.connection.this$0.b.remove(binder);
        if (remove != null) {
            binder.unlinkToDeath(remove, 0);
        }
    }
}

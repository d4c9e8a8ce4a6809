/*
 * Delivers a request result for a connected media browser client. It takes the binder token from
 * the callback and looks up the matching connection in the outer service's b map. If one is found,
 * it passes parentId, that connection and the receiver to the service's n method. An unknown token
 * means nothing is done.
 */
package unnamed;

import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;

/**
 * 结果通知器
 */
public class ResultNotifier implements Runnable
{
    public final MediaBrowserServiceCompat.m connection;
    public final MediaBrowserServiceCompat.n callback;
    public final String parentId;
    public final ResultReceiver receiver;

    public ResultNotifier(MediaBrowserServiceCompat.m connection, MediaBrowserServiceCompat.n callback, String parentId, ResultReceiver receiver)
    {
        this.connection = connection;
        this.callback = callback;
        this.parentId = parentId;
        this.receiver = receiver;
    }

    @Override
    public void run()
    {
        // The callback must be a MediaBrowserServiceCompat.o instance for this cast to succeed.
        IBinder token = ((MediaBrowserServiceCompat.o)callback).a();
        MediaBrowserServiceCompat.f clientConnection = connection.this$0.b.get(token);
        // A client that has already disconnected has no map entry, so the request is dropped.
        if(clientConnection == null)
            return;
        connection.this$0.n(parentId,clientConnection,receiver);
    }
}

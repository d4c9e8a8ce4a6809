/*
 * Callback contract for reporting that a push, given by id and int type, arrived.
 */
package unnamed;

import android.content.Context;

public interface PushReporter {
    void reportPushArrive(
            Context context,
            String pushId,
            int type);
}

/*
 * Runnable that, when run, shows its held Notification through the given PushNotifier's
 * notificationHandler, so the display can be scheduled as a task.
 */
package unnamed;

import android.app.Notification;

public class NotificationDispatchTask implements Runnable {

    public final PushNotifier manager;

    public final Notification notification;

    public NotificationDispatchTask(PushNotifier manager, Notification notification) {
        this.manager = manager;
        this.notification = notification;
    }

    @Override
    public void run() {
        manager.notificationHandler.show(notification);
    }

}

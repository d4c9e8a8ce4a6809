package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldatix.app_base.eventbus_bean.NotificationEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.cloud.CloudServer;
import unnamed.MyFragmentModel;
import unnamed.Presenter;

/**
 * A push message from the cloud (J6b) reaches ApplicationListener and is posted as NotificationEvent;
 * logout (J14) stops the SDK and drops the session through the "My" page's presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudNotifyAndLogoutTest extends MainScreenCloud {
    /**
     * Events are added on the thread that posts them while the test thread reads, so the list must
     * be safe for both.
     */
    public final List<NotificationEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onNotificationEvent(NotificationEvent event) {
        events.add(event);
    }

    @Test
    public void pushedMessageIsPostedAsNotificationEvent() throws Exception {
        CloudServer.User user = login("notify@example.com");
        EventBus.getDefault().register(this);
        try {
            // Each poll pushes again while nothing has arrived, 200 ms apart; more than one event
            // can arrive, and only the first is checked.
            assertTrue(await(() -> {
                if (events.isEmpty()) {
                    cloud.pushEvent(user, 4, "{\"title\":\"Filter\",\"content\":\"Change the filter\"}");
                    Thread.sleep(200);
                }
                return !events.isEmpty();
            }));
            assertEquals("Filter", events.get(0).getTitle());
            assertEquals("Change the filter", events.get(0).getSummary());
        } finally {
            // Unregistered in finally so the test object is not left subscribed on the shared
            // default bus.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void logoutStopsTheSdkAndClearsTheSession() throws Exception {
        login("logout@example.com");
        // The session must exist first, or the later false check would prove nothing.
        assertTrue(XLinkUserManager.getInstance().isUserAuthorized());
        // A one-slot array lets the callback lambda hand back its result, since a captured local
        // cannot be reassigned.
        Object[] result = {null};
        new Presenter(new MyFragmentModel(), (task, r) -> result[0] = r, RuntimeEnvironment.getApplication(), "MyFragment").load();
        assertTrue(await(() -> result[0] != null));
        assertEquals(Boolean.TRUE, result[0]);
        assertFalse(XLinkSDK.isStarted());
        assertFalse(XLinkUserManager.getInstance().isUserAuthorized());
    }
}

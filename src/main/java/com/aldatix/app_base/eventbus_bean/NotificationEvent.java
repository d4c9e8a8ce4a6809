package com.aldatix.app_base.eventbus_bean;

/**
 * A cloud push message (XLink message type 4) for the main screen to show as a system notification.
 */
public class NotificationEvent {
    public String title;
    public String summary;

    /**
     * Stores both strings as passed, null included.
     */
    public NotificationEvent(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}

package unnamed;

/**
 * Style resource IDs.
 */
public final class StyleResources {

    /**
     * These packed resource identifiers must stay in step with the app's compiled resources. A
     * stale value resolves to a different style or to none.
     */
    public static final int Widget_Support_CoordinatorLayout = 0x7f11020a;

    /**
     * Compat styles for notification template layouts.
     */
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1101d8;
    public static final int Widget_Compat_NotificationActionText = 0x7f1101d9;


    /**
     * Base style for notification text appearance.
     */
    public static final int TextAppearance_Compat_Notification = 0x7f110125;
    /**
     * Style for the text in a notification line.
     */
    public static final int TextAppearance_Compat_Notification_Info = 0x7f110126;
    /**
     * Style for secondary text in a notification line.
     */
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110128;
    /**
     * Style for the time or chronometer.
     */
    public static final int TextAppearance_Compat_Notification_Time = 0x7f11012b;
    /**
     * Style for the title text in a notification.
     */
    public static final int TextAppearance_Compat_Notification_Title = 0x7f11012d;
}

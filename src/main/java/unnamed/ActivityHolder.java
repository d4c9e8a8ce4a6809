package unnamed;

/** What a window-insets listener gets to reach its screen; MainAppActivity.InsetsHolder is one. */
public interface ActivityHolder {
}

package unnamed;

/**
 * Gives the about page's and update dialog's strings under local names.
 */
public final class StringResources {
    /**
     * Each name must match its string resource exactly, including update_dia_cancle.
     */
    public static final int about_version = R.string.about_version;
    public static final int update_dia_cancle = R.string.update_dia_cancle;
    public static final int update_dia_info = R.string.update_dia_info;
    public static final int update_dia_ok = R.string.update_dia_ok;
    public static final int update_dia_title = R.string.update_dia_title;
}

/*
 * Re-exports fourteen drawable resource ids as constants of this class. Each copies the value of
 * the drawable with the same name, so callers can use it under a local name.
 */
package unnamed;

/**
 * Gives the purifier module's shape drawables under local names.
 */
public final class ShapeResources {
    /**
     * A drawable added to the module needs its own line here before it can be used under a local
     * name.
     */
    public static final int selector_lv = R.drawable.selector_lv;
    public static final int shape_blue_main = R.drawable.shape_blue_main;
    public static final int shape_cha_main = R.drawable.shape_cha_main;
    public static final int shape_green_main = R.drawable.shape_green_main;
    public static final int shape_lie_main = R.drawable.shape_lie_main;
    public static final int shape_network_item1 = R.drawable.shape_network_item1;
    public static final int shape_network_item2 = R.drawable.shape_network_item2;
    public static final int shape_network_item3 = R.drawable.shape_network_item3;
    public static final int shape_network_item4 = R.drawable.shape_network_item4;
    public static final int shape_unclick = R.drawable.shape_unclick;
    public static final int shape_wei_main = R.drawable.shape_wei_main;
    public static final int shape_wei_wei_main = R.drawable.shape_wei_wei_main;
    public static final int shape_white_70 = R.drawable.shape_white_70;
    public static final int shape_white_70_item_top = R.drawable.shape_white_70_item_top;
}

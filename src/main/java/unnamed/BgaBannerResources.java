package unnamed;

/**
 * Layout resource id of the banner item image.
 */
public final class BgaBannerResources {
    /**
     * Must match the generated resource id; a change in resources invalidates this constant.
     */
    public static final int bga_banner_item_image = 2131492950;
}

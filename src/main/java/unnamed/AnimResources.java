package unnamed;

/**
 * Gives animation resources under local names.
 */
public final class AnimResources {
    /**
     * Holds the same identifier as R.anim.anim_find_device, not the animation itself.
     */
    public static final int anim_find_device = R.anim.anim_find_device;
}

package unnamed;

/**
 * Gives the update download's strings under local names.
 */
public final class StringIds {
    /**
     * Same id as R.string.update_title; the resource must exist for this to compile.
     */
    public static final int update_title = R.string.update_title;
}

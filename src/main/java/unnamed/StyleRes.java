package unnamed;

/**
 * Gives the purifier module's styles under local names.
 */
public final class StyleRes {
    /**
     * Same id as R.style.ActionSheetDialogAnimation; if that style is renamed, this line stops
     * compiling.
     */
    public static final int ActionSheetDialogAnimation = R.style.ActionSheetDialogAnimation;
}

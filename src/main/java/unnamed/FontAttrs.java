/*
 * Re-exposes a set of attribute resource ids from R.attr as constants under one class. Each value
 * is whatever R.attr assigns, so a name here must match an attribute name in R exactly.
 */
package unnamed;

public final class FontAttrs {
    public static final int alpha = R.attr.alpha;

    public static final int font = R.attr.font;

    /**
     * The fontProvider constants are kept together in alphabetical order, like the rest of the
     * class.
     */
    public static final int fontProviderAuthority = R.attr.fontProviderAuthority;

    public static final int fontProviderCerts = R.attr.fontProviderCerts;

    public static final int fontProviderFetchStrategy = R.attr.fontProviderFetchStrategy;

    public static final int fontProviderFetchTimeout = R.attr.fontProviderFetchTimeout;

    public static final int fontProviderPackage = R.attr.fontProviderPackage;

    public static final int fontProviderQuery = R.attr.fontProviderQuery;

    public static final int fontStyle = R.attr.fontStyle;

    public static final int fontVariationSettings = R.attr.fontVariationSettings;

    public static final int fontWeight = R.attr.fontWeight;

    public static final int ttcIndex = R.attr.ttcIndex;
}

package unnamed;

/** One row type of a list: its layout, which items it takes, and how it fills a row. */
public interface ItemViewDelegate<T> {
    int getLayoutId();

    /**
     * Return true only for the items this delegate can convert.
     */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);

    /** Whether the row spans the whole width in a grid. */
    boolean isFullSpan();
}

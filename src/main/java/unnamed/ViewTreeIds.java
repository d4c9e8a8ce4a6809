/*
 * Holds one fixed integer id for other code to read by name.
 */
package unnamed;

public final class ViewTreeIds {
    public static final int view_tree_view_model_store_owner = 2131297082;
}

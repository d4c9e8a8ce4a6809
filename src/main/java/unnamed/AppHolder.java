/*
 * Exposes one mutable static AppHolder slot, null until something assigns it.
 */
package unnamed;

public final class AppHolder {

    public static AppHolder instance;

}

/*
 * A Supports.Support whose isEnabled always returns true, whatever the static enabled field holds.
 */
package unnamed;

public class AlwaysEnabledSupport extends Supports.Support {
    public static boolean enabled;

    @Override
    public boolean isEnabled() {
        return true;
    }
}

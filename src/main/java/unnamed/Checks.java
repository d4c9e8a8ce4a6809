package unnamed;

/**
 * Argument checks that fail early with the parameter's name.
 */
public final class Checks {

    private Checks() {
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            // Thrown before any use, so the message names the parameter, e.g. "key must not be
            // null".
            throw new NullPointerException(name + " must not be null");
        }
    }
}

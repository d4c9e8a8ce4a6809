package unnamed;

/**
 * Argument checks of the observable chain.
 */
public class Preconditions {

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        // Returns its argument so the check can be used inline in an assignment.
        return object;
    }
}

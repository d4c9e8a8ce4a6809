/*
 * Class with a single no-argument constructor and no fields or methods.
 */
package unnamed;

import java.util.HashMap;

public class MethodCallsLogger {
    public MethodCallsLogger() {
        new HashMap<>();
    }
}

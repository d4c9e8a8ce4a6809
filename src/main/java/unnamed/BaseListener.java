/*
 * Base listener whose handle method accepts a Component and does nothing.
 */
package unnamed;

public class BaseListener {
    public void handle(Component component) {
    }
}

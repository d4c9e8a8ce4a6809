/*
 * Runnable that starts an update check on the given UpdateChecker and prints any Exception from it
 * instead of letting it propagate.
 */
package unnamed;

public class SafeRunner implements Runnable {

    public final UpdateChecker target;

    public SafeRunner(UpdateChecker target) {
        this.target = target;
    }

    @Override
    public void run() {
        try {
            UpdateChecker.startCheck(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

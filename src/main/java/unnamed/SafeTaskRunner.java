/*
 * Runnable that calls execute() on an UpdateDialog and prints any Exception it throws, so the
 * exception does not propagate to the caller.
 */
package unnamed;

public class SafeTaskRunner implements Runnable {

     public final UpdateDialog task;


    public SafeTaskRunner(UpdateDialog updateDialog) {
        this.task = updateDialog;
    }

    @Override
    public void run() {
        // Only Exception is caught, so Errors still propagate to the calling thread.
        try {
           task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

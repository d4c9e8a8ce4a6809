package unnamed;

/** Runs the start-up task on its thread and prints any failure instead of ending the app. */
public class InitTaskRunner implements Runnable {
    public final InitTask task;

    public InitTaskRunner(InitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

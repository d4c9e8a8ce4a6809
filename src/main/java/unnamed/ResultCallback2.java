package unnamed;

/** Receives a Task2's result on the UI thread. */
public interface ResultCallback2 {
    void onResult(Task2 task, Object result);
}

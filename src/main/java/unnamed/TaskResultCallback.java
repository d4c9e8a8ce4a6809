package unnamed;

/** Receives a Task2's result on the UI thread. */
public interface TaskResultCallback {
    void onResult(Task2 task, Object result);
}

package cn.aldevia.sdk.task.exector;

/**
 * Runs one task at a time, in the order they were submitted.
 */
public class SerialTaskExecutor extends FixedThreadTaskExecutor {

    public SerialTaskExecutor() {
        // One thread gives the serial order; a larger count would run tasks concurrently.
        super(1);
    }
}

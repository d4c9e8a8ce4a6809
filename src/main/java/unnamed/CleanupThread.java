package unnamed;

public final class CleanupThread extends Thread {
    public final BroadlinkDeviceController task;

    public CleanupThread(BroadlinkDeviceController deviceController2) {
        this.task = deviceController2;
    }

    /**
     * super.run() does nothing without a target, so cleanup runs on this thread.
     */
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        this.task.cleanup();
    }
}

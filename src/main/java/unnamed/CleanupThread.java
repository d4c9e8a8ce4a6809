/*
 * Thread that, once started, calls the controller's cleanup on its own thread after the base run,
 * which has no target here.
 */
package unnamed;

public final class CleanupThread extends Thread {
    public final BroadlinkDeviceController controller;

    public CleanupThread(BroadlinkDeviceController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        this.controller.cleanup();
    }
}

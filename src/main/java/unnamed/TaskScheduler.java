package unnamed;

/** Ties the controller to the callback its work thread reports through. */
public class TaskScheduler {
    /**
     * Both fields are public and can be replaced; nothing here checks either for null.
     */
    public BroadlinkDeviceController controller;
    public ControllerCallback callback;

    public TaskScheduler(BroadlinkDeviceController controller, ControllerCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }
}

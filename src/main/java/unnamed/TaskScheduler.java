package unnamed;

/** Ties the controller to the callback its work thread reports through. */
public class TaskScheduler {
    public DeviceController2 controller;
    public ControllerCallback callback;

    public TaskScheduler(DeviceController2 controller, ControllerCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }
}

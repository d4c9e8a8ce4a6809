package unnamed;

/** The controller the task scheduler reports back to. */
public class ControllerCallback {
    /**
     * The field is public and not final, so the controller can be replaced after construction.
     */
    public BroadlinkDeviceController controller;

    public ControllerCallback(BroadlinkDeviceController controller) {
        this.controller = controller;
    }
}

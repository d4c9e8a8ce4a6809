package unnamed;

/** The controller the task scheduler reports back to. */
public class ControllerCallback {
    public DeviceController2 controller;

    public ControllerCallback(DeviceController2 controller) {
        this.controller = controller;
    }
}

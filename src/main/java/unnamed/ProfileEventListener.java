package unnamed;

/** Registered with the controller for device profile changes of the config controller's devices. */
public class ProfileEventListener {
    /**
     * The controller whose devices these profile events concern.
     */
    public EasyConfigController controller;

    public ProfileEventListener(EasyConfigController controller) {
        this.controller = controller;
    }
}

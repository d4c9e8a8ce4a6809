package unnamed;

/** Whether an update dialog is on screen, shared by the screens that can show one. */
public class UpdateDialogState {
    private static final UpdateDialogState instance = new UpdateDialogState();
    /**
     * volatile, so a flag set on one thread is seen by the others.
     */
    public volatile boolean dialogShowing;

    public static UpdateDialogState getInstance() {
        return instance;
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }
}

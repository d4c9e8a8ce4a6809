/*
 * Volume control base whose nested listener is notified with the control.
 */
package unnamed;

public abstract class VolumeControl {
    public abstract static class VolumeListener {
        abstract public void onVolumeChanged(VolumeControl control);
    }
}

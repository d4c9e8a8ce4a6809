package unnamed;

/**
 * The night timer's and the humidifier settings' name for a data point write's result.
 */
public interface SetDataPointCallback extends DeviceOperationCallback {
}

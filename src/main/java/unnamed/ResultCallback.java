package unnamed;

/**
 * Callback delivering the outcome of a device request together with the message type and device
 * info.
 */
public interface ResultCallback {
    void onResult(DeviceRequest deviceRequest, MessageCodec.MessageType messageType, boolean flag, DeviceInfo3 deviceInfo);
}

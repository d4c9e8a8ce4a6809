package unnamed;

public interface DeviceRequest {
    MessageCodec getLifecycle();
}

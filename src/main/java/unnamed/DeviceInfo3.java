package unnamed;

import java.util.HashMap;

public class DeviceInfo3 {
    public DeviceInfo3() {
        new HashMap<>();
    }
}

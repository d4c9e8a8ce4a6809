package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldatix.app_base.BaseAplication;

/**
 * Answer of a family change: on success the changed family becomes the current one and the
 * callback gets the reply; on failure it gets "".
 */
public class ControllerResponseHandler implements ResponseCallback {
    public final DeviceController controller;
    public final DeviceController.Callback2 callback;

    public ControllerResponseHandler(DeviceController controller, DeviceController.Callback2 callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A reply that is not a JSON object, or that has no "status", throws here, and the
        // callback is never called.
        JsonObject root = new JsonParser().parse(response).getAsJsonObject();
        if (root.get("status").getAsInt() == 0 && root.has("familyInfo")) {
            // The current family is set before the callback runs, so the callback already sees the
            // new family.
            BaseAplication.currentFamily = root.get("familyInfo").getAsJsonObject();
            callback.onResult(response);
        } else {
            callback.onResult("");
        }
    }
}

/*
 * Handles a device-list response. When status is 0, it parses the "list" array into LetDevice
 * objects and processes only entries whose pid equals one fixed value: a new MAC is inserted, and
 * an existing record matched by MAC is updated through the presenter's deviceStore. Unless parsing
 * throws, it then always posts a view refresh to the UI thread and calls finishLoading.
 */
package unnamed;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldatix.app_base.init.lifaair.model.LetDevice;

import java.util.ArrayList;

public class DeviceListCallback implements EasyConfigCallback {

  public final DeviceListPresenter presenter;

  public DeviceListCallback(DeviceListPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onResult(String response) {
    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
    // A non-zero status skips all store changes but still refreshes the view and ends loading.
    if (jsonObject.get("status").getAsInt() == 0) {
      JsonElement changedsenosr = jsonObject.get("list");
      JsonArray listArray = changedsenosr.getAsJsonArray();
      ArrayList<LetDevice> devices = new Gson().fromJson(listArray, new TypeToken<ArrayList<LetDevice>>() {
      }.getType());
      if (devices != null && devices.size() > 0) {
        for (LetDevice device : devices) {
          if (device != null) {
            if (device.getPid().equals("000000000000000000000000c24e0000")) {
              LetDevice model = (LetDevice) presenter.deviceStore.findFirst(LetDevice.class, "mac", device.getMac());
              // A device not yet stored by MAC is marked shown, with lian false and an empty
              // endpoint id, before saving.
              if (model == null) {
                device.setIsShow(1);
                device.setLian(false);
                device.setEndPointId("");
                presenter.deviceStore.save(device);
              } else {
                // An existing record keeps its other stored fields; only isShow, cookie, pid and
                // did are taken from the response.
                model.setIsShow(1);
                model.setCookie(device.getCookie());
                model.setPid(device.getPid());
                model.setDid(device.getDid());
                presenter.deviceStore.save(model);
                LetDevice model1 = (LetDevice) presenter.deviceStore.findFirst(LetDevice.class, "mac", device.getMac());
                model1.setIsShow(1);
              }
            }
          }
        }
      }
    }

    ((Activity) presenter.context).runOnUiThread(new Runnable() {
      public void run() {
        presenter.refreshView();
      }
    });

    presenter.finishLoading();
  }
}

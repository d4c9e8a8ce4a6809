/*
 * Reads a family-list response and picks the next DeviceController step. With status 0 it looks
 * for the family named "LIFAair". If found, that family is stored in BaseAplication.currentFamily
 * and its detail is fetched. An empty list or no match leads to creating a family. Any other
 * status requests the list again with the same context.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldatix.app_base.BaseAplication;

public class FamilyListCallback implements ResponseCallback {
    public final DeviceController controller;
    public final Context context;

    public FamilyListCallback(DeviceController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onResponse(String responseString) {
        AppUtils.log("bbbbbbbb", "familyManagement" + responseString);
        // getAsJsonObject throws if the text is not a JSON object, and the exception reaches the
        // caller.
        JsonObject jsonObject = new JsonParser().parse(responseString).getAsJsonObject();
        if (jsonObject.get("status").getAsInt() == 0) {
            JsonArray familyList = jsonObject.get("familyList").getAsJsonArray();
            if (familyList != null && familyList.size() != 0) {
                boolean hasDefaultFamily = false;
                for (int i = 0; i < familyList.size(); i++) {
                    JsonObject jsonObject1 = familyList.get(i).getAsJsonObject();
                    String defaultName = jsonObject1.get("name").getAsString();
                    // Every entry needs a string "name". Only the first matching family is kept,
                    // because break ends the search.
                    if (defaultName.equals("LIFAair")) {
                        BaseAplication.currentFamily = jsonObject1;
                        hasDefaultFamily = true;
                        break;
                    }
                }
                if (hasDefaultFamily) {
                    DeviceController.fetchFamilyDetail(controller);
                } else {
                    DeviceController.createFamily(controller);
                }
            } else {
                DeviceController.createFamily(controller);
            }
        } else {
            DeviceController.fetchFamilyList(controller, context);
        }
    }
}

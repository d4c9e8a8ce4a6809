/*
 * Handles a click on the family-info dialog by dismissing it and sending the dialog's three text
 * values as country, province and city in a ModifyFamilyInfo command. The JSON body starts from
 * the controller's family JSON and is queued through the shared SdkCallHandler, with a
 * ControllerResponseHandler wrapping the result callback. The callback moves to the activity's UI
 * thread, shows a failure toast for an empty result, and otherwise shows a success toast and
 * refreshes the address text.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.aldatix.lifaair.TimeChoiceActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyInfoClickListener implements View.OnClickListener {

    public final ModifyInfoDialog dialog;

    public FamilyInfoClickListener(ModifyInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        DeviceController controller = new DeviceController(dialog.activity);

        // tipText, extraText and hintText go to the country, province and city keys respectively.
        String country = dialog.tipText;
        String province = dialog.extraText;
        String city = dialog.hintText;

        //请求更新家庭信息
        DeviceController.Callback2 callback2 = new DeviceController.Callback2() {
            @Override
            public void onResult(final String result) {
                // runOnUiThread makes the toasts and address refresh happen on the UI thread,
                // whichever thread delivers the result.
                dialog.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isEmpty()) {
                            Toast.makeText(dialog.activity, LifaairStringResourceIds.update_loction_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            //显示修改成功提示
                            Toast.makeText(dialog.activity, LifaairStringResourceIds.update_loction_success, Toast.LENGTH_SHORT).show();
                            TimeChoiceActivity.updateAddressText(dialog.activity);
                        }
                    }
                });

            }
        };

        try {
            JSONObject jsonObject = controller.buildFamilyJson();
            jsonObject.put("country", country);
            jsonObject.put("province", province);
            jsonObject.put("city", city);

            SdkCallHandler sdk = SdkCallHandler.getInstance();
            // FamilyCommandTask is an inner class of SdkCallHandler, so it is created on the
            // singleton with sdk.new and then submitted to that same instance.
            SdkCallHandler.FamilyCommandTask task = sdk.new FamilyCommandTask("ModifyFamilyInfo", jsonObject.toString(), new ControllerResponseHandler(controller, callback2));
            sdk.submit(task);
        } catch (JSONException e) {
            // On a JSON error no command is sent, so the callback never runs and no toast appears.
            e.printStackTrace();
        }
    }
}

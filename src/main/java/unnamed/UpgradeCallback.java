/*
 * Retrofit callback for the upgrade command that only logs the response; failures are ignored, and
 * the constructor argument is not kept.
 */
package unnamed;

import com.aldatix.humidifier.SettingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpgradeCallback implements Callback<String> {
    public UpgradeCallback(SettingActivity settingActivity) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AppUtils.logDebug("SettingActivityTAG", "升级指令结果：" + response.toString());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }
}

package unnamed;

import com.aldatix.smart_purifier.StartPageAppActivity;

import cn.aldevia.restful.api.app.UserApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The splash screen's automatic login: new tokens log the stored user in (handed to the SDK,
 * which connects to the cloud); a refused or failed refresh opens the main screen logged out.
 */
public class RefreshCallback implements Callback<UserApi.TokenRefreshResponse> {
    public final StartPageAppActivity activity;

    public RefreshCallback(StartPageAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserApi.TokenRefreshResponse> call, Response<UserApi.TokenRefreshResponse> response) {
        // An error status or an empty body both count as refused, and the app goes on logged out.
        boolean isLogin = response.isSuccessful() && response.body() != null;
        if (isLogin) {
            UserAuthManager.getInstance().handleTokenRefresh(response);
        }
        // Navigates on every answer, and onFailure does the same, so the splash screen never stays
        // open.
        StartPageAppActivity.callNavigateToMain(activity, isLogin);
    }

    @Override
    public void onFailure(Call<UserApi.TokenRefreshResponse> call, Throwable t) {
        StartPageAppActivity.callNavigateToMain(activity, false);
    }
}

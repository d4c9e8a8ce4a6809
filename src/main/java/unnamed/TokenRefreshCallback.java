package unnamed;

import cn.aldevia.restful.api.app.UserApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The answer of the periodic token refresh: new tokens go to the session; a failure keeps the old ones. */
public class TokenRefreshCallback implements Callback<UserApi.TokenRefreshResponse> {
    public final UserAuthManager manager;

    public TokenRefreshCallback(UserAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<UserApi.TokenRefreshResponse> call, Response<UserApi.TokenRefreshResponse> response) {
        // A non-2xx answer or an empty body is dropped, so the session keeps its current tokens.
        if (response.isSuccessful() && response.body() != null) {
            manager.handleTokenRefresh(response);
        }
    }

    /**
     * A network failure is ignored, and the current tokens stay in place.
     */
    @Override
    public void onFailure(Call<UserApi.TokenRefreshResponse> call, Throwable t) {
    }
}

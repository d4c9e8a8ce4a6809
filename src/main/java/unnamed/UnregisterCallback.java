/*
 * Logs the outcome of the logout push unregistration under the tag MyFragment and changes no
 * state.
 */
package unnamed;

import com.aldatix.smart_purifier.MainApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Result of removing this device's push registration at logout; only logged. */
public class UnregisterCallback implements Callback<String> {
    public final MainApplication application;

    public UnregisterCallback(MainApplication application) {
        this.application = application;
    }

    /**
     * Retrofit calls this for any HTTP reply, error statuses included, so the logged code may be a
     * failure.
     */
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AppUtils.log("MyFragment", "unregister push: " + response.code());
    }

    /**
     * Reached only when no reply arrived, such as on a network error.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AppUtils.log("MyFragment", "unregister push failed: " + t.getMessage());
    }
}

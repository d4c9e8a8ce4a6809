package unnamed;

import cn.aldevia.restful.api.app.DeviceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a QR subscribe sent from the disinfector list: the list resyncs after any HTTP answer.
 */
public class QrSubscribeCallback implements Callback<DeviceApi.QRCodeSubscribeResponse> {
    public final DisInfectFragment fragment;

    public QrSubscribeCallback(DisInfectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<DeviceApi.QRCodeSubscribeResponse> call, Response<DeviceApi.QRCodeSubscribeResponse> response) {
        // Retrofit calls onResponse for error statuses as well, so the list resyncs on any HTTP
        // answer.
        fragment.syncSubscribedDevices();
    }

    @Override
    public void onFailure(Call<DeviceApi.QRCodeSubscribeResponse> call, Throwable throwable) {
        // Network failures are only logged, and the list stays as it was.
        AppUtils.log("DisInfectFragment", throwable.getMessage());
    }
}

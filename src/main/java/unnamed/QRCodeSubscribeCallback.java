/*
 * Retrofit callback for a QR-code device subscription request tied to a HumidifierFragment. A
 * failure is only logged. Any response, whether success or error, logs its error body if one
 * exists and then makes the fragment resync its device list.
 */
package unnamed;

import cn.aldevia.restful.api.app.DeviceApi;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRCodeSubscribeCallback implements Callback<DeviceApi.QRCodeSubscribeResponse> {
    public final HumidifierFragment fragment;

    public QRCodeSubscribeCallback(HumidifierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<DeviceApi.QRCodeSubscribeResponse> call, Throwable throwable) {
        AppUtils.log("HumidifierFragment", throwable.getMessage());
    }

    @Override
    public void onResponse(Call<DeviceApi.QRCodeSubscribeResponse> call, Response<DeviceApi.QRCodeSubscribeResponse> response) {
        try {
            // a successful response has no error body
            if (response.errorBody() != null) {
                AppUtils.log("HumidifierFragment", "订阅设备" + response.errorBody().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached even when the server returned an error or reading the error body threw, so the
        // list resyncs after every response.
        fragment.syncDeviceList();
    }
}

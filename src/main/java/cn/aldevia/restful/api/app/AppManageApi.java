package cn.aldevia.restful.api.app;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * App versions and splash windows, asked before sign-in. The types declare no field because no
 * code reads or writes them yet.
 */
public interface AppManageApi {

    /**
     * Both values go in the query string. Retrofit leaves out a parameter whose argument is null.
     */
    @GET("/v2/apk/latest")
    Call<ApkLatestResponse> getApkLatest(@Query("package_name") String packageName, @Query("client_type") String clientType);

    /**
     * Sent before sign-in, so no user token is needed to build this request.
     */
    @POST("/v2/splashwnd_list")
    Call<SplashWndListResponse> postSplashWndList(@Body SplashWndListRequest body);

    class ApkLatestResponse {
    }

    class SplashWndListRequest {
    }

    class SplashWndListResponse {
    }
}

package cn.aldevia.restful.api.app;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Gives a signed-in user an access token for one plugin, named by its app id.
 */
public interface PluginAuthApi {

    /**
     * A POST despite the get prefix. app_id comes from XLinkPluginAuthProvider.getPluginAppId.
     */
    @POST("/v2/plugin/apply_token")
    Call<ApplyTokenResponse> getApplyToken(@Body ApplyTokenRequest body);

    class ApplyTokenRequest {
        @SerializedName("app_id")
        public String appId;
    }

    class ApplyTokenResponse {
        /**
         * Held per plugin through setPluginAccessToken, apart from the user's own token.
         */
        @SerializedName("access_token")
        public String accessToken;
    }
}

package cn.aldevia.restful.api.app;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Checks a plugin access token; sent without the user's token. The types declare no field because
 * no code reads or writes them yet.
 */
public interface PluginAuthFunctionApi {

    /**
     * Kept apart from PluginAuthApi, whose calls carry the user's token.
     */
    @POST("/v2/plugin/verify_token")
    Call<ValidTokenResponse> verifyToken(@Body ValidTokenRequest body);

    class ValidTokenRequest {
    }

    class ValidTokenResponse {
    }
}

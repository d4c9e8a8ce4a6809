package cn.aldevia.restful.api.app;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * GCM push registration of a user's client. The request types declare no field because no code
 * fills them yet.
 */
public interface PushApi {

    /**
     * The user is named by numeric id in the path. The body describes the client being registered.
     */
    @POST("/v2/user/{user_id}/gcm/register")
    Call<String> postUserGcmRegister(@Path("user_id") int userId, @Body RegisterRequest body);

    /**
     * Same path shape as register, so the same user id must be passed.
     */
    @POST("/v2/user/{user_id}/gcm/unregister")
    Call<String> postUserGcmUnregister(@Path("user_id") int userId, @Body UnregisterRequest body);

    class RegisterRequest {
    }

    class UnregisterRequest {
    }
}

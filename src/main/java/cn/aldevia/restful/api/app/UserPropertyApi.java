package cn.aldevia.restful.api.app;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * A user's free-form properties, a JSON document kept as raw text both ways (the SDK keeps
 * pairing info under its "PAIRING_INFO" key).
 */
public interface UserPropertyApi {

    @GET("/v2/user/{user_id}/property")
    Call<String> getUserProperty(@Path("user_id") int userId);

    /**
     * Retrofit URL-encodes key before placing it in the path, so a key holding a slash stays one
     * segment.
     */
    @GET("/v2/user/{user_id}/property/{key}")
    Call<String> getUserProperty(@Path("user_id") int userId, @Path("key") String key);

    /**
     * The String body is JSON text built by the caller; the header marks it as JSON.
     */
    @POST("/v2/user/{user_id}/property")
    @Headers("Content-Type: application/json")
    Call<String> postUserProperty(@Path("user_id") int userId, @Body String body);

    @PUT("/v2/user/{user_id}/property")
    @Headers("Content-Type: application/json")
    Call<String> putUserProperty(@Path("user_id") int userId, @Body String body);

    @DELETE("/v2/user/{user_id}/property/{key}")
    Call<String> deleteUserProperty(@Path("user_id") int userId, @Path("key") String key);
}

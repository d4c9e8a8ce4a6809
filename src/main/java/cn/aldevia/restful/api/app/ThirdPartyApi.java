package cn.aldevia.restful.api.app;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Binding and unbinding third-party accounts of a signed-in user. The request types declare no
 * field because no code fills them yet.
 */
public interface ThirdPartyApi {

    /**
     * Each call here answers with the raw response body as a String; user_id is the numeric id of
     * the user whose accounts change, placed in the path.
     */
    @POST("/v2/user/{user_id}/bind_third")
    Call<String> postUserBindThird(@Path("user_id") int userId, @Body BindThirdRequest body);

    @POST("/v2/user/{user_id}/bind_third_foreign")
    Call<String> postUserBindThirdForeign(@Path("user_id") int userId, @Body BindThirdForeignRequest body);

    @POST("/v2/user/{user_id}/unbind_third")
    Call<String> postUserUnbindThird(@Path("user_id") int userId, @Body UnbindThirdRequest body);

    @POST("/v2/user/{user_id}/init_pwd")
    Call<String> postUserInitPwd(@Path("user_id") int userId, @Body InitPwdRequest body);

    class BindThirdRequest {
    }

    class BindThirdForeignRequest {
    }

    class UnbindThirdRequest {
    }

    class InitPwdRequest {
    }
}

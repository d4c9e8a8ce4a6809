/*
 * Declares, as Retrofit interfaces, the two calls that trade a third-party account's open id and
 * access token for the platform's own session credentials. Gson writes each request type as the
 * JSON body, using the @SerializedName key where one is given and the Java field name otherwise.
 * The abroad request repeats every field of AuthRequest and adds oauth_version.
 */
package cn.aldevia.restful.api.app;

import cn.aldevia.restful.XLinkRestfulEnum;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sign-in with a third-party account (QQ, Facebook, ...), made before the user holds a token.
 */
public interface ThirdPartyAuthApi {

    @POST("/v2/user_auth_third")
    Call<AuthResponse> auth(@Body AuthRequest body);

    /**
     * For providers outside China, which sign in through OAuth (see oauth_version).
     */
    @POST("/v2/user_auth_third_abroad")
    Call<AuthAbroadResponse> authAbroad(@Body AuthAbroadRequest body);

    class AuthRequest {
        @SerializedName("corp_id")
        public String corpId;
        @SerializedName("open_id")
        public String openId;
        @SerializedName("access_token")
        public String accessToken;
        public String name;
        /**
         * UserSource goes out in whatever form the Gson instance gives it;
         * ApplicationEnumJsonAdapter.UserSourceAdapter writes its getValue() result.
         */
        public XLinkRestfulEnum.UserSource source;
        public String resource;
    }

    /**
     * Holds the same five fields as UserAuthApi.UserAuthResponse, so code that keeps credentials
     * can read either response the same way.
     */
    class AuthResponse {
        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("refresh_token")
        public String refreshToken;
        public String authorize;
        @SerializedName("user_id")
        public int userId;
        @SerializedName("expire_in")
        public int expireIn;
    }

    class AuthAbroadRequest {
        @SerializedName("corp_id")
        public String corpId;
        @SerializedName("open_id")
        public String openId;
        @SerializedName("access_token")
        public String accessToken;
        public String name;
        public XLinkRestfulEnum.UserSource source;
        public String resource;
        @SerializedName("oauth_version")
        public XLinkRestfulEnum.OauthVersion oauthVersion;
    }

    class AuthAbroadResponse {
        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("refresh_token")
        public String refreshToken;
        public String authorize;
        @SerializedName("user_id")
        public int userId;
        @SerializedName("expire_in")
        public int expireIn;
    }
}

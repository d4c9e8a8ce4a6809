/*
 * Declares, as Retrofit interfaces, the calls that sign a user in by password or SMS code,
 * register by phone or email, activate an email, recover a password and read a user's open info,
 * all without a user token. Gson writes each request type as the JSON body, with snake_case keys
 * coming from @SerializedName and other keys from the field name. Every sign-in response carries
 * the same token, refresh token, authorize, user id and lifetime fields. Calls typed Call<String>
 * hand the response body back as raw text for the caller to read.
 */
package cn.aldevia.restful.api.app;

import cn.aldevia.restful.XLinkRestfulEnum;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sign-in, registration and password recovery, all made before the user holds a token. A request
 * or response type that declares no field is one whose content no code reads or writes yet.
 */
public interface UserAuthApi {

    /**
     * The request holds both phone with phone_zone and email; a Gson instance with default
     * settings omits null fields, so only the fields that are set are sent.
     */
    @POST("/v2/user_auth")
    Call<UserAuthResponse> postUserAuth(@Body UserAuthRequest body);

    @POST("/v2/user_auth_sms")
    Call<UserSmsAuthResponse> posUserSmsAuth(@Body UserSmsAuthRequest body);

    /**
     * Asks for a picture captcha before an SMS code is sent; the response holds its url.
     */
    @POST("/v2/user_auth_sms/captcha")
    Call<UserSmsCaptchaResponse> posUserSmsCaptcha(@Body UserSmsCaptchaRequest body);

    /**
     * Its request type has no field, so Gson writes an empty JSON object as the body.
     */
    @POST("/v2/user_auth_sms/verifycode")
    Call<String> posUserSmsVerifyCode(@Body UserSmsVerifyCodeRequest body);

    @POST("/v2/user_register")
    Call<PhoneRegisterResponse> postPhoneRegister(@Body PhoneRegisterRequest body);

    @POST("/v2/user_email_register")
    Call<EmailRegisterResponse> postEmailRegister(@Body EmailRegisterRequest body);

    @POST("/v2/user_email_verifycode_register")
    Call<EmailVerifyCodeRegisterResponse> postEmailVerifyCodeRegister(@Body EmailVerifyCodeRegisterRequest body);

    @POST("/v2/user_register/captcha")
    Call<RegisterCaptchaResponse> postUserRegisterCaptcha(@Body RegisterCaptchaRequest body);

    @POST("/v2/user_register/verifycode")
    Call<String> postUserRegisterVerifyCode(@Body RegisterVerifyCodeRequest body);

    @POST("/v2/user_register/email_verifycode")
    Call<String> postUserRegisterEmailVerifyCode(@Body RegisterEmailVerifyCodeRequest body);

    @POST("/v2/user/email/activate")
    Call<String> postUserEmailActivate(@Body EmailActivateRequest body);

    @POST("/v2/user/verifycode/verify")
    Call<VerifyCodeVerifyResponse> postUserVerifyCodeVerify(@Body VerifyCodeVerifyRequest body);

    @POST("/v2/user/password/captcha")
    Call<PasswordCaptchaResponse> postUserPasswordCaptcha(@Body PasswordCaptchaRequest body);

    @POST("/v2/user/email/password/forgot")
    Call<String> postUserEmailPasswordForgot(@Body EmailPasswordForgotRequest body);

    @POST("/v2/user/password/forgot")
    Call<String> postUserPasswordForgot(@Body PasswordForgotRequest body);

    @POST("/v2/user/password/foundback")
    Call<String> postUserPasswordFoundBack(@Body PasswordFoundBackRequest body);

    /**
     * The one GET here: user_id fills the path and no body is sent.
     */
    @GET("/v2/user/{user_id}/open_info")
    Call<UserOpenInfoResponse> getUserOpenInfo(@Path("user_id") int userId);

    class UserAuthRequest {
        @SerializedName("corp_id")
        public String corpId;
        public String phone;
        @SerializedName("phone_zone")
        public String phoneZone;
        public String email;
        public String password;
        public String resource;
    }

    /**
     * authorize is the credential of the cloud MQTT login; expire_in is in seconds.
     */
    class UserAuthResponse {
        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("refresh_token")
        public String refreshToken;
        public String authorize;
        @SerializedName("user_id")
        public int userId;
        /**
         * A missing expire_in or user_id leaves 0, Gson's default for an absent int.
         */
        @SerializedName("expire_in")
        public int expireIn;
    }

    class UserSmsAuthRequest {
        @SerializedName("corp_id")
        public String corpId;
        public String phone;
        @SerializedName("phone_zone")
        public String phoneZone;
        public String verifycode;
        public String resource;
    }

    /**
     * The same credentials as a password sign-in gives.
     */
    class UserSmsAuthResponse {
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

    class UserSmsCaptchaRequest {
        @SerializedName("corp_id")
        public String corpId;
        public String phone;
        @SerializedName("phone_zone")
        public String phoneZone;
    }

    /**
     * An absent url key leaves the field null.
     */
    class UserSmsCaptchaResponse {
        public String url;
    }

    class UserSmsVerifyCodeRequest {
    }

    class EmailRegisterRequest {
        @SerializedName("corp_id")
        public String corpId;
        public String email;
        public String password;
        public String nickname;
        /**
         * local_lang and source are written through the Gson instance's adapters for those enums,
         * such as LocalLangAdapter and UserSourceAdapter, which put each constant's getValue() on
         * the wire.
         */
        @SerializedName("local_lang")
        public XLinkRestfulEnum.LocalLang localLang;
        public XLinkRestfulEnum.UserSource source;
    }

    class EmailRegisterResponse {
    }

    /**
     * Sent by postUserPasswordForgot, so that call carries only corp_id and email.
     */
    class PasswordForgotRequest {
        @SerializedName("corp_id")
        public String corpId;
        public String email;
    }

    /**
     * Like the other field-less types below, this writes as {} and, when read, keeps nothing of
     * the response beyond the fact that it parsed.
     */
    class PhoneRegisterRequest {
    }

    class PhoneRegisterResponse {
    }

    class EmailVerifyCodeRegisterRequest {
    }

    class EmailVerifyCodeRegisterResponse {
    }

    class RegisterCaptchaRequest {
    }

    class RegisterCaptchaResponse {
    }

    class RegisterVerifyCodeRequest {
    }

    class RegisterEmailVerifyCodeRequest {
    }

    class EmailActivateRequest {
    }

    class VerifyCodeVerifyRequest {
    }

    class VerifyCodeVerifyResponse {
    }

    class PasswordCaptchaRequest {
    }

    class PasswordCaptchaResponse {
    }

    class EmailPasswordForgotRequest {
    }

    class PasswordFoundBackRequest {
    }

    /**
     * A GET response with no field, so getUserOpenInfo reports success or failure but hands no
     * open info to the caller.
     */
    class UserOpenInfoResponse {
    }
}

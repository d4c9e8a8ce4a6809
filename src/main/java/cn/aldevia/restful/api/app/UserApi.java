/*
 * Declares the Retrofit service for one user's account: profile read and update, token refresh,
 * password reset, phone and email change, cancellation, avatar upload and client info. Each method
 * returns an unexecuted Call that the caller must execute or enqueue. Methods that take a user_id
 * put it into the URL path. The nested classes are the request and response bodies, and
 * @SerializedName maps snake_case JSON keys to camelCase fields. Phone and email changes each have
 * three endpoints: one requests a captcha, one takes that captcha with a verify code, and a PUT
 * whose body carries a verifycode.
 */
package cn.aldevia.restful.api.app;

import cn.aldevia.restful.XLinkRestfulEnum;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * Fetches the full profile for userId, including its nested Setting lists, as a
     * UserInfoResponse.
     */
    @GET("/v2/user/{user_id}")
    @Headers("Content-Type: application/json")
    Call<UserInfoResponse> getUserInfo(@Path("user_id") int userId);

    /**
     * Sends a UserRequest as the body; the result is kept as the raw response String and is not
     * parsed.
     */
    @PUT("/v2/user/{user_id}")
    @Headers("Content-Type: application/json")
    Call<String> putUser(@Path("user_id") int userId, @Body UserRequest body);

    /**
     * Needs only the refresh token; the response carries a new access token, a new refresh token
     * and expire_in.
     */
    @POST("/v2/user/token/refresh")
    @Headers("Content-Type: application/json")
    Call<TokenRefreshResponse> postUserTokenRefresh(@Body TokenRefreshRequest body);

    @PUT("/v2/user/password/reset")
    @Headers("Content-Type: application/json")
    Call<String> putUserPasswordReset(@Body PasswordResetRequest body);

    @PUT("/v2/user/{user_id}/phone")
    @Headers("Content-Type: application/json")
    Call<String> putUserPhone(@Path("user_id") int userId, @Body UserPhoneRequest body);

    @PUT("/v2/user/{user_id}/email")
    @Headers("Content-Type: application/json")
    Call<String> putUserEmail(@Path("user_id") int userId, @Body UserEmailRequest body);

    /**
     * Takes no user id and no body, unlike the other user endpoints.
     */
    @DELETE("/v2/user-cancelled")
    @Headers("Content-Type: application/json")
    Call<String> deleteUserCancelled();

    /**
     * The response holds only a url field.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/user/{user_id}/phone/sms_captcha")
    Call<SmsCaptchaResponse> postUserPhoneSmsCaptcha(@Path("user_id") int userId, @Body SmsCaptchaRequest body);

    @Headers("Content-Type: application/json")
    @POST("/v2/user/{user_id}/phone/sms_verifycode")
    Call<String> postUserPhoneSmsVerifyCode(@Path("user_id") int userId, @Body SmsVerifyCodeRequest body);

    @Headers("Content-Type: application/json")
    @POST("/v2/user/{user_id}/email_captcha")
    Call<EmailCaptchaResponse> postUserEmailCaptcha(@Path("user_id") int userId, @Body EmailCaptchaRequest body);

    @Headers("Content-Type: application/json")
    @POST("/v2/user/{user_id}/email_verifycode")
    Call<String> postUserEmailVerifyCode(@Path("user_id") int userId, @Body EmailVerifyCodeRequest body);

    @POST("/v2/user/{user_id}/init_phone")
    Call<String> initThirdPartyUserPhone(@Path("user_id") int userId, @Body InitThirdPartyPhoneRequest body);

    /**
     * The body is a ready-made okhttp RequestBody and is sent with its own media type, not
     * converted. avatarType goes into the query string.
     */
    @POST("/v2/user/avatar/upload")
    Call<AvatarUploadResponse> postUserAvatarUpload(@Query("avatarType") String type, @Body RequestBody body);

    @POST("/v2/user/{user_id}/client_info")
    Call<String> postUserClientInfo(@Path("user_id") int userId, @Body ClientInfoRequest body);

    class UserInfoResponse {
        public int id;
        public String account;
        public String email;
        public String phone;
        public String nickname;
        public String avatar;
        @SerializedName("passwd_inited")
        public boolean pwdInitialized;
        /**
         * Reads the JSON key is_vaild exactly as spelled.
         */
        @SerializedName("is_vaild") public boolean isValid;
        public String country;
        public String province;
        public String city;
        public int age;
        public int gender;
        /**
         * 用户的状态
         */
        public XLinkRestfulEnum.UserStatus status;
        /**
         * 创建日期
         */
        @SerializedName("create_date")
        public String createDate;
        /**
         * 用户的来源
         */
        public XLinkRestfulEnum.UserSource source;
        /**
         * 用户的标签
         */
        public List<String> tags;
        @SerializedName("region_id")
        public int regionId;
        @SerializedName("corp_id")
        public String corpId;
        /**
         * QQ的openId
         */
        @SerializedName("qq_open_id")
        public String qqOpenId;
        /**
         * 微信的openId
         */
        @SerializedName("wx_open_id")
        public String wxOpenId;
        /**
         * 新浪微博的openId
         */
        @SerializedName("wb_open_id")
        public String wbOpenId;
        /**
         * 其他第三方的openId
         */
        @SerializedName("other_open_id")
        public String otherOpenId;
        /**
         * 登录授权的code
         */
        @SerializedName("authorize_code")
        public String authorizeCode;
        /**
         * 用户的相关设置
         */
        public Setting setting;

        public static class Setting {
            /**
             * 消息通知设置
             */
            @SerializedName("message_inform")
            public List<MessageInform> messageInforms;
            /**
             * 消息推送设置
             */
            @SerializedName("message")
            public List<Message> messages;

            public static class MessageInform {
                /**
                 * 是否启用
                 */
                public boolean enable;
                /**
                 * 消息通知类型
                 */
                public XLinkRestfulEnum.MessageInformType type;
            }

            public static class Message {
                /**
                 * 是否接收
                 */
                public boolean receive;
                /**
                 * 消息类型
                 */
                public XLinkRestfulEnum.MessageType type;
            }
        }

    }

    class UserRequest {
        public String nickname;
        public String avatar;
        public String country;
        public String province;
        public String city;
        /**
         * Boxed Integer, so an unset age or gender stays null instead of defaulting to 0 as an int
         * field would.
         */
        public Integer age;
        public Integer gender;
        public String remark; // 用户的备注信息
        public List<String> tags; // 用户的标签
    }

    class TokenRefreshResponse {
        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("refresh_token")
        public String refreshToken;
        /**
         * Kept as a String, so a caller must parse it before doing any arithmetic with it.
         */
        @SerializedName("expire_in")
        public String expireIn;
    }

    class TokenRefreshRequest {
        @SerializedName("refresh_token")
        public String refreshToken;
    }

    class PasswordResetRequest {
        @SerializedName("new_password")
        public String newPassword;
        @SerializedName("old_password")
        public String oldPassword;
    }

    class SmsCaptchaResponse {
        public String url;
    }

    /**
     * Carries the captcha along with the phone and its zone, unlike SmsCaptchaRequest, which has
     * only phone and zone.
     */
    class SmsVerifyCodeRequest {
        public String phone;
        @SerializedName("phone_zone")
        public String phoneZone;
        public String captcha;
    }

    class UserPhoneRequest {
        public String phone;
        @SerializedName("phone_zone")
        public String phoneZone;
        @SerializedName("verifycode")
        public String verifyCode;
        public String password;
    }

    class SmsCaptchaRequest {
        public String phone;
        @SerializedName("phone_zone")
        public String phoneZone;
    }

    class EmailCaptchaResponse {
        public String url;
    }

    class UserEmailRequest {
        public String email;
        @SerializedName("verifycode")
        public String verifyCode;
        public String password;
    }

    class EmailVerifyCodeRequest {
        public String email;
        public String captcha;
    }

    class AvatarUploadResponse {
        public String url;
    }

    class InitThirdPartyPhoneRequest {
        public String nickname;
        public String password;
        public String verifycode;
        public String phone_zone;
        public String phone;
    }

    class ClientInfoRequest {
        @SerializedName("operate_system")
        public XLinkRestfulEnum.OperateSystem operateSystem;
        public String language;
        @SerializedName("machine_type")
        public String machineype;
    }

    class EmailCaptchaRequest {
        public String email;
    }
}

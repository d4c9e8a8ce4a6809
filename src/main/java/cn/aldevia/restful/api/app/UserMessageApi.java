/*
 * Declares Retrofit calls that POST to paths under /v2/user/{user_id}, each filling that segment
 * from the int userId and sending its argument as the request body. The message listings reuse
 * CommonQuery's Request and generic Response, and the nested Message, MessageBroadcast or
 * MessageP2P class sets the element type the converter decodes. The other calls return the
 * response as a plain String. The request classes that carry data rename their fields with Gson's
 * SerializedName.
 */
package cn.aldevia.restful.api.app;

import cn.aldevia.restful.api.CommonQuery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * A user's messages, their settings and the Aliyun push registration. A request or response type
 * that declares no field is one whose content no code reads or writes yet.
 */
public interface UserMessageApi {

    /**
     * The {user_id} segment is the only part of the URL that comes from the arguments.
     */
    @POST("/v2/user/{user_id}/send_messages")
    Call<String> postUserSendMessages(@Path("user_id") int userId, @Body SendMessagesRequest body);

    /**
     * The body is the array of message ids.
     */
    @POST("/v2/user/{user_id}/message/delete")
    Call<String> postUserMessageDelete(@Path("user_id") int userId, @Body String[] messageIds);

    /**
     * As with delete, the body is a bare array of id strings with no wrapping object.
     */
    @POST("/v2/user/{user_id}/message/read")
    Call<String> postUserMessageRead(@Path("user_id") int userId, @Body String[] messageIds);

    /**
     * Gson writes the list as a JSON array with one element per NotDisturbRequest.
     */
    @POST("/v2/user/{user_id}/not_disturb")
    Call<String> postUserSendNotDisturb(@Path("user_id") int userId, @Body List<NotDisturbRequest> body);

    @POST("/v2/user/{user_id}/register_alipush")
    Call<String> postUserRegisterAlipush(@Path("user_id") int userId, @Body RegisterAlipushRequest body);

    @POST("/v2/user/{user_id}/unregister_alipush")
    Call<String> postUserUnregisterAlipush(@Path("user_id") int userId, @Body UnregisterAlipushRequest body);

    @POST("/v2/user/{user_id}/message/setting")
    Call<String> postUserMessageSetting(@Path("user_id") int userId, @Body SettingRequest body);

    /**
     * The three listings differ only in path and in the element type of the Response, so callers
     * read each result as its own class.
     */
    @POST("/v2/user/{user_id}/messages")
    Call<CommonQuery.Response<Message>> postUserMessages(@Path("user_id") int userId, @Body CommonQuery.Request body);

    @POST("/v2/user/{user_id}/messages/broadcast")
    Call<CommonQuery.Response<MessageBroadcast>> postUserMessagesBroadcast(@Path("user_id") int userId, @Body CommonQuery.Request body);

    @POST("/v2/user/{user_id}/messages/p2p")
    Call<CommonQuery.Response<MessageP2P>> postUserMessagesP2P(@Path("user_id") int userId, @Body CommonQuery.Request body);

    class UnregisterAlipushRequest {
        /**
         * Serialized under the key app_id, not the Java field name.
         */
        @SerializedName("app_id")
        public String appId;
    }

    class RegisterAlipushRequest {
        @SerializedName("app_id")
        public String appId;
    }

    class SendMessagesRequest {
    }

    class NotDisturbRequest {
    }

    class SettingRequest {
    }

    class Message {
    }

    class MessageBroadcast {
    }

    class MessageP2P {
    }
}

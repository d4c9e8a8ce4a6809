/*
 * Retrofit declarations of the home calls and their Gson-mapped bodies. Home and invite ids travel
 * as strings in the path, while user and device ids are ints. Most paths begin with /v2/home, but
 * getHomes, the authority reads and the invitation delete begin with /v2/homes. Calls on the same
 * subject share types: creating and renaming a home both send HomeRequest, and an invitation is
 * accepted, cancelled or denied by its invite id. Of the nested types, only HomeDevicesResponse
 * has fields so far.
 */
package cn.aldevia.restful.api.app;

import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.CommonQuery;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Home (family) calls: homes, their devices, members, invitations and inbox. A request or
 * response type that declares no field is one whose content no code reads or writes yet.
 */
public interface HomeApi {

    /**
     * Both property calls use a JSON object keyed by property name, with each value read or
     * written as a HomeProperty.
     */
    @GET("/v2/home/{home_id}/property")
    Call<Map<String, HomeProperty>> getHomeProperty(@Path("home_id") String homeId);

    @POST("/v2/home/{home_id}/property")
    Call<String> postHomeProperty(@Path("home_id") String homeId, @Body Map<String, HomeProperty> body);

    @POST("/v2/home/{home_id}/inbox/message/add")
    Call<MessageAddResponse> postHomeInboxMessageAdd(@Path("home_id") String homeId, @Body MessageAddRequest body);

    /**
     * Paged with CommonQuery and returns InboxMessage items. The two deletes below clear all
     * messages or a single one by id.
     */
    @POST("/v2/home/{home_id}/inbox/messages")
    Call<CommonQuery.Response<InboxMessage>> postHomeInboxMessages(@Path("home_id") String homeId, @Body CommonQuery.Request body);

    @DELETE("/v2/home/{home_id}/inbox/all_messages")
    Call<String> deleteHomeInboxAllMessages(@Path("home_id") String homeId);

    @DELETE("/v2/home/{home_id}/inbox/message/{message_id}")
    Call<String> deleteHomeInboxMessage(@Path("home_id") String homeId, @Path("message_id") String messageId);

    /**
     * The three invitation answers share one path shape and differ only in the last segment and
     * the body type.
     */
    @POST("/v2/home/invite/{invite_id}/accept")
    Call<String> postHomeUserAccept(@Path("invite_id") String inviteId, @Body UserAcceptRequest body);

    @POST("/v2/home/invite/{invite_id}/cancel")
    Call<String> postHomeInviteCancel(@Path("invite_id") String inviteId, @Body InviteCancelRequest body);

    @POST("/v2/home/invite/{invite_id}/deny")
    Call<String> postHomeUserDeny(@Path("invite_id") String inviteId, @Body UserDenyRequest body);

    /**
     * Creation posts to /v2/home, and PUT updates an existing home at its id with the same
     * HomeRequest type.
     */
    @POST("/v2/home")
    Call<HomeResponse> postHome(@Body HomeRequest body);

    @DELETE("/v2/home/{home_id}")
    Call<String> deleteHome(@Path("home_id") String homeId);

    @PUT("/v2/home/{home_id}")
    Call<String> putHome(@Path("home_id") String homeId, @Body HomeRequest body);

    /**
     * The query keys and values come from the map, and Retrofit throws if the map holds a null
     * value.
     */
    @GET("/v2/homes")
    Call<HomesResponse> getHomes(@QueryMap Map<String, Object> query);

    @DELETE("/v2/home/{home_id}/device/{device_id}")
    Call<String> deleteHomeDevice(@Path("home_id") String homeId, @Path("device_id") int deviceId);

    @GET("/v2/home/{home_id}/devices")
    Call<HomeDevicesResponse> getHomeDevices(@Path("home_id") String homeId);

    @POST("/v2/home/{home_id}/device/add")
    Call<String> postHomeDeviceAdd(@Path("home_id") String homeId, @Body DeviceAddRequest body);

    @PUT("/v2/home/{home_id}/device/permission")
    Call<String> putHomeDevicePermission(@Path("home_id") String homeId, @Body DevicePermissionRequest body);

    /**
     * Two overloads: with a device id it asks about one device, and without one about every device
     * in the home. Both answer with a JSON array.
     */
    @GET("/v2/homes/{home_id}/device/{device_id}/authority")
    Call<List<DeviceAuthorityResponse>> getHomesDeviceAuthority(@Path("home_id") String homeId, @Path("device_id") int deviceId);

    @GET("/v2/homes/{home_id}/device/authority")
    Call<List<DeviceAuthorityResponse>> getHomesDeviceAuthority(@Path("home_id") String homeId);

    @HTTP(method = "DELETE", path = "/v2/homes/invitation/delete", hasBody = true)
    Call<String> deleteHomesInvitationDelete(@Body InvitationDeleteRequest body);

    @DELETE("/v2/home/{home_id}/user/{user_id}")
    Call<String> deleteHomeUser(@Path("home_id") String homeId, @Path("user_id") int userId);

    /**
     * Here the user id goes in the query string, not the path, as it also does for the inviter
     * list below.
     */
    @GET("/v2/home/invitee_list")
    Call<InviteeListResponse> getHomeInviteeList(@Query("user_id") int userId);

    @GET("/v2/home/inviter_list")
    Call<InviterListResponse> getHomeInviterList(@Query("user_id") int userId);

    @PUT("/v2/home/{home_id}/user/{user_id}")
    Call<String> putHomeUser(@Path("home_id") String homeId, @Path("user_id") int userId, @Body HomeUserRequest body);

    @POST("/v2/home/{home_id}/user/invite")
    Call<UserInviteResponse> postHomeUserInvite(@Path("home_id") String homeId, @Body UserInviteRequest body);

    /**
     * As with the subscribed list, the devices come wrapped under the key list.
     */
    class HomeDevicesResponse {
        public List<Device> list;

        /**
         * Unlike a subscribed device, the versions here are numbers.
         */
        public static class Device {
            public int id;
            public String mac;
            @SerializedName("is_active")
            public boolean isActive;
            public String name;
            @SerializedName("last_login")
            public String lastLogin;
            @SerializedName("active_date")
            public String activeDate;
            @SerializedName("is_online")
            public boolean isOnline;
            @SerializedName("mcu_mod")
            public String mcuMod;
            /**
             * A boxed Integer, so a missing or null version stays null instead of becoming 0.
             */
            @SerializedName("mcu_version")
            public Integer mcuVersion;
            @SerializedName("firmware_mod")
            public String firmwareMod;
            @SerializedName("firmware_version")
            public Integer firmwareVersion;
            @SerializedName("product_id")
            public String productId;
            /**
             * Uses the same enum types as DeviceApi's subscribed device.
             */
            public XLinkRestfulEnum.DeviceSubscribeRole role;
            public XLinkRestfulEnum.DeviceAuthority authority;
            public XLinkRestfulEnum.SubscribeSource source;
        }
    }

    /**
     * Serves as the value type of the property map in getHomeProperty and postHomeProperty.
     */
    class HomeProperty {
    }

    class MessageAddRequest {
    }

    class MessageAddResponse {
    }

    class InboxMessage {
    }

    class UserAcceptRequest {
    }

    class InviteCancelRequest {
    }

    class UserDenyRequest {
    }

    class HomeRequest {
    }

    class HomeResponse {
    }

    class HomesResponse {
    }

    class DeviceAddRequest {
    }

    class DevicePermissionRequest {
    }

    class DeviceAuthorityResponse {
    }

    class InvitationDeleteRequest {
    }

    class InviteeListResponse {
    }

    class InviterListResponse {
    }

    class HomeUserRequest {
    }

    class UserInviteRequest {
    }

    /**
     * Returned by postHomeUserInvite.
     */
    class UserInviteResponse {
    }
}

/*
 * Retrofit declarations of the device calls, with the Gson-mapped bodies they send and return.
 * Each method only builds a Call. Retrofit turns the annotations into the HTTP method, the path
 * with its ids filled in, and the query or JSON body, and nothing is sent until the caller
 * executes or enqueues the Call. User and device ids travel as ints and product ids as strings,
 * while DeviceInfo returns the device id as text. Some calls share types: the subscribed device
 * list and a gateway's devices both use one Device class, and the invite code from a share
 * response goes into the accept request.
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
 * Device, subscription, sharing and upgrade calls. A request or response type that declares no
 * field is one whose content no code reads or writes yet.
 */
public interface DeviceApi {

    /**
     * Ends the sharing of one device, named only in the path. The body-based delete below takes a
     * request object instead.
     */
    @DELETE("/v2/share/device/{device_id}")
    Call<String> deleteShareDeviceMoreDelete(@Path("device_id") String deviceId);

    @POST("/v2/share/device/delete")
    Call<String> postShareDeviceDeletedList(@Body ShareDeviceDeleteRequest body);

    @POST("/v2/user/{user_id}/register_device")
    Call<RegisterDeviceResponse> postUserRegisterDevice(@Path("user_id") int userId, @Body RegisterDeviceRequest body);

    /**
     * The body names the parts of the subscription info to remove, e.g. ["pairing"].
     */
    @HTTP(method = "DELETE", path = "/v2/user/{user_id}/subscribe/info/{device_id}", hasBody = true)
    Call<String> deleteDeviceSubscribedInfo(@Path("user_id") int userId, @Path("device_id") int deviceId, @Body String[] body);

    /**
     * Returns a bare JSON array with one element per data point of the product, not an object that
     * wraps a list.
     */
    @GET("/v2/product/{product_id}/datapoints")
    Call<List<DataPointsResponse>> getProductDataPoints(@Path("product_id") String productId);

    /**
     * Two calls on one path. GET returns the whole list as an array, while POST sends a
     * CommonQuery.Request and gets back a CommonQuery.Response page.
     */
    @GET("/v2/share/device/list")
    Call<List<ShareDeviceItem>> getShareDeviceList();

    @POST("/v2/share/device/list")
    Call<CommonQuery.Response<ShareDeviceItem>> postShareDeviceList(@Body CommonQuery.Request body);

    @GET("/v2/user/{user_id}/device/{device_id}/subscribe_users")
    Call<DeviceSubscribeUsersResponse> getDeviceSubscribeUsers(@Path("user_id") int userId, @Path("device_id") int deviceId);

    /**
     * Returns an array of the same Device type that SubscribeDevicesResponse wraps in its list
     * field, here for the given gateway.
     */
    @GET("/v2/user/{user_id}/gateway/{gateway_id}/subscribe/devices")
    Call<List<SubscribeDevicesResponse.Device>> getUserSubscribedDeviceByGatewayId(@Path("user_id") int userId, @Path("gateway_id") int gatewayId);

    /**
     * The query holds "version" and, when given, the comma-joined "filter".
     */
    @GET("/v2/user/{user_id}/subscribe/devices")
    Call<SubscribeDevicesResponse> getUserSubscribeDevices(@Path("user_id") int userId, @QueryMap Map<String, Object> query);

    @POST("/v2/upgrade/device/newest_version")
    Call<DeviceNewestVersionResponse> postUpgradeDeviceNewestVersion(@Body DeviceNewestVersionRequest body);

    /**
     * The invite_code in the response is what the recipient sends back through
     * ShareDeviceAcceptRequest to accept the share.
     */
    @POST("/v2/share/device")
    Call<ShareDeviceResponse> postShareDevice(@Body ShareDeviceRequest body);

    @POST("/v2/share/device/accept")
    Call<String> postShareDeviceAccept(@Body ShareDeviceAcceptRequest body);

    @POST("/v2/share/device/cancel")
    Call<String> postShareDeviceCancel(@Body ShareDeviceCancelRequest body);

    @POST("/v2/share/device/deny")
    Call<String> postShareDeviceDeny(@Body ShareDeviceDenyRequest body);

    @POST("/v2/upgrade/device")
    Call<String> postUpgradeDevice(@Body UpgradeDeviceRequest body);

    @POST("/v2/user/{user_id}/qrcode_subscribe")
    Call<QRCodeSubscribeResponse> postUserQRCodeSubscribe(@Path("user_id") int userId, @Body QRCodeSubscribeRequest body);

    @POST("/v2/user/{user_id}/sn_subscribe")
    Call<SnSubscribeResponse> postUserSnSubscribe(@Path("user_id") int userId, @Body SnSubscribeRequest body);

    /**
     * The device to drop goes in the body as device_id, not in the path.
     */
    @POST("/v2/user/{user_id}/unsubscribe")
    Call<String> postUserUnSubscribe(@Path("user_id") int userId, @Body UnSubscribeRequest body);

    @POST("/v2/device/command/datapoint")
    Call<String> postDeviceCommandDataPoint(@Query("version") int version, @Body DeviceDataPointRequest body);

    @POST("/v2/user/{user_id}/subscribe/bluetooth")
    Call<String> postUserSubscribeBluetooth(@Path("user_id") int userId, @Body SubscribeBluetoothRequest body);

    /**
     * Batch read of subscription info. The body lists int ids under device_list, and the answer
     * wraps DeviceInfo records in list. Each record's device_id comes back as text, so 42 returns
     * as "42", and matching a reply to its request needs a conversion.
     */
    @POST("/v2/user/{user_id}/subscribe/infos")
    Call<ListResponse<DeviceInfo>> postQueryDeviceSubscribedInfos(@Path("user_id") int userId, @Body QueryDeviceInfos body);

    @GET("/v2/user/{user_id}/subscribe/info/{device_id}")
    Call<DeviceInfo> getDeviceSubscribedInfo(@Path("user_id") int userId, @Path("device_id") int deviceId);

    /**
     * Uses the same path as the GET above. This POST writes a SubscribedInfo and answers with the
     * DeviceInfo record.
     */
    @POST("/v2/user/{user_id}/subscribe/info/{device_id}")
    Call<DeviceInfo> postDeviceSubscribedInfo(@Path("user_id") int userId, @Path("device_id") int deviceId, @Body SubscribedInfo body);

    /**
     * The body is a free-form map from property name to value, which Gson writes as a JSON object.
     * The two GETs below read one device's properties and the whole product's.
     */
    @POST("/v2/product/{product_id}/device/{device_id}/property")
    Call<String> postProductDeviceProperty(@Path("product_id") String productId, @Path("device_id") int deviceId, @Body Map<String, Object> body);

    @GET("/v2/product/{product_id}/device/{device_id}/property")
    Call<String> getProductDeviceProperty(@Path("product_id") String productId, @Path("device_id") int deviceId);

    @GET("/v2/product/{product_id}/property")
    Call<String> getProductProperty(@Path("product_id") String productId);

    /**
     * The body's devices list names the device ids whose online state is asked for.
     */
    @POST("/v2/user/{user_id}/devices_online")
    Call<DeviceOnlineStateResponse> postQueryDevicesOnlineState(@Path("user_id") int userId, @Body DeviceOnlineStateRequest body);

    @GET("/v2/product/{product_id}/device/{device_id}/geography")
    Call<DeviceGeographyResponse> getProductDeviceGeography(@Path("product_id") String productId, @Path("device_id") int deviceId);

    /**
     * PUT writes to the same path that the GET above reads.
     */
    @PUT("/v2/product/{product_id}/device/{device_id}/geography")
    Call<String> putProductDeviceGeography(@Path("product_id") String productId, @Path("device_id") int deviceId, @Body DeviceGeographyRequest body);

    @POST("/v2/product/{product_id}/device/{device_id}/snapshot")
    Call<DeviceSnapshotResponse> postProductDeviceSnapshot(@Path("product_id") String productId, @Path("device_id") int deviceId, @Body DeviceSnapshotRequest body);

    /**
     * Paged like postShareDeviceList: the CommonQuery request carries the query, and the response
     * returns AlertLog items.
     */
    @POST("/v2/product/{product_id}/device/{device_id}/alert_logs")
    Call<CommonQuery.Response<AlertLog>> postProductDeviceAlertLogs(@Path("product_id") String productId, @Path("device_id") int deviceId, @Body CommonQuery.Request body);

    /**
     * Read into ProductVDeviceResponse, which carries online state, timestamps, a count and data
     * point values, not a name.
     */
    @GET("/v2/product/{product_id}/v_device/{device_id}")
    Call<ProductVDeviceResponse> getProductVDevice(@Path("product_id") String productId, @Path("device_id") int deviceId);

    @GET("/v2/product/{product_id}/device/{device_id}")
    Call<DeviceResponse> getProductDevice(@Path("product_id") String productId, @Path("device_id") int deviceId);

    /**
     * Sends a name and sn and answers with the device's name.
     */
    @PUT("/v2/product/{product_id}/device/{device_id}")
    Call<DeviceResponse> putProductDevice(@Path("product_id") String productId, @Path("device_id") int deviceId, @Body DeviceRequest body);

    /**
     * Generic wrapper for an object of the form {"list":[...]}. Gson fills T from the declared
     * Call type, for example DeviceInfo in postQueryDeviceSubscribedInfos.
     */
    class ListResponse<T> {
        public List<T> list;
    }

    class SubscribeDevicesResponse {
        /**
         * Gson fills each element as a Device. A missing key leaves its field at the default: null
         * for strings and enums, false or 0 for primitives.
         */
        public List<Device> list;

        public static class Device {
            public int id;
            public String mac;
            /**
             * Maps the snake_case key is_active onto the camel-case field. Every SerializedName
             * here does the same, and a field without one is read under its own name.
             */
            @SerializedName("is_active")
            public boolean isActive;
            public String name;
            @SerializedName("last_login")
            public String lastLogin;
            @SerializedName("active_date")
            public String activeDate;
            @SerializedName("is_online")
            public boolean isOnline;
            @SerializedName("active_code")
            public String activeCode;
            @SerializedName("authorize_code")
            public String authorizeCode;
            @SerializedName("mcu_mod")
            public String mcuMod;
            /**
             * Kept as text. Gson still reads a version sent as a JSON number into this String,
             * whereas HomeApi's home Device reads the same key as an Integer.
             */
            @SerializedName("mcu_version")
            public String mcuVersion;
            @SerializedName("firmware_mod")
            public String firmwareMod;
            @SerializedName("firmware_version")
            public String firmwareVersion;
            @SerializedName("product_id")
            public String productId;
            public XLinkRestfulEnum.DeviceSubscribeRole role;
            public XLinkRestfulEnum.DeviceAuthority authority;
            public String sn;
            public XLinkRestfulEnum.SubscribeSource source;
            @SerializedName("subscribe_date")
            public String subscribeDate;
            @SerializedName("soft_init_date")
            public String softInitDate;
            @SerializedName("is_gateway_device")
            public boolean isGatewayDevice;
            /**
             * If the key is absent, this int stays at 0.
             */
            @SerializedName("gateway_id")
            public int gatewayId;
        }
    }

    class DataPointsResponse {
        public short index;
        /**
         * Read through the platform's int value, so 5 gives FLOAT.
         */
        public XLinkRestfulEnum.DataPointType type;
        public String id;
        public String name;
        /**
         * max and min are longs, which hold the full range of every integer type listed, including
         * U_INT's 4294967295.
         */
        public long max;
        public long min;
        public String description;
        public String symbol;
        @SerializedName("is_collect")
        public boolean isCollect;
        @SerializedName("is_read")
        public boolean isRead;
        @SerializedName("is_write")
        public boolean isWrite;
        @SerializedName("is_system")
        public boolean isSystem;
        /**
         * Kept as text whatever the data point's type.
         */
        @SerializedName("default_value")
        public String defaultValue;
        public String expression;
        public XLinkRestfulEnum.DataPointSource source;
        @SerializedName("field_name")
        public String fieldName;
        /**
         * The nested {"control":...,"state":...} object is read into UiVisible.
         */
        @SerializedName("ui_visible")
        public UiVisible uiVisible;
    }

    /**
     * Whether an app shows the data point as a control and as a state.
     */
    class UiVisible {
        public boolean control;
        public boolean state;
    }

    /**
     * One subscription record; the platform sends device_id as a string.
     */
    class DeviceInfo {
        /**
         * A string, unlike the int ids that the request body and the paths send.
         */
        @SerializedName("device_id")
        public String deviceId;
        public SubscribedInfo info;
    }

    class SubscribedInfo {
        /**
         * The only part of the info read so far. "pairing" is also the name that
         * deleteDeviceSubscribedInfo's body can remove.
         */
        public PairingInfo pairing;
    }

    /**
     * The pairing id in decimal text and the pairing key in hex.
     */
    class PairingInfo {
        public String id;
        public String key;
    }

    class QueryDeviceInfos {
        /**
         * Serialized as a JSON array of numbers under device_list.
         */
        @SerializedName("device_list")
        public int[] deviceList;
    }

    class DeviceOnlineStateRequest {
        /**
         * This field has no SerializedName, so its key is devices.
         */
        public List<Integer> devices;
    }

    class DeviceOnlineStateResponse {
    }

    class UnSubscribeRequest {
        @SerializedName("device_id")
        public int deviceId;
    }

    class QRCodeSubscribeRequest {
        /**
         * The JSON key is qrcode, all in lower case.
         */
        @SerializedName("qrcode")
        public String qrCode;
    }

    class QRCodeSubscribeResponse {
    }

    class SnSubscribeRequest {
    }

    class SnSubscribeResponse {
    }

    /**
     * Written by DeviceFunctionJsonAdapter.ShareDeviceAdapter, which leaves out the recipient when
     * sharing by QR code.
     */
    class ShareDeviceRequest {
        public int deviceId;
        public int userId;
        public String user;
        public String openId;
        public XLinkRestfulEnum.UserSource openIdSource;
        public int expire;
        public XLinkRestfulEnum.ShareMode mode;
        public XLinkRestfulEnum.DeviceAuthority authority;
        public String extend;
    }

    class ShareDeviceResponse {
        @SerializedName("invite_code")
        public String inviteCode;
    }

    class ShareDeviceAcceptRequest {
        /**
         * Carries the code that postShareDevice returned.
         */
        @SerializedName("invite_code")
        public String inviteCode;
    }

    class ShareDeviceCancelRequest {
    }

    class ShareDeviceDenyRequest {
    }

    class ShareDeviceDeleteRequest {
    }

    class ShareDeviceItem {
    }

    class RegisterDeviceRequest {
    }

    class RegisterDeviceResponse {
    }

    class DeviceSubscribeUsersResponse {
    }

    class DeviceNewestVersionRequest {
    }

    class DeviceNewestVersionResponse {
    }

    /** Names the device whose firmware the cloud is to upgrade. */
    class UpgradeDeviceRequest {
        /**
         * The device id is an int and the product id a string, matching the path types of the
         * other product calls.
         */
        @SerializedName("device_id")
        public int deviceId;
        @SerializedName("product_id")
        public String productId;
    }

    class DeviceDataPointRequest {
    }

    class SubscribeBluetoothRequest {
    }

    class DeviceGeographyRequest {
    }

    class DeviceGeographyResponse {
    }

    class DeviceSnapshotRequest {
    }

    /**
     * Snapshot is read by DeviceFunctionJsonAdapter.DeviceSnapshotAdapter; its data points come
     * from the numeric keys of the same object.
     */
    class DeviceSnapshotResponse {

        public static class Snapshot {
            public String id;
            /**
             * The snapshot's device id is an int, unlike DeviceInfo's text id.
             */
            public int deviceId;
            public String cmId;
            public String ip;
            public boolean online;
            public String lastOnline;
            public String lastOffline;
            public String lastUpdate;
            public String snapshotDate;
            public Map<String, String> dataPoints;
        }
    }

    /**
     * Read by DeviceFunctionJsonAdapter.ProductVDeviceAdapter.
     */
    class ProductVDeviceResponse {
        public int deviceId;
        public String cmId;
        public String ip;
        public boolean online;
        public String lastLogin;
        public String lastLogout;
        public String lastUpdate;
        /**
         * A long, so counts above 2147483647 still fit.
         */
        public long onlineCount;
        public Map<String, String> dataPoints;
    }

    class AlertLog {
    }

    class DeviceRequest {
        public String name;
        public String sn;
    }

    /**
     * Holds only the name returned by getProductDevice and putProductDevice.
     */
    class DeviceResponse {
        public String name;
    }
}

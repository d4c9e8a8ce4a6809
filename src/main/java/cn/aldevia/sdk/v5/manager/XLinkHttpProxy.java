/*
 * Builds `HttpRunnable` requests for the platform's user, home, device, subscription and
 * authorization endpoints. Every public request method checks
 * `XLinkSDK.getConfig().isUseJavaHttp()`. When that flag is true, the method builds the request
 * itself with `HttpConfig`: a URL made from the configured server host plus a `/v2/...` path,
 * form, query or JSON parameters, and in most methods an `Access-Token` header taken from
 * `XLinkUserManager`. It also attaches a converter that turns the response text into the result
 * type, mostly through the default Gson. Otherwise the method wraps the matching call from
 * `XLinkRestful.getApplicationApi()` in a `RestHttpRunnable`. No method here runs the request; the
 * caller gets the runnable and runs it.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.restful.api.app.HomeApi;
import cn.aldevia.restful.api.app.ThirdPartyAuthApi;
import cn.aldevia.restful.api.app.UserApi;
import cn.aldevia.restful.api.app.UserAuthApi;
import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.http.HttpConfig;
import cn.aldevia.sdk.common.http.HttpConvertable;
import cn.aldevia.sdk.common.http.HttpResponse;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.common.http.def.StringConverter;
import cn.aldevia.sdk.common.json.JSONArray;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.java.inner.PairingReadable;
import cn.aldevia.sdk.v5.base.GsonHelper;
import cn.aldevia.sdk.v5.base.RestHttpRunnable;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Singleton held as a one-constant enum, so the JVM creates exactly one instance. The enum keeps
 * no fields of its own, and each method reads configuration and the access token fresh on every
 * call.
 */
public enum XLinkHttpProxy {
    INSTANCE;

    public static final String TAG = "XLinkHttpMananger";

    /**
     * Returns the same object as `XLinkHttpProxy.INSTANCE`, for callers that prefer an accessor
     * method.
     */
    public static XLinkHttpProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Enum constructors are always private; it takes no arguments because the proxy has no state
     * to set up.
     */
    private XLinkHttpProxy() {}


    /**
     * Fetches one device's subscription info for a user, for example userId 12 and deviceId 34
     * give host + "/v2/user/12/subscribe/info/34". The host is joined with no separator, so the
     * path's leading slash is the only one added.
     */
    public HttpRunnable<DeviceApi.DeviceInfo> getDeviceSubscribedInfo(int userId, int deviceId) {

        // The flag is read each time a request is built, so changing it affects only runnables
        // created afterwards, never ones already handed out.
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/subscribe/info/").concat(String.valueOf(deviceId));

            // The access token is read here, when the runnable is built, so a runnable kept and
            // run after the token changes still sends the older value.
            return HttpConfig.newGetRequest()
                    .setRequestMethod("GET")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(DeviceApi.DeviceInfo.class)
                    .setResponseConverter(new HttpConvertable<DeviceApi.DeviceInfo>() {
                        @Override
                        public DeviceApi.DeviceInfo onResponseConvert(HttpRunnable<DeviceApi.DeviceInfo> runnable, HttpResponse<DeviceApi.DeviceInfo> httpResponse, String content) {
                            // `content` is the raw response body text; Gson maps its JSON onto
                            // `DeviceInfo` and throws `JsonSyntaxException` if the text is not
                            // valid JSON.
                            return GsonHelper.getDefaultGson().fromJson(content,DeviceApi.DeviceInfo.class);
                        }
                    });

        }else {
            // The REST branch hands the whole request to the application API and only wraps the
            // call it returns, so URL, headers and parsing are decided there instead of in this
            // class.
            return new RestHttpRunnable(XLinkRestful
                    .getApplicationApi().getDeviceSubscribedInfo( userId, deviceId));
        }
    }

    /**
     * Lists the devices of one home; `homeId` is inserted into the path as given, with no
     * encoding, and a null `homeId` makes `String.concat` throw `NullPointerException` before any
     * request is built.
     */
    public HttpRunnable<HomeApi.HomeDevicesResponse> getHomeDevices(String homeId) {
        if (XLinkSDK.getConfig().isUseJavaHttp()) {
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/home/").concat(homeId).concat("/devices");

            return HttpConfig.newGetRequest()
                    .setRequestMethod("GET")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(HomeApi.HomeDevicesResponse.class)
                    .setResponseConverter(new HttpConvertable<HomeApi.HomeDevicesResponse>() {
                        @Override
                        public HomeApi.HomeDevicesResponse onResponseConvert(HttpRunnable<HomeApi.HomeDevicesResponse> runnable, HttpResponse<HomeApi.HomeDevicesResponse> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,HomeApi.HomeDevicesResponse.class);
                        }
                    });
        } else {
            return new RestHttpRunnable(XLinkRestful
                    .getApplicationApi().getHomeDeviceList(homeId));
        }
    }

    /**
     * Queries subscription info for several devices at once with a POST whose JSON body carries
     * the ids under "device_list"; `deviceList` is a varargs array, so callers may pass ids one by
     * one or as an `int[]`.
     */
    public HttpRunnable<DeviceApi.ListResponse<DeviceApi.DeviceInfo>> getDeviceSubscribedInfoList(int userId, int... deviceList) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/subscribe/infos");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_list",deviceList);
            // `createHttpRunnable(null)` is used because a class literal cannot express the
            // generic type `ListResponse<DeviceInfo>`; the converter below supplies the full type
            // instead.
            return HttpConfig.newPostRequest()
                    .setRequestMethod("POST")
                    .setUrl(url)
                    .setPostJson(jsonObject)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(null)
                    .setResponseConverter(new HttpConvertable<DeviceApi.ListResponse<DeviceApi.DeviceInfo>>() {
                        @Override
                        public DeviceApi.ListResponse<DeviceApi.DeviceInfo> onResponseConvert(HttpRunnable<DeviceApi.ListResponse<DeviceApi.DeviceInfo>> runnable, HttpResponse<DeviceApi.ListResponse<DeviceApi.DeviceInfo>> httpResponse, String content) {
                            // The anonymous `TypeToken` subclass keeps the generic argument at
                            // runtime, so Gson builds `DeviceInfo` elements inside the list
                            // instead of generic maps.
                            Type type = new TypeToken<DeviceApi.ListResponse<DeviceApi.DeviceInfo>>() {
                            }.getType();
                            return GsonHelper.getDefaultGson().fromJson(content,type);
                        }
                    });
        }else {
            // The REST branch sends the same id array inside a `QueryDeviceInfos` request object
            // rather than a hand-built JSON object.
            final DeviceApi.QueryDeviceInfos request = new DeviceApi.QueryDeviceInfos();
            request.deviceList = deviceList;
            return new RestHttpRunnable(XLinkRestful.getApplicationApi()
                    .postQueryDeviceSubscribedInfos(userId, request));
        }
    }


    /**
     * Fetches a device by product scope instead of user scope, for example productId "p1" and
     * deviceId 7 give host + "/v2/product/p1/device/7"; a null `productId` fails in `concat` as
     * above.
     */
    public HttpRunnable<DeviceApi.DeviceResponse> getSubscribedDeviceInfo(String productId, int deviceId) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/product/").concat(productId).concat("/device/").concat(String.valueOf(deviceId));

            return HttpConfig.newGetRequest()
                    .setRequestMethod("GET")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(DeviceApi.DeviceResponse.class)
                    .setResponseConverter(new HttpConvertable<DeviceApi.DeviceResponse>() {
                        @Override
                        public DeviceApi.DeviceResponse onResponseConvert(HttpRunnable<DeviceApi.DeviceResponse> runnable, HttpResponse<DeviceApi.DeviceResponse> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,DeviceApi.DeviceResponse.class);
                        }
                    });

        }else {
            return new RestHttpRunnable(XLinkRestful
                    .getApplicationApi().getDeviceInfo(productId, deviceId));
        }
    }

    /**
     * Logs in with a password through a form POST to "/v2/user_auth", sending phone, phone zone
     * and email together. It also sends whatever `Access-Token` value the user manager holds at
     * build time.
     */
    public HttpRunnable<UserAuthApi.UserAuthResponse> authorizeUser(String corpId, String phone, String phoneZone, String email, String password, String resource) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user_auth");

            return HttpConfig.newPostRequest()
                    .setRequestMethod("POST")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .addPostParam("corp_id", corpId)
                    .addPostParam("phone", phone)
                    .addPostParam("phone_zone", phoneZone)
                    .addPostParam("password", password)
                    .addPostParam("email", email)
                    .addPostParam("resource",resource)
                    .createHttpRunnable(UserAuthApi.UserAuthResponse.class)
                    .setResponseConverter(new HttpConvertable<UserAuthApi.UserAuthResponse>() {
                        @Override
                        public UserAuthApi.UserAuthResponse onResponseConvert(HttpRunnable<UserAuthApi.UserAuthResponse> runnable, HttpResponse<UserAuthApi.UserAuthResponse> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,UserAuthApi.UserAuthResponse.class);
                        }
                    });
        }else{
            // The REST branch copies the same six arguments onto the request object field by
            // field, so the parameter order of this method does not matter there.
            final UserAuthApi.UserAuthRequest request = new UserAuthApi.UserAuthRequest();
            request.corpId = corpId;
            request.email = email;
            request.phone = phone;
            request.password = password;
            request.resource = resource;
            request.phoneZone = phoneZone;
            return new RestHttpRunnable(
                    XLinkRestful.getApplicationApi().authorizeUser(request));
        }
    }

    /**
     * Logs in with an SMS verification code. Unlike the other builders here, this chain sets
     * neither the request method explicitly nor an `Access-Token` header, so the method comes from
     * `newPostRequest` alone.
     */
    public HttpRunnable<UserAuthApi.UserSmsAuthResponse> authorizeSmsUser(String corpId, String phone, String verifycode, String phoneZone, String resource) {

        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user_auth_sms");

            return HttpConfig.newPostRequest()
                    .setUrl(url)
                    .addPostParam("corp_id", corpId)
                    .addPostParam("phone", phone)
                    .addPostParam("verifycode", verifycode)
                    .addPostParam("phone_zone", phoneZone)
                    .addPostParam("resource",resource)
                    .createHttpRunnable(UserAuthApi.UserSmsAuthResponse.class)
                    .setResponseConverter(new HttpConvertable<UserAuthApi.UserSmsAuthResponse>() {
                        @Override
                        public UserAuthApi.UserSmsAuthResponse onResponseConvert(HttpRunnable<UserAuthApi.UserSmsAuthResponse> runnable, HttpResponse<UserAuthApi.UserSmsAuthResponse> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,UserAuthApi.UserSmsAuthResponse.class);
                        }
                    });
        }else {
            // The same five values go into the REST request object; the field named `verifycode`
            // matches the form parameter name used in the other branch.
            final UserAuthApi.UserSmsAuthRequest request = new UserAuthApi.UserSmsAuthRequest();
            request.corpId = corpId;
            request.phone = phone;
            request.phoneZone = phoneZone;
            request.resource = resource;
            request.verifycode = verifycode;
            return new RestHttpRunnable(
                    XLinkRestful.getApplicationApi().authorizeSmsUser(request));
        }
    }

    /**
     * Logs in through a third-party identity given by `openId` and that party's access token.
     * `source` is an integer code that the two branches encode differently: the form branch sends
     * it as a decimal string, the REST branch as an enum constant.
     */
    public HttpRunnable<ThirdPartyAuthApi.AuthResponse> authorizeThirdPartUser(String corpId, String openId, String accessToken, String userName, int source, String resource) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){

            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user_auth_third");

            return HttpConfig.newPostRequest()
                    .setRequestMethod("POST")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .addPostParam("corp_id", corpId)
                    .addPostParam("open_id", openId)
                    .addPostParam("access_token", accessToken)
                    .addPostParam("name", userName==null?"":userName)
                    .addPostParam("source", String.valueOf(source))
                    .addPostParam("resource",resource)
                    .createHttpRunnable(ThirdPartyAuthApi.AuthResponse.class)
                    .setResponseConverter(new HttpConvertable<ThirdPartyAuthApi.AuthResponse>() {
                        @Override
                        public ThirdPartyAuthApi.AuthResponse onResponseConvert(HttpRunnable<ThirdPartyAuthApi.AuthResponse> runnable, HttpResponse<ThirdPartyAuthApi.AuthResponse> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,ThirdPartyAuthApi.AuthResponse.class);
                        }
                    });
        }else {

            // Maps the integer code to a `UserSource` constant by comparing `getValue()`. The loop
            // does not stop at a match, so if several constants share a value the last one in
            // declaration order wins.
            XLinkRestfulEnum.UserSource source1 = null;
            for (XLinkRestfulEnum.UserSource item : XLinkRestfulEnum.UserSource.values()){
                if (item.getValue() == source){
                    source1 = item;
                }
            }
            // A code that matches no constant falls back to `OTHER`, so, for example, source 99
            // with no matching constant is still sent rather than rejected.
            if (source1 == null){
                source1 = XLinkRestfulEnum.UserSource.OTHER;
            }
            final ThirdPartyAuthApi.AuthRequest request = new ThirdPartyAuthApi.AuthRequest();
            request.corpId = corpId;
            request.accessToken = accessToken;
            request.openId = openId;
            request.source = source1;
            request.name = userName;
            request.resource = resource;
            return new RestHttpRunnable(XLinkRestful.getApplicationApi().authorizeThirdPartyUser(request));
        }
    }

    /**
     * Exchanges a refresh token for new tokens through a form POST. The request still carries the
     * current access token in its header, read when this runnable is built.
     */
    public HttpRunnable<UserApi.TokenRefreshResponse> refreshToken(String refreshToken) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/token/refresh");

            return HttpConfig.newPostRequest()
                    .setRequestMethod("POST")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .addPostParam("refresh_token", refreshToken)
                    .createHttpRunnable(UserApi.TokenRefreshResponse.class)
                    .setResponseConverter(new HttpConvertable<UserApi.TokenRefreshResponse>() {
                        @Override
                        public UserApi.TokenRefreshResponse onResponseConvert(HttpRunnable<UserApi.TokenRefreshResponse> runnable, HttpResponse<UserApi.TokenRefreshResponse> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,UserApi.TokenRefreshResponse.class);
                        }
                    });
        }else {
            // The REST request object carries only the refresh token; any header handling is left
            // to the REST layer.
            final UserApi.TokenRefreshRequest request = new UserApi.TokenRefreshRequest();
            request.refreshToken = refreshToken;
            return new RestHttpRunnable(XLinkRestful.getApplicationApi().refreshToken(request));
        }
    }

    /**
     * Lists the devices a user is subscribed to, with `version` and `filter` sent as query
     * parameters.
     */
    public HttpRunnable<DeviceApi.SubscribeDevicesResponse> getSubseribedDevices(int userId, int version, String... filter) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            // The varargs filter names are joined with commas, for example ("id", "name") becomes
            // "id,name"; the REST branch passes the array itself and leaves joining to that layer.
            String stringFilter = StringUtil.joinStrings(",",filter);
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/subscribe/devices");

            return HttpConfig.newGetRequest()
                    .setRequestMethod("GET")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .addQueryParam("version",String.valueOf(version))
                    .addQueryParam("filter",stringFilter)
                    .createHttpRunnable(DeviceApi.SubscribeDevicesResponse.class)
                    .setResponseConverter(new HttpConvertable<DeviceApi.SubscribeDevicesResponse>() {
                        @Override
                        public DeviceApi.SubscribeDevicesResponse onResponseConvert(HttpRunnable<DeviceApi.SubscribeDevicesResponse> runnable, HttpResponse<DeviceApi.SubscribeDevicesResponse> response, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,DeviceApi.SubscribeDevicesResponse.class);
                        }
                    });
        }else {
            return new RestHttpRunnable(
                    XLinkRestful.getApplicationApi().getSubscribeDeviceList(userId, version, filter));
        }
    }

    /**
     * Fetches a user's profile with a GET request on host + "/v2/user/" + userId.
     */
    public HttpRunnable<UserApi.UserInfoResponse> getUserInfo(int userId) {

        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId));

            return HttpConfig.newGetRequest()
                    .setRequestMethod("GET")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(UserApi.UserInfoResponse.class)
                    .setResponseConverter(new HttpConvertable<UserApi.UserInfoResponse>() {
                        @Override
                        public UserApi.UserInfoResponse onResponseConvert(HttpRunnable<UserApi.UserInfoResponse> runnable, HttpResponse<UserApi.UserInfoResponse> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,UserApi.UserInfoResponse.class);
                        }
                    });

        }else {
            return new RestHttpRunnable(
                    XLinkRestful.getApplicationApi().getUserInfo(userId));
        }
    }


    /**
     * Removes one part of a user's subscription to a device. Both branches name the "pairing" part
     * explicitly, so only that part of the subscribed info is targeted.
     */
    public HttpRunnable<String> deleteDeviceSubscribedInfo(int userId, int deviceId){
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/subscribe/info/").concat(String.valueOf(deviceId));

            // The body is the JSON array ["pairing"]; a JSON body on DELETE is carried by a
            // builder started with `newGetRequest` and switched to DELETE below.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("pairing");

            // The response is not parsed; `StringConverter` returns the body as text for the
            // caller to inspect.
            return HttpConfig.newGetRequest()
                    .setRequestMethod("DELETE")
                    .setUrl(url)
                    .setPostJson(jsonArray)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(String.class)
                    .setResponseConverter(new StringConverter());


        }else {
            return new RestHttpRunnable(XLinkRestful
                    .getApplicationApi().deleteDeviceSubscribedInfo( userId, deviceId, new String[]{"pairing"}));
        }
    }

    /**
     * Stores pairing credentials for a subscribed device. Both branches call methods on
     * `pairingReadable`, so passing null throws `NullPointerException` while the request is being
     * built.
     */
    public HttpRunnable<DeviceApi.DeviceInfo> setDeviceSubscribedInfo(int userId, int deviceId, PairingReadable pairingReadable) {

        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/subscribe/info/").concat(String.valueOf(deviceId));

            JSONObject pairingJson = new JSONObject();
            // `pairingReadable` writes its pairing data into `pairingJson` under the key names
            // "id" and "key". The result is then nested as {"pairing": {...}} to match the REST
            // request object's shape.
            pairingReadable.getPairingInfoJson(pairingJson,"id","key");
            JSONObject postJson = new JSONObject();
            postJson.put("pairing",pairingJson);

            return HttpConfig.newPostRequest()
                    .setRequestMethod("POST")
                    .setUrl(url)
                    .setPostJson(postJson)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(DeviceApi.DeviceInfo.class)
                    .setResponseConverter(new HttpConvertable<DeviceApi.DeviceInfo>() {
                        @Override
                        public DeviceApi.DeviceInfo onResponseConvert(HttpRunnable<DeviceApi.DeviceInfo> runnable, HttpResponse<DeviceApi.DeviceInfo> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,DeviceApi.DeviceInfo.class);
                        }
                    });
        }else {
            // The REST branch builds the same shape by hand: the id becomes its decimal string,
            // and the signature bytes become a hex string through `ByteUtil.bytesToHex`.
            final DeviceApi.SubscribedInfo request = new DeviceApi.SubscribedInfo();
            request.pairing = new DeviceApi.PairingInfo();
            request.pairing.id = String.valueOf(pairingReadable.getPairingId());
            request.pairing.key = ByteUtil.bytesToHex(pairingReadable.getPairingSignature());
            return new RestHttpRunnable(XLinkRestful.getApplicationApi().postDeviceSubscribedInfo( userId, deviceId, request));
        }
    }

    /**
     * Reads the user's property document and returns the body as unparsed text, leaving
     * interpretation to the caller.
     */
    public HttpRunnable<String> getUserProperty(int userId) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/property");

            return HttpConfig.newGetRequest()
                    .setRequestMethod("GET")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(String.class)
                    .setResponseConverter(new StringConverter());

        }else {
            return new RestHttpRunnable<>(
                    XLinkRestful.getApplicationApi().getUserProperty(userId));
        }
    }

    /**
     * Writes the user's property document; `property` is posted as the raw request body exactly as
     * given, with no encoding or wrapping added here.
     */
    public HttpRunnable<String> setUserProperty(int userId, String property) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/property");

            return HttpConfig.newPostRequest()
                    .setRequestMethod("POST")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .setPostContent(property)
                    .createHttpRunnable(String.class)
                    .setResponseConverter(new StringConverter());
        }else {
            return new RestHttpRunnable(
                    XLinkRestful.getApplicationApi().setUserProperty(userId, property));
        }
    }

    /**
     * Fetches a product's data point definitions. The response is a top-level JSON array, so the
     * runnable is created without a class, and the converter parses with a `TypeToken` for
     * `List<DataPointsResponse>`.
     */
    public HttpRunnable<List<DeviceApi.DataPointsResponse>> getDataPointMetaInfo(String productId) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/product/").concat(productId).concat("/datapoints");

            return HttpConfig.newGetRequest()
                    .setRequestMethod("GET")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .createHttpRunnable(null)
                    .setResponseConverter(new HttpConvertable<List<DeviceApi.DataPointsResponse>>() {
                        @Override
                        public List<DeviceApi.DataPointsResponse> onResponseConvert(HttpRunnable<List<DeviceApi.DataPointsResponse>> runnable, HttpResponse<List<DeviceApi.DataPointsResponse>> httpResponse, String content) {
                            Type type = new TypeToken<List<DeviceApi.DataPointsResponse>>() {
                            }.getType();
                            return GsonHelper.getDefaultGson().fromJson(content,type);
                        }
                    });
        }else {
            return new RestHttpRunnable<>(XLinkRestful.getApplicationApi().getDataPointList(productId));
        }
    }

    /**
     * Asks for the online state of several devices. The ids go out as {"devices":[...]}, built by
     * wrapping the list in a `JSONArray`.
     */
    public HttpRunnable<DeviceApi.DeviceOnlineStateResponse> getDevicesOnlineState(int userId, List<Integer> deviceIds) {
        if (XLinkSDK.getConfig().isUseJavaHttp()){
            JSONObject jsonObject = new JSONObject();
            JSONArray deviceList = new JSONArray(deviceIds);
            jsonObject.put("devices",deviceList);

            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/devices_online");

            // The builder starts from `newGetRequest` but is switched to POST, and the JSON is
            // passed as a plain string through `setPostContent` rather than `setPostJson`.
            return HttpConfig.newGetRequest()
                    .setRequestMethod("POST")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .setPostContent(jsonObject.toString())
                    .createHttpRunnable(DeviceApi.DeviceOnlineStateResponse.class)
                    .setResponseConverter(new HttpConvertable<DeviceApi.DeviceOnlineStateResponse>() {
                        @Override
                        public DeviceApi.DeviceOnlineStateResponse onResponseConvert(HttpRunnable<DeviceApi.DeviceOnlineStateResponse> runnable, HttpResponse<DeviceApi.DeviceOnlineStateResponse> httpResponse, String content) {
                            return GsonHelper.getDefaultGson().fromJson(content,DeviceApi.DeviceOnlineStateResponse.class);
                        }
                    });
        }else {
            // The REST request object receives the caller's list itself in `devices`, not a copy.
            final DeviceApi.DeviceOnlineStateRequest request = new DeviceApi.DeviceOnlineStateRequest();
            request.devices = deviceIds;
            return new RestHttpRunnable<>(XLinkRestful.getApplicationApi().postQueryDevicesOnlineState(userId, request));
        }
    }
    
    /**
     * Unsubscribes a user from one device with a form POST carrying "device_id" as a decimal
     * string; despite the plural name, a call handles exactly one device.
     */
    public HttpRunnable<String> unsubscribeDevices(int userId, int deviceId) {

        if (XLinkSDK.getConfig().isUseJavaHttp()){
            String url = XLinkSDK.getConfig().getXLinkApiConfig().getServerHost().concat("/v2/user/").concat(String.valueOf(userId)).concat("/unsubscribe");

            return HttpConfig.newPostRequest()
                    .setRequestMethod("POST")
                    .setUrl(url)
                    .addHeader("Access-Token", XLinkUserManager.getInstance().getAccessToken())
                    .addPostParam("device_id", String.valueOf(deviceId))
                    .createHttpRunnable(String.class)
                    .setResponseConverter(new HttpConvertable<String>() {
                        // Returns the body text unchanged, doing the same job as the
                        // `StringConverter` used by other text-returning methods here.
                        @Override
                        public String onResponseConvert(HttpRunnable<String> runnable, HttpResponse<String> httpResponse, String content) {
                            return content;
                        }
                    });

        }else {
            // The REST branch puts the single device id into an `UnSubscribeRequest` and calls the
            // application API's `unSubscribeDevice`.
            final DeviceApi.UnSubscribeRequest request = new DeviceApi.UnSubscribeRequest();
            request.deviceId = deviceId;
            return new RestHttpRunnable(XLinkRestful.getApplicationApi().unSubscribeDevice(userId, request));
        }
    }
}

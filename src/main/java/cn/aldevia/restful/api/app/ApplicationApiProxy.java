/*
 * Builds Retrofit service proxies for the application REST endpoints and exposes them through a
 * facade whose methods each return a Retrofit Call that has not been sent yet. The nested
 * Builder's constructor creates three Retrofit instances over the same base URL, each with its own
 * OkHttp client: one adds the access-token interceptor, one leaves it out, and a plain one uses a
 * default Gson. build() then runs init(), which creates each service interface from either the
 * token or the no-token instance. The private constructor copies those proxies into the facade.
 * Most facade methods only forward their arguments; a few first build a query map or a request
 * body.
 */
package cn.aldevia.restful.api.app;

import cn.aldevia.restful.HttpUtils;
import cn.aldevia.restful.NetworkClientProcessor;
import cn.aldevia.restful.XLinkAuthProvider;
import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.CommonQuery;
import cn.aldevia.restful.interceptor.XLinkAccessTokenInterceptor;
import cn.aldevia.restful.interceptor.XLinkHttpLoggingInterceptor;
import cn.aldevia.restful.json.ApplicationEnumJsonAdapter;
import cn.aldevia.restful.json.CommonQueryJsonAdapter;
import cn.aldevia.restful.json.DeviceFunctionJsonAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Instances come only from Builder.build(), because the constructor is private. Every service
 * field is copied from the builder there. Each method hands back a Call that the caller must
 * execute or enqueue. A Retrofit Call runs at most once, so clone() it to retry.
 */
public class ApplicationApiProxy {

    /**
     * Holds the three Retrofit instances and the service proxies made from them. All fields are
     * public, and init() reads the Retrofit instances through the getters. A caller who replaces
     * hasAccessTokenRetrofit or noAccessTokenRetrofit before build() therefore changes which
     * client the services use.
     */
    public static class Builder {

        /**
         * Its client carries XLinkAccessTokenInterceptor. init() creates ten services from it:
         * Device, Home, Push, ThirdParty, User, UserMessage, UserProperty, XFile, PluginAuth and
         * DataStatistics.
         */
        public Retrofit hasAccessTokenRetrofit;
        /**
         * Same converters and custom Gson as hasAccessTokenRetrofit, but with no token
         * interceptor. init() creates four services from it: AppManage, ThirdPartyAuth, UserAuth
         * and PluginAuthFunction.
         */
        public Retrofit noAccessTokenRetrofit;
        /**
         * Uses a default Gson without the registered adapters and always logs. init() creates no
         * service from it; it is read only through getBaseRetrofit().
         */
        public Retrofit baseRetrofit;

        /**
         * Service proxies stay null until build() runs init(). Each later build() replaces them
         * with new proxies over the same Retrofit instances.
         */
        public AppManageApi mAppManageApi;
        public DeviceApi mDeviceApi;
        public HomeApi mHomeApi;
        public PushApi mPushApi;
        public ThirdPartyApi mThirdPartyApi;
        public ThirdPartyAuthApi mThirdPartyAuthApi;
        public UserAuthApi mUserAuthApi;
        public UserApi mUserApi;
        public UserMessageApi mUserMessageApi;
        public UserPropertyApi mUserPropertyApi;
        public XFileApi mXFileApi;
        public PluginAuthApi mPluginAuthApi;
        public PluginAuthFunctionApi mPluginAuthFunctionApi;
        public DataStatisticsApi mDataStatisticsApi;

        /**
         * The version argument is accepted but never read; the call simply delegates to the
         * four-argument constructor.
         */
        @Deprecated
        public Builder(String baseUrl, int version, XLinkAuthProvider authProvider,
                       NetworkClientProcessor networkClientProcessor, boolean isEnableLog) {
            this(baseUrl, authProvider, networkClientProcessor, isEnableLog);
        }

        /**
         * All three Retrofit instances are built here, eagerly, so a bad baseUrl fails in the
         * constructor rather than in build(). Retrofit rejects a null URL, and also a URL whose
         * path does not end in "/". Each instance gets a client from a fresh OkHttpClient.Builder,
         * so a non-null networkClientProcessor is invoked three times, once per client.
         */
        public Builder(String baseUrl, XLinkAuthProvider authProvider,
                       NetworkClientProcessor networkClientProcessor, boolean isEnableLog) {
            // This instance receives no auth provider and ignores isEnableLog, because the
            // two-argument createRetrofit hard-codes logging on.
            baseRetrofit = createRetrofit(baseUrl, networkClientProcessor);
            // addAccessToken is false, so authProvider is passed along but never read for this
            // client.
            noAccessTokenRetrofit = createRetrofit(baseUrl, authProvider, networkClientProcessor,
                    isEnableLog, false);
            // This is the only call that passes addAccessToken=true, so this is the only client
            // through which authProvider reaches an interceptor.
            hasAccessTokenRetrofit = createRetrofit(baseUrl, authProvider, networkClientProcessor,
                    isEnableLog, true);
        }

        /**
         * Adds the scalars converter ahead of a Gson converter that carries this SDK's adapters.
         * Retrofit asks converters in the order they were added, so String and primitive types go
         * to scalars and everything else goes to Gson. Each call builds its own Gson via
         * getGson().
         */
        private Retrofit createRetrofit(String baseUrl, XLinkAuthProvider authProvider,
                                                 NetworkClientProcessor networkClientProcessor,
                                                 boolean isEnableLog, boolean addAccessToken) {
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);

            // Scalars 优先级高，故将其放在前面
            builder.addConverterFactory(ScalarsConverterFactory.create());
            // 增加返回值为Gson的支持(以实体类返回)
            builder.addConverterFactory(GsonConverterFactory.create(getGson()));

            // The flags are passed through unchanged. addAccessToken decides the token
            // interceptor, and isEnableLog decides body logging, for this client alone.
            builder.client(getOkHttpClient(authProvider, networkClientProcessor, isEnableLog, addAccessToken));
            return builder.build();
        }

        /**
         * Variant used only for baseRetrofit. Its Gson converter uses a plain
         * GsonConverterFactory.create(), so the CommonQuery, device-function and enum types are
         * handled by Gson's defaults instead of the adapters in getGson(). Its client always logs
         * and never adds the token interceptor.
         */
        private Retrofit createRetrofit(final String baseUrl, NetworkClientProcessor networkClientProcessor) {
            return new Retrofit.Builder().baseUrl(baseUrl)
                    // 增加返回值为String的支持
                    .addConverterFactory(ScalarsConverterFactory.create())
                    // 增加返回值为Gson的支持(以实体类返回)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getOkHttpClient(null, networkClientProcessor, true, false))
                    .build();
        }

        private Gson getGson() {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // common query
            gsonBuilder
                    .registerTypeAdapter(CommonQuery.Query.class, new CommonQueryJsonAdapter.QueryAdapter())
                    .registerTypeAdapter(CommonQuery.Order.class, new CommonQueryJsonAdapter.OrderAdapter());

            // device function
            gsonBuilder
                    .registerTypeAdapter(DeviceApi.ProductVDeviceResponse.class, new DeviceFunctionJsonAdapter.ProductVDeviceAdapter())
                    .registerTypeAdapter(DeviceApi.DeviceSnapshotResponse.Snapshot.class, new DeviceFunctionJsonAdapter.DeviceSnapshotAdapter())
                    .registerTypeAdapter(DeviceApi.ShareDeviceRequest.class, new DeviceFunctionJsonAdapter.ShareDeviceAdapter());

            // all Enums
            gsonBuilder
                    // Application
                    .registerTypeAdapter(XLinkRestfulEnum.DeviceAuthority.class, new ApplicationEnumJsonAdapter.DeviceAuthorityAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.Sort.class, new ApplicationEnumJsonAdapter.SortAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.UserSource.class, new ApplicationEnumJsonAdapter.UserSourceAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.UserStatus.class, new ApplicationEnumJsonAdapter.UserStatusAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.LocalLang.class, new ApplicationEnumJsonAdapter.LocalLangAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.OperateSystem.class, new ApplicationEnumJsonAdapter.OperateSystemAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.MessageType.class, new ApplicationEnumJsonAdapter.MessageTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.MessageInformType.class, new ApplicationEnumJsonAdapter.MessageInformTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.ShareMode.class, new ApplicationEnumJsonAdapter.ShareModeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.ShareStatus.class, new ApplicationEnumJsonAdapter.ShareStatusAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.DeviceSubscribeRole.class, new ApplicationEnumJsonAdapter.DeviceSubscribeRoleAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.SubscribeSource.class, new ApplicationEnumJsonAdapter.SubscribeSourceAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.DataPointType.class, new ApplicationEnumJsonAdapter.DataPointTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.CreatorType.class, new ApplicationEnumJsonAdapter.CreatorTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.DataPointSource.class, new ApplicationEnumJsonAdapter.DataPointSourceAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.OwnerType.class, new ApplicationEnumJsonAdapter.OwerTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.NotifyType.class, new ApplicationEnumJsonAdapter.NotifyTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.BroadcastMessageType.class, new ApplicationEnumJsonAdapter.BroadcastMessageTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.BroadcastActionType.class, new ApplicationEnumJsonAdapter.BroadcastActionTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.OauthVersion.class, new ApplicationEnumJsonAdapter.OauthVersionAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.HomeType.class, new ApplicationEnumJsonAdapter.HomeTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.HomeUserType.class, new ApplicationEnumJsonAdapter.HomeUserTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.InvitationStatus.class, new ApplicationEnumJsonAdapter.InvitationStatusAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.InboxMessageType.class, new ApplicationEnumJsonAdapter.InboxMessageTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.MessageCreatorType.class, new ApplicationEnumJsonAdapter.MessageCreatorTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.InvitationType.class, new ApplicationEnumJsonAdapter.InvitationTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.PluginRole.class, new ApplicationEnumJsonAdapter.PluginRoleAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.StatisticFineness.class, new ApplicationEnumJsonAdapter.StatisticFinenessAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.StatisticMode.class, new ApplicationEnumJsonAdapter.StatisticModeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.PushMessageOpenType.class, new ApplicationEnumJsonAdapter.PushMessageOpenTypeAdapter())
                    .registerTypeAdapter(XLinkRestfulEnum.PushMessageNotifyType.class, new ApplicationEnumJsonAdapter.PushMessageNotifyTypeAdapter());
            // GsonBuilder.create() returns a new Gson on each call. The token and no-token
            // Retrofit instances therefore hold separate but identically configured Gson objects.
            return gsonBuilder.create();
        }

        /**
         * Configuration runs in a fixed order: the processor first, then the token interceptor,
         * then logging. OkHttp runs application interceptors in the order they were added, so the
         * logging interceptor sees each request after the processor's interceptors and the token
         * interceptor have acted on it.
         */
        private OkHttpClient getOkHttpClient(XLinkAuthProvider authProvider,
                                                        NetworkClientProcessor networkClientProcessor,
                                                        boolean isEnableLog, boolean addAccessToken) {
            OkHttpClient.Builder clientBuilder;
            clientBuilder = new OkHttpClient.Builder();

            // A null processor leaves OkHttp's default timeouts, pools and interceptors untouched.
            if (networkClientProcessor != null) {
                networkClientProcessor.processorClient(clientBuilder);
            }
            // When this is true, authProvider goes to the interceptor even if it is null. In this
            // class only baseRetrofit passes a null provider, and it passes false.
            if(addAccessToken) {
                clientBuilder.addInterceptor(new XLinkAccessTokenInterceptor(authProvider));
            }
            if (isEnableLog) {
                XLinkHttpLoggingInterceptor logging = new XLinkHttpLoggingInterceptor(
                        new XLinkRestful.RetrofitLoggerImpl());
                logging.setLevel(XLinkHttpLoggingInterceptor.Level.BODY);
                clientBuilder.addInterceptor(logging);
            }
            return clientBuilder.build();
        }

        /**
         * Exactly four services come from the no-token instance and ten from the token instance. A
         * new service interface must be created here from the right instance and also copied in
         * the outer constructor. If either step is skipped, its facade field stays null and every
         * facade method using it throws NullPointerException.
         */
        private void init() {
            mAppManageApi = getNoAccessTokenRetrofit().create(AppManageApi.class);
            mThirdPartyAuthApi = getNoAccessTokenRetrofit().create(ThirdPartyAuthApi.class);
            mUserAuthApi = getNoAccessTokenRetrofit().create(UserAuthApi.class);
            mPluginAuthFunctionApi = getNoAccessTokenRetrofit().create(PluginAuthFunctionApi.class);

            mDeviceApi = getHasAccessTokenRetrofit().create(DeviceApi.class);
            mHomeApi = getHasAccessTokenRetrofit().create(HomeApi.class);
            mPushApi = getHasAccessTokenRetrofit().create(PushApi.class);
            mThirdPartyApi = getHasAccessTokenRetrofit().create(ThirdPartyApi.class);
            mUserApi = getHasAccessTokenRetrofit().create(UserApi.class);
            mUserMessageApi = getHasAccessTokenRetrofit().create(UserMessageApi.class);
            mUserPropertyApi = getHasAccessTokenRetrofit().create(UserPropertyApi.class);
            mXFileApi = getHasAccessTokenRetrofit().create(XFileApi.class);
            mPluginAuthApi = getHasAccessTokenRetrofit().create(PluginAuthApi.class);
            mDataStatisticsApi = getHasAccessTokenRetrofit().create(DataStatisticsApi.class);
        }

        /**
         * build() can be called more than once. Each call re-runs init(), which creates fresh
         * proxies because Retrofit.create makes a new proxy on every call. Proxy objects built
         * earlier keep the service instances they were given.
         */
        public ApplicationApiProxy build() {
            init();
            return new ApplicationApiProxy(this);
        }

        public Retrofit getHasAccessTokenRetrofit() {
            return hasAccessTokenRetrofit;
        }

        public Retrofit getNoAccessTokenRetrofit() {
            return noAccessTokenRetrofit;
        }

        /**
         * In this class baseRetrofit is read only through this getter; init() never uses it.
         */
        public Retrofit getBaseRetrofit() {
            return baseRetrofit;
        }
    }

    public AppManageApi mAppManageApi;
    public DeviceApi mDeviceApi;
    public HomeApi mHomeApi;
    public PushApi mPushApi;
    public ThirdPartyApi mThirdPartyApi;
    public ThirdPartyAuthApi mThirdPartyAuthApi;
    public UserAuthApi mUserAuthApi;
    public UserApi mUserApi;
    public UserMessageApi mUserMessageApi;
    public UserPropertyApi mUserPropertyApi;
    public XFileApi mXFileApi;
    public PluginAuthApi mPluginAuthApi;
    public PluginAuthFunctionApi mPluginAuthFunctionApi;
    public DataStatisticsApi mDataStatisticsApi;

    /**
     * Copies references, not services. The builder and this object share the same proxy instances
     * until the builder's next build() replaces the builder's fields.
     */
    private ApplicationApiProxy(Builder builder) {
        mAppManageApi = builder.mAppManageApi;
        mDeviceApi = builder.mDeviceApi;
        mHomeApi = builder.mHomeApi;
        mPushApi = builder.mPushApi;
        mThirdPartyAuthApi = builder.mThirdPartyAuthApi;
        mThirdPartyApi = builder.mThirdPartyApi;
        mUserAuthApi = builder.mUserAuthApi;
        mUserApi = builder.mUserApi;
        mUserMessageApi = builder.mUserMessageApi;
        mUserPropertyApi = builder.mUserPropertyApi;
        mXFileApi = builder.mXFileApi;
        mPluginAuthApi = builder.mPluginAuthApi;
        mPluginAuthFunctionApi = builder.mPluginAuthFunctionApi;
        mDataStatisticsApi = builder.mDataStatisticsApi;
    }

    // App
    public Call<AppManageApi.ApkLatestResponse> getApkNewVersion(String packageName, String clientType) {
        // Goes through AppManageApi on the no-token client, so no access-token interceptor touches
        // this request.
        return mAppManageApi.getApkLatest(packageName, clientType);
    }

    public Call<AppManageApi.SplashWndListResponse> getSplashwndList(AppManageApi.SplashWndListRequest request) {
        // Same no-token client as getApkNewVersion. The request object is written by the custom
        // Gson, including any enum fields that have registered adapters.
        return mAppManageApi.postSplashWndList(request);
    }

    // Device
    public Call<String> deleteDeviceShareRecord(String deviceId) {
        // Call<String>: the scalars converter comes before Gson, so the response body arrives as
        // raw text rather than parsed JSON. The same holds for every Call<String> method below.
        return mDeviceApi.deleteShareDeviceMoreDelete(deviceId);
    }

    public Call<String> deleteDeviceShareList(DeviceApi.ShareDeviceDeleteRequest request) {
        return mDeviceApi.postShareDeviceDeletedList(request);
    }

    public Call<DeviceApi.RegisterDeviceResponse> userRegisterDevice(int userId, DeviceApi.RegisterDeviceRequest request) {
        return mDeviceApi.postUserRegisterDevice(userId, request);
    }

    public Call<String> deleteDeviceSubscribedInfo(int userId, int deviceId, String[] applications) {
        // The applications array is forwarded untouched. Unlike getSubscribeDeviceList, it is not
        // joined into a comma string here.
        return mDeviceApi.deleteDeviceSubscribedInfo(userId, deviceId, applications);
    }

    public Call<List<DeviceApi.DataPointsResponse>> getDataPointList(String productKey) {
        return mDeviceApi.getProductDataPoints(productKey);
    }

    public Call<List<DeviceApi.ShareDeviceItem>> getDeviceShareList() {
        // No-argument overload returning a plain list. The overload below takes a
        // CommonQuery.Request and returns a CommonQuery.Response page instead.
        return mDeviceApi.getShareDeviceList();
    }

    public Call<CommonQuery.Response<DeviceApi.ShareDeviceItem>> getDeviceShareList(CommonQuery.Request request) {
        // DeviceApi comes from the token Retrofit, whose Gson registers CommonQueryJsonAdapter.
        // Any CommonQuery.Query or CommonQuery.Order values inside the request are therefore
        // written by those adapters, not by field reflection.
        return mDeviceApi.postShareDeviceList(request);
    }

    public Call<DeviceApi.DeviceSubscribeUsersResponse> getDeviceSubscribeUserList(int userId, int deviceId) {
        return mDeviceApi.getDeviceSubscribeUsers(userId, deviceId);
    }

    public Call<List<DeviceApi.SubscribeDevicesResponse.Device>> getSubscribedDeviceByGatewayId(int userId, int gatewayId) {
        return mDeviceApi.getUserSubscribedDeviceByGatewayId(userId, gatewayId);
    }

    public Call<DeviceApi.SubscribeDevicesResponse> getSubscribeDeviceList(int userId, int relation, String... applications) {
        // Builds the query parameters by hand. Example: relation 2 with applications "a" and "b"
        // gives {version=2, filter="a,b"}. With no applications the map holds only version=2.
        Map<String, Object> query = new HashMap<>();
        query.put("version", relation);
        // A varargs call with no applications yields an empty array, and an explicit null array is
        // also accepted. In both cases the filter key is left out entirely rather than sent empty.
        if (applications != null && applications.length > 0) {
            StringBuilder sb = new StringBuilder();
            int length = applications.length;
            for (int i = 0; i < length; i++) {
                sb.append(applications[i]);
                // The comma goes only between items. For "x","y","z" the loop appends x , y , z to
                // give "x,y,z", and a single item "x" gives "x" with no comma.
                if (i < length - 1) {
                    sb.append(",");
                }
            }
            query.put("filter", sb.toString());
        }
        // The map is a HashMap, so the order of the query parameters follows hash order, not
        // insertion order.
        return mDeviceApi.getUserSubscribeDevices(userId, query);
    }

    public Call<Map<String, HomeApi.HomeProperty>> getHomeProperty(String homeId) {
        return mHomeApi.getHomeProperty(homeId);
    }

    public Call<HomeApi.MessageAddResponse> addInboxMessage(String homeId, HomeApi.MessageAddRequest request) {
        return mHomeApi.postHomeInboxMessageAdd(homeId, request);
    }

    public Call<CommonQuery.Response<HomeApi.InboxMessage>> getInboxMessageList(String homeId, CommonQuery.Request request) {
        // Paging and filtering are carried by the CommonQuery.Request. Its Query and Order parts
        // go through the registered CommonQuery adapters, because HomeApi uses the token client's
        // Gson.
        return mHomeApi.postHomeInboxMessages(homeId, request);
    }

    public Call<String> deleteAllInboxMessages(String homeId) {
        return mHomeApi.deleteHomeInboxAllMessages(homeId);
    }

    public Call<String> deleteInboxMessage(String homeId, String messageId) {
        return mHomeApi.deleteHomeInboxMessage(homeId, messageId);
    }

    public Call<PluginAuthFunctionApi.ValidTokenResponse> validPluginToken(PluginAuthFunctionApi.ValidTokenRequest request) {
        // Uses PluginAuthFunctionApi on the no-token client. getPluginApplyToken below uses
        // PluginAuthApi, which sits on the token client.
        return mPluginAuthFunctionApi.verifyToken(request);
    }

    public Call<PluginAuthApi.ApplyTokenResponse> getPluginApplyToken(PluginAuthApi.ApplyTokenRequest request) {
        return mPluginAuthApi.getApplyToken(request);
    }

    public Call<DeviceApi.DeviceNewestVersionResponse> getDeviceNewestVersion(DeviceApi.DeviceNewestVersionRequest request) {
        return mDeviceApi.postUpgradeDeviceNewestVersion(request);
    }

    public Call<DeviceApi.ShareDeviceResponse> shareDevice(DeviceApi.ShareDeviceRequest request) {
        // ShareDeviceRequest has its own registered adapter, ShareDeviceAdapter. The request body
        // is therefore written by that adapter, not by Gson's field reflection.
        return mDeviceApi.postShareDevice(request);
    }

    public Call<String> acceptHomeInvite(String inviteId, HomeApi.UserAcceptRequest request) {
        return mHomeApi.postHomeUserAccept(inviteId, request);
    }

    public Call<String> cancelHomeInvite(String inviteId, HomeApi.InviteCancelRequest request) {
        return mHomeApi.postHomeInviteCancel(inviteId, request);
    }

    public Call<String> denyHomeInvite(String inviteId, HomeApi.UserDenyRequest request) {
        return mHomeApi.postHomeUserDeny(inviteId, request);
    }

    public Call<String> shareDeviceAccept(DeviceApi.ShareDeviceAcceptRequest request) {
        return mDeviceApi.postShareDeviceAccept(request);
    }

    public Call<String> shareDeviceCancel(DeviceApi.ShareDeviceCancelRequest request) {
        return mDeviceApi.postShareDeviceCancel(request);
    }

    public Call<String> shareDeviceDeny(DeviceApi.ShareDeviceDenyRequest request) {
        return mDeviceApi.postShareDeviceDeny(request);
    }

    public Call<String> upgradeDevice(DeviceApi.UpgradeDeviceRequest request) {
        // Upgrade requests go through DeviceApi on the token client, like the other share and
        // upgrade calls in this group.
        return mDeviceApi.postUpgradeDevice(request);
    }

    // File System
    public Call<CommonQuery.Response<XFileApi.XFile>> getXFileList(CommonQuery.Request request) {
        // File listing uses the same CommonQuery paging as the other list calls and goes through
        // the token client.
        return mXFileApi.postXFileList(request);
    }

    public Call<XFileApi.XFileUploadResponse> xFileUpload(String mediaType, byte[] content, XFileApi.XFileUploadRequest requestry) {
        // MediaType.parse returns null when the string is not a valid type/subtype. For example,
        // "image/png" parses, while "png" yields null and is turned into IllegalArgumentException
        // before any Call is created.
        MediaType mediaType0 = MediaType.parse(mediaType);
        if (mediaType0 == null) {
            throw new IllegalArgumentException("mediaType is not support.");
        }
        // This is a plain new Gson, not the builder's configured one. Any enum-typed fields in the
        // upload request are written here by Gson's default enum naming rather than by the
        // adapters in getGson().
        Gson gson = new Gson();
        // The request is first turned into JSON and passed through
        // HttpUtils.uploadRequestToBase64. It is sent as a separate argument, while the raw bytes
        // become the body, tagged with the parsed media type.
        return mXFileApi.postXFileUpload(HttpUtils.uploadRequestToBase64(gson.toJson(requestry)),
                RequestBody.create(mediaType0, content));
    }

    public Call<XFileApi.XFileDownloadResponse> xFileDownload(String requestry) {
        return mXFileApi.getXFileDownload(requestry);
    }

    // Home
    public Call<HomeApi.HomeResponse> createHome(HomeApi.HomeRequest requestry) {
        return mHomeApi.postHome(requestry);
    }

    public Call<String> deleteHome(String requestry) {
        return mHomeApi.deleteHome(requestry);
    }

    public Call<String> updateHome(String id, HomeApi.HomeRequest requestry) {
        return mHomeApi.putHome(id, requestry);
    }

    public Call<HomeApi.HomesResponse> getHomeList(Map<String, Object> query) {
        // The caller's query map is passed straight through. This method adds no keys and applies
        // no defaults.
        return mHomeApi.getHomes(query);
    }

    public Call<String> deleteHomeDevice(String id, int deviceId) {
        return mHomeApi.deleteHomeDevice(id, deviceId);
    }

    public Call<HomeApi.HomeDevicesResponse> getHomeDeviceList(String id) {
        return mHomeApi.getHomeDevices(id);
    }

    public Call<String> addHomeDevice(String id, HomeApi.DeviceAddRequest requestry) {
        return mHomeApi.postHomeDeviceAdd(id, requestry);
    }

    public Call<String> updateHomeDevicePermission(String id, HomeApi.DevicePermissionRequest requestry) {
        return mHomeApi.putHomeDevicePermission(id, requestry);
    }

    public Call<List<HomeApi.DeviceAuthorityResponse>> getHomeDeviceAuthorityList(String id, int deviceId) {
        // This overload adds deviceId. The one below calls the same-named HomeApi method without
        // it.
        return mHomeApi.getHomesDeviceAuthority(id, deviceId);
    }

    public Call<List<HomeApi.DeviceAuthorityResponse>> getAllHomeDeviceAuthorityList(String id) {
        return mHomeApi.getHomesDeviceAuthority(id);
    }

    /**
     * Batch Delete User Invitation Record
     */
    public Call<String> deleteHomesInvitation(HomeApi.InvitationDeleteRequest requestry) {
        return mHomeApi.deleteHomesInvitationDelete(requestry);
    }

    public Call<String> deleteHomeUser(String id, int userId) {
        return mHomeApi.deleteHomeUser(id, userId);
    }

    public Call<HomeApi.InviteeListResponse> getHomeInviteeList(int userId) {
        return mHomeApi.getHomeInviteeList(userId);
    }

    public Call<HomeApi.InviterListResponse> getHomeInviterList(int userId) {
        return mHomeApi.getHomeInviterList(userId);
    }

    public Call<String> updateHomeUser(String id, int userId, HomeApi.HomeUserRequest requestry) {
        return mHomeApi.putHomeUser(id, userId, requestry);
    }

    public Call<HomeApi.UserInviteResponse> inviteHomeUser(String id, HomeApi.UserInviteRequest requestry) {
        return mHomeApi.postHomeUserInvite(id, requestry);
    }

    public Call<String> setHomeProperty(String id, Map<String, HomeApi.HomeProperty> requestry) {
        // The map from key to HomeProperty is serialized by the token client's Gson. Any enum
        // fields inside HomeProperty that have registered adapters go through those adapters.
        return mHomeApi.postHomeProperty(id, requestry);
    }

    // Push
    public Call<String> userRegisterGcm(int userId, PushApi.RegisterRequest requestry) {
        // Push registration is tied to the given userId and sent through PushApi on the token
        // client.
        return mPushApi.postUserGcmRegister(userId, requestry);
    }

    public Call<String> userUnregisterGcm(int userId, PushApi.UnregisterRequest requestry) {
        return mPushApi.postUserGcmUnregister(userId, requestry);
    }

    // Third Party
    public Call<String> bindForeignThirdUser(int userId, ThirdPartyApi.BindThirdForeignRequest requestry) {
        return mThirdPartyApi.postUserBindThirdForeign(userId, requestry);
    }

    public Call<String> unbindThirdUser(int userId, ThirdPartyApi.UnbindThirdRequest requestry) {
        return mThirdPartyApi.postUserUnbindThird(userId, requestry);
    }

    public Call<String> thirdUserInitPwd(int userId, ThirdPartyApi.InitPwdRequest requestry) {
        return mThirdPartyApi.postUserInitPwd(userId, requestry);
    }

    public Call<ThirdPartyAuthApi.AuthResponse> authorizeThirdPartyUser(ThirdPartyAuthApi.AuthRequest requestry) {
        // ThirdPartyAuthApi is one of the four services on the no-token client, so this request
        // and authorizeThirdPartyUserAbroad carry no token interceptor.
        return mThirdPartyAuthApi.auth(requestry);
    }

    public Call<ThirdPartyAuthApi.AuthAbroadResponse> authorizeThirdPartyUserAbroad(ThirdPartyAuthApi.AuthAbroadRequest requestry) {
        return mThirdPartyAuthApi.authAbroad(requestry);
    }

    // User
    public Call<String> userSendMessages(int userId, UserMessageApi.SendMessagesRequest requestry) {
        return mUserMessageApi.postUserSendMessages(userId, requestry);
    }

    public Call<String> bindThirdUser(int userId, ThirdPartyApi.BindThirdRequest requestry) {
        // This sits in the User group but forwards to ThirdPartyApi on the token client, not to
        // UserApi.
        return mThirdPartyApi.postUserBindThird(userId, requestry);
    }

    public Call<UserApi.EmailCaptchaResponse> updateEmailCaptcha(int userId, UserApi.EmailCaptchaRequest requestry) {
        return mUserApi.postUserEmailCaptcha(userId, requestry);
    }

    public Call<String> updateEmailVerifyCode(int userId, UserApi.EmailVerifyCodeRequest requestry) {
        return mUserApi.postUserEmailVerifyCode(userId, requestry);
    }

    public Call<UserApi.SmsCaptchaResponse> updatePhoneCaptcha(int userId, UserApi.SmsCaptchaRequest requestry) {
        return mUserApi.postUserPhoneSmsCaptcha(userId, requestry);
    }

    public Call<String> updatePhoneVerifyCode(int userId, UserApi.SmsVerifyCodeRequest requestry) {
        return mUserApi.postUserPhoneSmsVerifyCode(userId, requestry);
    }

    public Call<String> updateUserInfo(int userId, UserApi.UserRequest requestry) {
        // Sent through UserApi on the token client. All field values are written by the custom
        // Gson, so registered enum adapters apply.
        return mUserApi.putUser(userId, requestry);
    }

    public Call<String> updatePassword(UserApi.PasswordResetRequest requestry) {
        return mUserApi.putUserPasswordReset(requestry);
    }

    public Call<String> sendEmailUpdate(int userId, UserApi.UserEmailRequest requestry) {
        return mUserApi.putUserEmail(userId, requestry);
    }

    public Call<DeviceApi.QRCodeSubscribeResponse> qrCodeSubscribeDevice(int userId, DeviceApi.QRCodeSubscribeRequest request) {
        return mDeviceApi.postUserQRCodeSubscribe(userId, request);
    }

    public Call<DeviceApi.SnSubscribeResponse> snSubscribeDevice(int userId, DeviceApi.SnSubscribeRequest request) {
        return mDeviceApi.postUserSnSubscribe(userId, request);
    }

    public Call<String> unSubscribeDevice(int userId, DeviceApi.UnSubscribeRequest request) {
        return mDeviceApi.postUserUnSubscribe(userId, request);
    }

    public Call<UserApi.TokenRefreshResponse> refreshToken(UserApi.TokenRefreshRequest requestry) {
        // The token refresh goes through UserApi, which is on the token client. This request
        // therefore passes through XLinkAccessTokenInterceptor like the other authenticated calls.
        return mUserApi.postUserTokenRefresh(requestry);
    }

    public Call<String> setDeviceDataPoint(int version, DeviceApi.DeviceDataPointRequest requestry) {
        // version is forwarded unchanged. This method picks no default and checks no range.
        return mDeviceApi.postDeviceCommandDataPoint(version, requestry);
    }

    public Call<String> getUserProperty(int userId) {
        return mUserPropertyApi.getUserProperty(userId);
    }

    public Call<String> getUserProperty(int userId, String requestry) {
        return mUserPropertyApi.getUserProperty(userId, requestry);
    }

    public Call<String> setUserProperty(int userId, String requestry) {
        // If UserPropertyApi sends this String as the request body, the scalars converter is asked
        // first and writes it verbatim as text/plain instead of as a JSON-quoted string. The
        // caller supplies the final text.
        return mUserPropertyApi.postUserProperty(userId, requestry);
    }

    public Call<UserApi.AvatarUploadResponse> uploadAccountAvatar(String mediaType, byte[] content) {
        MediaType mediaType0 = MediaType.parse(mediaType);
        if (mediaType0 == null) {
            throw new IllegalArgumentException("mediaType is not support.");
        }
        // Only the top-level part of the media type is passed as the first argument; "image/jpeg"
        // yields "image". The full parsed type stays on the RequestBody.
        return mUserApi.postUserAvatarUpload(mediaType0.type(), RequestBody.create(mediaType0, content));
    }

    public Call<String> updateUserProperty(int userId, String requestry) {
        return mUserPropertyApi.putUserProperty(userId, requestry);
    }

    public Call<String> deleteUserProperty(int userId, String requestry) {
        return mUserPropertyApi.deleteUserProperty(userId, requestry);
    }

    public Call<UserAuthApi.PasswordCaptchaResponse> getPasswordFoundCaptcha(UserAuthApi.PasswordCaptchaRequest requestry) {
        return mUserAuthApi.postUserPasswordCaptcha(requestry);
    }

    public Call<String> posUserSmsVerifyCode(UserAuthApi.UserSmsVerifyCodeRequest requestry) {
        // Forwards to UserAuthApi on the no-token client, as do posUserSmsCaptcha and
        // getPasswordFoundCaptcha.
        return mUserAuthApi.posUserSmsVerifyCode(requestry);
    }

    public Call<UserAuthApi.UserSmsCaptchaResponse> posUserSmsCaptcha(UserAuthApi.UserSmsCaptchaRequest requestry) {
        return mUserAuthApi.posUserSmsCaptcha(requestry);
    }

    public Call<String> deleteMessage(int userId, String... messageIds) {
        // Calling with no ids forwards an empty array, not null. setMessageRead below behaves the
        // same way.
        return mUserMessageApi.postUserMessageDelete(userId, messageIds);
    }

    public Call<String> setMessageRead(int userId, String... messageIds) {
        return mUserMessageApi.postUserMessageRead(userId, messageIds);
    }

    public Call<String> userSetNotDisturb(int userId, List<UserMessageApi.NotDisturbRequest> requestry) {
        return mUserMessageApi.postUserSendNotDisturb(userId, requestry);
    }

    public Call<String> postUserRegisterAlipush(int userId, UserMessageApi.RegisterAlipushRequest requestry) {
        return mUserMessageApi.postUserRegisterAlipush(userId, requestry);
    }

    public Call<String> postUserUnregisterAlipush(int userId, UserMessageApi.UnregisterAlipushRequest requestry) {
        return mUserMessageApi.postUserUnregisterAlipush(userId, requestry);
    }

    public Call<String> postUserMessageSetting(int userId, UserMessageApi.SettingRequest requestry) {
        return mUserMessageApi.postUserMessageSetting(userId, requestry);
    }

    public Call<CommonQuery.Response<UserMessageApi.Message>> getUserMessageList(int userId, CommonQuery.Request requestry) {
        // User, broadcast and P2P message lists all page through CommonQuery.Request on the token
        // client.
        return mUserMessageApi.postUserMessages(userId, requestry);
    }

    public Call<CommonQuery.Response<UserMessageApi.MessageBroadcast>> getMessagesBroadcastList(int userId, CommonQuery.Request requestry) {
        return mUserMessageApi.postUserMessagesBroadcast(userId, requestry);
    }

    public Call<CommonQuery.Response<UserMessageApi.MessageP2P>> userMessagesP2P(int userId, CommonQuery.Request requestry) {
        return mUserMessageApi.postUserMessagesP2P(userId, requestry);
    }

    public Call<String> userSubscribeBluetooth(int userId, DeviceApi.SubscribeBluetoothRequest requestry) {
        return mDeviceApi.postUserSubscribeBluetooth(userId, requestry);
    }

    public Call<DeviceApi.ListResponse<DeviceApi.DeviceInfo>> postQueryDeviceSubscribedInfos(int userId, DeviceApi.QueryDeviceInfos requestry) {
        return mDeviceApi.postQueryDeviceSubscribedInfos(userId, requestry);
    }

    public Call<DeviceApi.DeviceInfo> getDeviceSubscribedInfo(int userId, int deviceId) {
        return mDeviceApi.getDeviceSubscribedInfo(userId, deviceId);
    }

    public Call<DeviceApi.DeviceInfo> postDeviceSubscribedInfo(int userId, int deviceId, DeviceApi.SubscribedInfo info) {
        return mDeviceApi.postDeviceSubscribedInfo(userId, deviceId, info);
    }

    public Call<String> setDeviceProperty(String appKey, int deviceId, Map<String, Object> body) {
        // The property map's values are written by the custom Gson. Values of an enum type
        // registered in getGson() use their adapter; other values use Gson's defaults.
        return mDeviceApi.postProductDeviceProperty(appKey, deviceId, body);
    }

    public Call<String> getDeviceProperty(String appKey, int deviceId) {
        return mDeviceApi.getProductDeviceProperty(appKey, deviceId);
    }

    public Call<String> getProductProperty(String appKey) {
        return mDeviceApi.getProductProperty(appKey);
    }

    public Call<DeviceApi.DeviceOnlineStateResponse> postQueryDevicesOnlineState(int userId, DeviceApi.DeviceOnlineStateRequest requestry) {
        return mDeviceApi.postQueryDevicesOnlineState(userId, requestry);
    }

    public Call<DeviceApi.DeviceGeographyResponse> getDeviceGeography(String productKey, int deviceId) {
        return mDeviceApi.getProductDeviceGeography(productKey, deviceId);
    }

    public Call<String> setDeviceGeography(String productKey, int deviceId, DeviceApi.DeviceGeographyRequest requeset) {
        return mDeviceApi.putProductDeviceGeography(productKey, deviceId, requeset);
    }

    public Call<DeviceApi.DeviceSnapshotResponse> getDeviceSnapshot(String productKey, int deviceId, DeviceApi.DeviceSnapshotRequest requeset) {
        // Each DeviceSnapshotResponse.Snapshot in the response is read by the registered
        // DeviceSnapshotAdapter rather than by field reflection.
        return mDeviceApi.postProductDeviceSnapshot(productKey, deviceId, requeset);
    }

    public Call<CommonQuery.Response<DeviceApi.AlertLog>> getDeviceAlertLogs(String productKey, int deviceId, CommonQuery.Request requestry) {
        return mDeviceApi.postProductDeviceAlertLogs(productKey, deviceId, requestry);
    }

    public Call<DeviceApi.ProductVDeviceResponse> getVDeviceData(String productKey, int deviceId) {
        // ProductVDeviceResponse has a registered adapter, ProductVDeviceAdapter, which builds the
        // response instead of Gson's field reflection.
        return mDeviceApi.getProductVDevice(productKey, deviceId);
    }

    public Call<DeviceApi.DeviceResponse> getDeviceInfo(String productKey, int deviceId) {
        return mDeviceApi.getProductDevice(productKey, deviceId);
    }

    public Call<DeviceApi.DeviceResponse> updateDeviceInfo(String productKey, int deviceId, DeviceApi.DeviceRequest request) {
        return mDeviceApi.putProductDevice(productKey, deviceId, request);
    }

    public Call<UserAuthApi.UserAuthResponse> authorizeUser(UserAuthApi.UserAuthRequest request) {
        // Login goes through UserAuthApi on the no-token client. Its response type comes from
        // Gson, not scalars.
        return mUserAuthApi.postUserAuth(request);
    }

    public Call<String> uploadClientInfo(int userId, UserApi.ClientInfoRequest request) {
        return mUserApi.postUserClientInfo(userId, request);
    }

    /**
     * 手机注册
     */
    public Call<UserAuthApi.PhoneRegisterResponse> registPhoneAccount(UserAuthApi.PhoneRegisterRequest request) {
        return mUserAuthApi.postPhoneRegister(request);
    }

    /**
     * 邮箱注册
     */
    public Call<UserAuthApi.EmailRegisterResponse> registEmailAccount(UserAuthApi.EmailRegisterRequest request) {
        return mUserAuthApi.postEmailRegister(request);
    }

    /**
     * 邮箱验证码方式注册
     */
    public Call<UserAuthApi.EmailVerifyCodeRegisterResponse> registerEmailVerifyCodeAccount(UserAuthApi.EmailVerifyCodeRegisterRequest request) {
        // Forwarded to the same no-token UserAuthApi as the other registration calls in this
        // group.
        return mUserAuthApi.postEmailVerifyCodeRegister(request);
    }

    /**
     * 邮箱激活
     */
    public Call<String> activateEmailAccount(UserAuthApi.EmailActivateRequest request) {
        return mUserAuthApi.postUserEmailActivate(request);
    }

    /**
     * 验证码校验
     */
    public Call<UserAuthApi.VerifyCodeVerifyResponse> verifyPhoneVerifyCode(UserAuthApi.VerifyCodeVerifyRequest request) {
        return mUserAuthApi.postUserVerifyCodeVerify(request);
    }

    /**
     * 邮箱找回密码
     */
    public Call<String> sendEmailPasswordFound(UserAuthApi.EmailPasswordForgotRequest request) {
        return mUserAuthApi.postUserEmailPasswordForgot(request);
    }

    /**
     * 手机找回密码
     */
    public Call<String> sendPasswordFound(UserAuthApi.PasswordForgotRequest request) {
        return mUserAuthApi.postUserPasswordForgot(request);
    }

    /**
     * 找回密码
     */
    public Call<String> sendPasswordReset(UserAuthApi.PasswordFoundBackRequest request) {
        return mUserAuthApi.postUserPasswordFoundBack(request);
    }

    /**
     * 认证短信登录用户
     */
    public Call<UserAuthApi.UserSmsAuthResponse> authorizeSmsUser(UserAuthApi.UserSmsAuthRequest request) {
        return mUserAuthApi.posUserSmsAuth(request);
    }

    /**
     * 通过手机获取短信验证码
     */
    public Call<UserAuthApi.RegisterCaptchaResponse> registerPhoneCaptcha(UserAuthApi.RegisterCaptchaRequest request) {
        return mUserAuthApi.postUserRegisterCaptcha(request);
    }

    /**
     * 短信验证码校验
     */
    public Call<String> registerPhoneVerifyCode(UserAuthApi.RegisterVerifyCodeRequest request) {
        return mUserAuthApi.postUserRegisterVerifyCode(request);
    }

    /**
     * 邮箱获取验证码
     */
    public Call<String> registerEmailVerifyCode(UserAuthApi.RegisterEmailVerifyCodeRequest request) {
        return mUserAuthApi.postUserRegisterEmailVerifyCode(request);
    }

    /**
     * 发送更新手机号码验证码
     */
    public Call<String> sendPhoneUpdate(int userId, UserApi.UserPhoneRequest request) {
        // Unlike the registration calls above, this uses UserApi on the token client and takes the
        // userId explicitly.
        return mUserApi.putUserPhone(userId, request);
    }

    /**
     * 初始化第三方用户手机号
     */
    public Call<String> initThirdPartyPhoneRequest(int userId, UserApi.InitThirdPartyPhoneRequest request) {
        return mUserApi.initThirdPartyUserPhone(userId, request);
    }

    /**
     * 获取用户公开信息
     */
    public Call<UserAuthApi.UserOpenInfoResponse> getUserOpenInfo(int userId) {
        // UserAuthApi is on the no-token client. getUserInfo below uses UserApi on the token
        // client, even though both take only a userId.
        return mUserAuthApi.getUserOpenInfo(userId);
    }

    /**
     * 删除被取消用户记录
     */
    public Call<String> deleteUserCancelled() {
        // Takes no arguments; the request carries only what the token client adds.
        return mUserApi.deleteUserCancelled();
    }

    /**
     * 获取用户信息
     */
    public Call<UserApi.UserInfoResponse> getUserInfo(int userId) {
        return mUserApi.getUserInfo(userId);
    }

    /**
     * Device snapshot statistics.
     */
    public Call<DataStatisticsApi.SnapshotStatisticResponse>
    deviceSnapshotStatistic(String productKey, String userId, int version, DataStatisticsApi.SnapshotStatisticRequest request) {
        // userId is a String here, unlike the int user ids elsewhere in this class. version is
        // forwarded unchanged. Any StatisticFineness or StatisticMode values in the request are
        // written by their registered adapters.
        return mDataStatisticsApi.postSnapshotStatistic(productKey, userId, version, request);
    }
}

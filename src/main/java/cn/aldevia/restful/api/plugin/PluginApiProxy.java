/*
 * Builds and holds the Retrofit services for the environmental, feedback and operations-management
 * plugins. Builder creates four Retrofit instances for the same domain, each with its own Gson and
 * OkHttpClient. Three are tied to a PluginTypeEnum and get a PluginAccessTokenInterceptor; the
 * fourth is built with no plugin type and has none. build() runs init() to create the three
 * service proxies and then copies them into the new PluginApiProxy. Each public method passes the
 * plugin token and any request or id straight to one service method and returns the unexecuted
 * Call.
 */
package cn.aldevia.restful.api.plugin;

import cn.aldevia.restful.XLinkPluginAuthProvider;
import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulPluginEnum;
import cn.aldevia.restful.api.CommonQuery;
import cn.aldevia.restful.interceptor.PluginAccessTokenInterceptor;
import cn.aldevia.restful.interceptor.XLinkHttpLoggingInterceptor;
import cn.aldevia.restful.json.CommonQueryJsonAdapter;
import cn.aldevia.restful.json.PluginEnumJsonAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Xlink 平台内置插件的 api 代理
 */
public class PluginApiProxy {

    /**
     * Set once from the Builder's proxies in the constructor; init() fills all three before the
     * constructor runs.
     */
    public FeedbackApi mFeedbackApi;
    public EnvironmentalApi mEnvironmentalApi;
    public OperateManagerApi mOperateManagerApi;

    private PluginApiProxy(Builder b) {
        this.mEnvironmentalApi = b.mEnvironmentalApi;
        this.mFeedbackApi = b.mFeedbackApi;
        this.mOperateManagerApi = b.mOperateManagerApi;
    }

    /**
     * Returns the Call without running it; the caller must execute or enqueue it, and the token is
     * passed through unchanged.
     */
    public Call<CommonQuery.Response<EnvironmentalApi.AirQuality>> getAirQualityList(String pluginToken, CommonQuery.Request request) {
        return mEnvironmentalApi.postAirQualityList(pluginToken, request);
    }

    public Call<CommonQuery.Response<EnvironmentalApi.WeatherQuality>> getWeatherQualityList(String pluginToken, CommonQuery.Request request) {
        return mEnvironmentalApi.postWeatherQualityList(pluginToken, request);
    }

    public Call<FeedbackApi.LabelListResponse> getFeedbackLabelList(String pluginToken) {
        return mFeedbackApi.postFeedbackLabelList(pluginToken);
    }

    /**
     * Sends only the plugin token; there is no body or label argument.
     */
    public Call<String> addFeedbackLabel(String pluginToken) {
        return mFeedbackApi.postFeedbackLabelSave(pluginToken);
    }

    public Call<FeedbackApi.SaveResponse> addFeedback(String pluginToken, FeedbackApi.SaveRequest request) {
        return mFeedbackApi.postFeedbackSave(pluginToken, request);
    }

    public Call<FeedbackApi.RecordSaveResponse> addFeedbackRecord(String pluginToken, FeedbackApi.RecordSaveRequest request) {
        return mFeedbackApi.postFeedbackRecordSave(pluginToken, request);
    }

    public Call<String> deleteFeedback(String pluginToken, String id) {
        return mFeedbackApi.deleteFeedbackDelete(pluginToken, id);
    }

    public Call<String> updateFeedback(String pluginToken, String id, FeedbackApi.UpdateRequest request) {
        return mFeedbackApi.putFeedbackUpdate(pluginToken, id, request);
    }

    public Call<String> deleteFeedbackRecord(String pluginToken, String id) {
        return mFeedbackApi.deleteFeedbackRecordDelete(pluginToken, id);
    }

    public Call<CommonQuery.Response<FeedbackApi.ListItem>> getFeedbackList(String pluginToken, CommonQuery.Request request) {
        return mFeedbackApi.postFeedbackList(pluginToken, request);
    }

    public Call<FeedbackApi.GroupResponse> getFeedbackGroup(String pluginToken, CommonQuery.Request request) {
        return mFeedbackApi.postFeedbackGroup(pluginToken, request);
    }

    public Call<CommonQuery.Response<FeedbackApi.RecordListItem>> getFeedbackRecordList(String pluginToken, CommonQuery.Request request) {
        return mFeedbackApi.postFeedbackRecordList(pluginToken, request);
    }

    /**
     * The proxy names map onto the service names, e.g. getOperateList calls
     * postOperatePositionList.
     */
    public Call<CommonQuery.Response<OperateManagerApi.ListItem>> getOperateList(String pluginToken, CommonQuery.Request request) {
        return mOperateManagerApi.postOperatePositionList(pluginToken, request);
    }


    public Call<OperateManagerApi.ContentNavigationResponse> getOperateContentNavigation(String pluginToken) {
        return mOperateManagerApi.postOperatePositionContentNavigation(pluginToken);
    }

    public Call<CommonQuery.Response<OperateManagerApi.ContentListItem>> getOperateContentList(String pluginToken, CommonQuery.Request request) {
        return mOperateManagerApi.postOperatePositionContentList(pluginToken, request);
    }

    public Call<OperateManagerApi.SaveResponse> addOperate(String pluginToken, OperateManagerApi.SaveRequest request) {
        return mOperateManagerApi.postOperatePositionSave(pluginToken, request);
    }

    public Call<String> updateOperate(String pluginToken, String id, OperateManagerApi.UpdateRequest request) {
        return mOperateManagerApi.putOperatePositionUpdate(pluginToken, id, request);
    }

    public Call<String> deleteOperate(String pluginToken, String id) {
        return mOperateManagerApi.deleteOperatePositionDelete(pluginToken, id);
    }

    public Call<OperateManagerApi.ContentSaveResponse> addOperateContent(String pluginToken, OperateManagerApi.ContentSaveRequest request) {
        return mOperateManagerApi.postOperatePositionContentSave(pluginToken, request);
    }

    public Call<String> updateOperateContent(String pluginToken, String id, OperateManagerApi.ContentUpdateRequest request) {
        return mOperateManagerApi.putOperatePositionContentUpdate(pluginToken, id, request);
    }

    public Call<String> deleteOperateContent(String pluginToken, String id) {
        return mOperateManagerApi.deleteOperatePositionContentDelete(pluginToken, id);
    }

    public static class Builder {

        /**
         * These Retrofit fields are public, so code holding the Builder can replace one before
         * build(). init() reads them through the getters and would then use the replacement.
         */
        public Retrofit mPluginRetrofit;
        public Retrofit mEnvironmentalRetrofit;
        public Retrofit mFeedbackRetrofit;
        public Retrofit mOperateManagerRetrofit;

        public EnvironmentalApi mEnvironmentalApi;
        public FeedbackApi mFeedbackApi;
        public OperateManagerApi mOperateManagerApi;

        /**
         * Creates all four Retrofit instances at once. Each call to createRetrofit makes a fresh
         * Gson and OkHttpClient, so the four instances share no connection pool or interceptor.
         */
        public Builder(String domain, XLinkPluginAuthProvider authProvider, boolean needLog) {
            this.mPluginRetrofit = createRetrofit(domain, authProvider, needLog, null);
            this.mEnvironmentalRetrofit = createRetrofit(domain, authProvider, needLog, PluginTypeEnum.ENVIRONMENTAL);
            this.mFeedbackRetrofit = createRetrofit(domain, authProvider, needLog, PluginTypeEnum.FEEDBACK);
            this.mOperateManagerRetrofit = createRetrofit(domain, authProvider, needLog, PluginTypeEnum.OPERATE_MANAGER);
        }

        /**
         * A null pluginTypeEnum yields a client without a token interceptor; any other value adds
         * one bound to that plugin type.
         */
        private Retrofit createRetrofit(String domain, XLinkPluginAuthProvider authProvider, boolean needLog, PluginTypeEnum pluginTypeEnum) {
            Retrofit.Builder builder = new Retrofit.Builder();

            // Retrofit rejects a base URL that is not a valid absolute http or https URL. Because
            // the service paths start with "/", they resolve against the host of domain, so any
            // path part in domain is dropped.
            builder.baseUrl(domain);
            // Scalars is added before Gson, which takes every type, so String responses stay raw.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(getGson()));
            builder.client(getOkHttpClient(authProvider, needLog, pluginTypeEnum));

            return builder.build();
        }

        private Gson getGson() {
            GsonBuilder builder = new GsonBuilder();

            // The adapters are registered for the declared types Query and Order, which are the
            // value types of Request's query and order maps.
            builder.registerTypeAdapter(CommonQuery.Query.class, new CommonQueryJsonAdapter.QueryAdapter());
            builder.registerTypeAdapter(CommonQuery.Order.class, new CommonQueryJsonAdapter.OrderAdapter());
            // Also adds adapters for the two plugin enums, ProcessedStatus and IdentitySource,
            // used in plugin payloads.
            builder.registerTypeAdapter(XLinkRestfulPluginEnum.ProcessedStatus.class, new PluginEnumJsonAdapter.ProcessedStatusAdapter())
                    .registerTypeAdapter(XLinkRestfulPluginEnum.IdentitySource.class, new PluginEnumJsonAdapter.IdentitySourceAdapter());

            return builder.create();
        }

        private OkHttpClient getOkHttpClient(
                XLinkPluginAuthProvider authProvider,
                boolean needLog,
                PluginTypeEnum pluginTypeEnum) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Only the plugin-specific clients get the token interceptor; the shared
            // mPluginRetrofit, built with null, sends requests as they are.
            if (pluginTypeEnum != null) {
                builder.addInterceptor(new PluginAccessTokenInterceptor(authProvider, pluginTypeEnum));
            }

            // Application interceptors run in the order they are added. The logger is added after
            // the token interceptor, so it records the request after that interceptor has handled
            // it.
            if (needLog) {
                XLinkHttpLoggingInterceptor loggingInterceptor = new XLinkHttpLoggingInterceptor(
                        new XLinkRestful.RetrofitLoggerImpl());
                loggingInterceptor.setLevel(XLinkHttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }

            return builder.build();
        }

        /**
         * Called only from build(), so each build() makes new service proxies from the current
         * Retrofit fields.
         */
        private void init() {
            mEnvironmentalApi = getEnvironmentalRetrofit().create(EnvironmentalApi.class);
            mFeedbackApi = getFeedbackRetrofit().create(FeedbackApi.class);
            mOperateManagerApi = getOperateManagerRetrofit().create(OperateManagerApi.class);
        }

        public Retrofit getPluginRetrofit() {
            return mPluginRetrofit;
        }

        public Retrofit getEnvironmentalRetrofit() {
            return mEnvironmentalRetrofit;
        }

        public Retrofit getFeedbackRetrofit() {
            return mFeedbackRetrofit;
        }

        public Retrofit getOperateManagerRetrofit() {
            return mOperateManagerRetrofit;
        }

        /**
         * init() must run before the constructor, because the constructor copies the service
         * fields that init() fills in.
         */
        public PluginApiProxy build() {
            init();
            return new PluginApiProxy(this);
        }
    }
}

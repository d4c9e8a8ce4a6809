/*
 * A singleton entry point that must be initialised before use. init builds an application API
 * proxy and a plugin API proxy from the app key and auth providers, and copies their Retrofit
 * instances into public fields. Accessors call checkInitialized, which throws while
 * applicationApiBuilder is null. deinit nulls every field, so later access fails until init runs
 * again. It also exposes the OkHttpClient behind each Retrofit and a logger adapter for the HTTP
 * logging interceptor.
 */
package cn.aldevia.restful;

import cn.aldevia.restful.api.app.ApplicationApiProxy;
import cn.aldevia.restful.api.plugin.PluginApiProxy;
import cn.aldevia.restful.api.plugin.PluginTypeEnum;
import cn.aldevia.restful.interceptor.XLinkHttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class XLinkRestful {

    public static final String TAG = "XLinkRestful";
    /**
     * Backs getAuthHttpClient, while hasAccessTokenRetrofit backs getApiHttpClient.
     */
    public Retrofit noAccessTokenRetrofit;
    public Retrofit hasAccessTokenRetrofit;
    public Retrofit baseRetrofit;
    public ApplicationApiProxy.Builder applicationApiBuilder;
    public ApplicationApiProxy applicationApi;


    public PluginApiProxy.Builder pluginApiBuilder;
    public PluginApiProxy pluginApi;


    public Retrofit pluginRetrofit;
    public Retrofit environmentalRetrofit;
    public Retrofit feedbackRetrofit;
    public Retrofit operateManagerRetrofit;

    /**
     * @return true:已经初始化；false:未初始化
     */
    public static boolean isInitialized() {
        // Initialisation is judged by applicationApiBuilder alone, which initInner sets first and
        // deinit clears.
        return getInstance().applicationApiBuilder != null;
    }

    /**
     * Guards every accessor except isInitialized, deinit and getVersion. It throws
     * NullPointerException rather than returning nulls.
     */
    private void checkInitialized() {
        if (applicationApiBuilder == null) {
            throw new NullPointerException("have you called init method of XLinkRestful?");
        }
    }

    /**
     * Private, so the LazyHolder instance is the only one.
     */
    private XLinkRestful() {
    }

    public static class LazyHolder {
        public static final XLinkRestful INSTANCE = new XLinkRestful();
    }

    public static XLinkRestful getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 在使用XLinkRestful之前，必须要先调用该方法
     *
     * @param appKey            appKey
     * @param authProvider      定义对token和refreshToken的存取方式
     * @param pluginAuthProvider 定义插件相关token存取方式
     * @param isDebug           是否开启debug模式
     */
    @Deprecated
    public static void init(String appKey, XLinkAuthProvider authProvider, XLinkPluginAuthProvider pluginAuthProvider, boolean isDebug) {
        // Passes a null client processor, so the HTTP client builder gets no extra processing.
        initInner(appKey, authProvider, pluginAuthProvider, null, isDebug);
    }

    /**
     * 在使用XLinkRestful之前，必须要先调用该方法
     *
     * @param appKey            appKey
     * @param authProvider      定义对token和refreshToken的存取方式
     * @param pluginAuthProvider 定义插件相关token存取方式
     * @param networkClientProcessor 对 HttpClient 构建过程进行额外处理
     * @param isDebug           是否开启debug模式
     */
    public static void init(String appKey, XLinkAuthProvider authProvider, XLinkPluginAuthProvider pluginAuthProvider, NetworkClientProcessor networkClientProcessor, boolean isDebug) {
        initInner(appKey, authProvider, pluginAuthProvider, networkClientProcessor, isDebug);
    }

    /**
     * Each call replaces every field, so calling init twice discards the earlier proxies and
     * Retrofits. The Retrofits are read from each builder after its build() call.
     * networkClientProcessor reaches only the application builder; the plugin builder gets only
     * the app key, plugin auth provider and debug flag.
     */
    public static void initInner(String appKey, XLinkAuthProvider authProvider, XLinkPluginAuthProvider pluginAuthProvider, NetworkClientProcessor networkClientProcessor, boolean isDebug) {
        getInstance().applicationApiBuilder = new ApplicationApiProxy.Builder(appKey, authProvider, networkClientProcessor, isDebug);
        getInstance().applicationApi = getInstance().applicationApiBuilder.build();
        getInstance().noAccessTokenRetrofit = getInstance().applicationApiBuilder.getNoAccessTokenRetrofit();
        getInstance().hasAccessTokenRetrofit = getInstance().applicationApiBuilder.getHasAccessTokenRetrofit();
        getInstance().baseRetrofit = getInstance().applicationApiBuilder.getBaseRetrofit();

        getInstance().pluginApiBuilder = new PluginApiProxy.Builder(appKey,pluginAuthProvider,isDebug);
        getInstance().pluginApi = getInstance().pluginApiBuilder.build();
        getInstance().pluginRetrofit = getInstance().pluginApiBuilder.getPluginRetrofit();
        getInstance().environmentalRetrofit = getInstance().pluginApiBuilder.getEnvironmentalRetrofit();
        getInstance().feedbackRetrofit = getInstance().pluginApiBuilder.getFeedbackRetrofit();
        getInstance().operateManagerRetrofit = getInstance().pluginApiBuilder.getOperateManagerRetrofit();
    }

    /**
     * 释放资源，若要继续使用数据，必须重新调用init方法
     */
    public static void deinit() {
        // Does nothing when not initialised. Otherwise it clears the application side and then the
        // plugin side.
        if (isInitialized()) {
            getInstance().applicationApi = null;
            getInstance().noAccessTokenRetrofit = null;
            getInstance().hasAccessTokenRetrofit = null;
            getInstance().baseRetrofit = null;
            getInstance().applicationApiBuilder = null;

            getInstance().pluginApi = null;
            getInstance().pluginRetrofit = null;
            getInstance().environmentalRetrofit= null;
            getInstance().feedbackRetrofit= null;
            getInstance().operateManagerRetrofit = null;
            getInstance().pluginApiBuilder = null;
        }
    }

    public static ApplicationApiProxy getApplicationApi() {
        getInstance().checkInitialized();
        return getInstance().applicationApi;
    }

    public static PluginApiProxy getPluginApi() {
        getInstance().checkInitialized();
        return getInstance().pluginApi;
    }

    /**
     * 获取未授权结果的 HttpClient
     *
     * @return HttpClient
     */
    public static OkHttpClient getAuthHttpClient() {
        getInstance().checkInitialized();
        // The cast throws ClassCastException if this Retrofit was built with a call factory other
        // than OkHttpClient.
        return (OkHttpClient) getInstance().noAccessTokenRetrofit.callFactory();
    }

    /**
     * 获取带授权结果的 HttpClient
     * @return HttpClient
     */
    public static OkHttpClient getApiHttpClient() {
        getInstance().checkInitialized();
        return (OkHttpClient) getInstance().hasAccessTokenRetrofit.callFactory();
    }

    public static OkHttpClient getPluginHttpClient(PluginTypeEnum pluginType) {
        getInstance().checkInitialized();
        // A null plugin type falls back to the general plugin client. For example, FEEDBACK
        // selects feedbackRetrofit, and any value not listed in the switch also falls back to
        // pluginRetrofit.
        if (pluginType == null){
            return  (OkHttpClient)  getInstance().pluginRetrofit.callFactory();
        }
        switch (pluginType){
            case ENVIRONMENTAL : return  (OkHttpClient)  getInstance().environmentalRetrofit.callFactory();
            case FEEDBACK :return  (OkHttpClient)  getInstance().feedbackRetrofit.callFactory();
            case OPERATE_MANAGER : return  (OkHttpClient)  getInstance().operateManagerRetrofit.callFactory();
        }
        return  (OkHttpClient)  getInstance().pluginRetrofit.callFactory();
    }
    public static Retrofit getBaseRetrofit() {
        getInstance().checkInitialized();
        return getInstance().baseRetrofit;
    }

    /**
     * Returns a fixed version string and works without init.
     */
    public static String getVersion() {
        return "0.0.2.11";
    }

    /**
     * Sends HTTP log lines to Logger's current ILogger at debug level. It uses the interceptor's
     * DEFAULT logger only when getLogger returns null.
     */
    public static class RetrofitLoggerImpl implements XLinkHttpLoggingInterceptor.Logger {

        @Override
        public void log(String tag, String message) {

            Logger.ILogger logger = Logger.getLogger();
            if (logger != null) {
                logger.d(tag, message);
            } else {
                DEFAULT.log(tag, message);
            }
        }
    }
}

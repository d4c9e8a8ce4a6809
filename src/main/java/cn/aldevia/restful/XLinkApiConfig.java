/*
 * Process-wide mutable REST settings kept in one lazily created instance. It holds the server URL
 * and port, a flag allowing the original token, a deprecated data point count, and plugin ids
 * keyed by plugin type. Setters change the shared instance, so every reader sees the new values.
 */
package cn.aldevia.restful;

import cn.aldevia.restful.api.plugin.PluginTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class XLinkApiConfig {

    public static final String DEFAULT_SERVER_URL = "https://api2.aldevia.cn";
    public static final int DEFAULT_SERVER_PORT = 443;

    /**
     * Holder-class idiom: INSTANCE is created when the holder class is first initialized, which
     * JVM class initialization performs once.
     */
    public static class LazyHolder {
        public static final XLinkApiConfig INSTANCE = new XLinkApiConfig();
    }

    public static XLinkApiConfig getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Returns the same instance as getInstance, not a fresh default copy.
     */
    public static XLinkApiConfig defaultConfig() {
        return getInstance();
    }

    public boolean mAllowUsingOriginalToken = false;

    public boolean isAllowUsingOriginalToken() {
        return mAllowUsingOriginalToken;
    }

    public void setAllowUsingOriginalToken(boolean allowUsingOriginalToken) {
        mAllowUsingOriginalToken = allowUsingOriginalToken;
    }

    public String mServerUrl = DEFAULT_SERVER_URL;
    public int mServerPort = DEFAULT_SERVER_PORT;

    public String getServerUrl() {
        return mServerUrl;
    }

    public int getServerPort() {
        return mServerPort;
    }

    public String getServerHost() {
        return mServerUrl + ":" + mServerPort;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl.endsWith("/") ? serverUrl.substring(0,serverUrl.length() - 1) : serverUrl;
    }

    public void setServerPort(int serverPort) {
        mServerPort = serverPort;
    }

    /**
     * 默认最多查询 200 个数据点
     */
    public static final int DEFAULT_MAX_DATA_POINT_NUMBER = 200;
    public int mDataPointCount = DEFAULT_MAX_DATA_POINT_NUMBER;

    @Deprecated
    public int getDataPointCount() {
        return mDataPointCount;
    }

    @Deprecated
    public void setDataPointCount(int dataPointCount) {
        mDataPointCount = dataPointCount;
    }

    public Map<PluginTypeEnum, String> mPluginIdMap = new HashMap<>();

    public void setPluginId(PluginTypeEnum pluginType, String id) {
        // A null type is ignored. A null id is stored, because HashMap accepts null values.
        if (pluginType == null) return;
        mPluginIdMap.put(pluginType, id);
    }

    public void setPluginIds(Map<PluginTypeEnum, String> pluginIdMap) {
        // Merges into the existing map and overwrites ids for types already present. A null map
        // throws NullPointerException.
        mPluginIdMap.putAll(pluginIdMap);
    }

    public String getPluginId(PluginTypeEnum pluginTypeEnum) {
        // Returns null both for a null type and for a type with no id set.
        if (pluginTypeEnum == null) return null;
        return mPluginIdMap.get(pluginTypeEnum);
    }
}

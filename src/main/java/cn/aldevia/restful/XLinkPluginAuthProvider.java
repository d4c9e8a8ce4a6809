package cn.aldevia.restful;

import cn.aldevia.restful.api.plugin.PluginTypeEnum;

/**
 * Keeps one access token per built-in plugin, and the app id each plugin applies for it with.
 */
public interface XLinkPluginAuthProvider {

    String getPluginAccessToken(PluginTypeEnum pluginTypeEnum);

    void setPluginAccessToken(PluginTypeEnum pluginTypeEnum, String accessToken);

    /**
     * Sent as app_id in PluginAuthApi.ApplyTokenRequest to get the token that setPluginAccessToken
     * then holds for this plugin.
     */
    String getPluginAppId(PluginTypeEnum pluginTypeEnum);
}

/*
 * Names the three plugin services, and PluginApiProxy builds one token-intercepted Retrofit client
 * for each value.
 */
package cn.aldevia.restful.api.plugin;

public enum PluginTypeEnum {
    ENVIRONMENTAL, FEEDBACK, OPERATE_MANAGER
}

/*
 * Extends the core configuration with the listeners, policies and user that the v5 SDK layer
 * needs. Values are set on a BaseBuilder, and the config exposes them by reading its inherited
 * builder back through a cast. A builder can be filled from another builder or config through
 * withBuilder and withXlinkConfig, then turned into a config with build. getTaskConfig and
 * getXLinkApiConfig are not backed by builder fields.
 */
package cn.aldevia.sdk.v5.module.main;

import cn.aldevia.restful.XLinkApiConfig;
import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.XLinkCoreConfig;
import cn.aldevia.sdk.task.TaskConfig;
import cn.aldevia.sdk.v5.listener.XLinkCloudListener;
import cn.aldevia.sdk.v5.listener.XLinkDataListener;
import cn.aldevia.sdk.v5.listener.XLinkDeviceEventListener;
import cn.aldevia.sdk.v5.listener.XLinkDeviceStateListener;
import cn.aldevia.sdk.v5.listener.XLinkUserListener;
import cn.aldevia.sdk.v5.manager.XLinkDataPointPolicy;
import cn.aldevia.sdk.v5.manager.XLinkSendDataPolicy;
import cn.aldevia.sdk.v5.manager.XLinkUser;

public class XLinkConfig extends XLinkCoreConfig {

    public XLinkConfig(XLinkCoreConfig.BaseCoreBuilder builder) {
        super(builder);
    }

    /**
     * Uses a fresh Builder, so the result has the NOTIFY_ALL data-point policy, the AUTO send
     * policy, a new XLinkUser, an XLinkCoreInterceptorProvider and null listeners.
     */
    public static XLinkConfig defaultConfig() {
        return newBuilder().build();
    }

    /**
     * Unchecked cast of the inherited builder; every listener and policy getter below goes through
     * it, so those calls throw ClassCastException when that builder is not a BaseBuilder.
     */
    private BaseBuilder getXLinkConfigBuilder() {
        return (BaseBuilder) mBuilder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public XLinkDataListener getDataListener() {
        return getXLinkConfigBuilder().mDataListener;
    }

    public XLinkDataPointPolicy getDataPointPolicy() {
        return getXLinkConfigBuilder().mDataPointPolicy;
    }

    public XLinkDeviceStateListener getDeviceStateListener() {
        return getXLinkConfigBuilder().mDeviceStateListener;
    }

    public XLinkDeviceEventListener getEventListener() {
        return getXLinkConfigBuilder().mDeviceEventListener;
    }

    /**
     * The core builder's provider, so one set through setCoreInterceptorProvider is seen here too;
     * it must be an InterceptorProvider.
     */
    public InterceptorProvider getInterpcetorProvider() {
        return (InterceptorProvider) getXLinkConfigBuilder().mInterceptorProvider;
    }

    public XLinkSendDataPolicy getSendDataPolicy() {
        return getXLinkConfigBuilder().mSendDataPolicy;
    }

    /**
     * Not read from the builder, so no builder setting changes what is returned here.
     */
    public TaskConfig getTaskConfig() {
        return TaskConfig.defaultConfig();
    }

    public XLinkUserListener getUserListener() {
        return getXLinkConfigBuilder().mUserListener;
    }

    /**
     * Like getTaskConfig, this ignores the builder and returns the library default.
     */
    public XLinkApiConfig getXLinkApiConfig() {
        return XLinkApiConfig.defaultConfig();
    }

    public XLinkCloudListener getXLinkCloudListener() {
        return getXLinkConfigBuilder().mXLinkCloudListener;
    }

    public XLinkUser getXLinkUser() {
        return getXLinkConfigBuilder().mXLinkUser;
    }

    /**
     * B is the concrete builder type, so each setter can return (B) this and a chain keeps the
     * subclass's type; C is the config type the builder produces.
     */
    public abstract static class BaseBuilder<B extends BaseBuilder, C extends XLinkConfig> extends XLinkCoreConfig.BaseCoreBuilder<B, C> {

        /**
         * Keys under which putJson writes the user and the two policies, next to whatever the core
         * builder writes.
         */
        public static final String JSON_FIELD_DATA_POINT_POLICY = "data_point_policy";
        public static final String JSON_FIELD_SEND_DATA_POLICY = "send_data_policy";
        public static final String JSON_FIELD_USER = "xlink_user";

        public XLinkDataListener mDataListener;
        /**
         * Defaults used when nothing is set; setSendDataPolicy and setXLinkUser ignore null, so
         * mSendDataPolicy and mXLinkUser keep a value there, while setDataPointPolicy accepts
         * null.
         */
        public XLinkDataPointPolicy mDataPointPolicy = XLinkDataPointPolicy.NOTIFY_ALL;
        public XLinkDeviceEventListener mDeviceEventListener;
        public XLinkDeviceStateListener mDeviceStateListener;

        public XLinkSendDataPolicy mSendDataPolicy = XLinkSendDataPolicy.AUTO;
        public XLinkUserListener mUserListener;
        public XLinkUser mXLinkUser = new XLinkUser();
        public XLinkCloudListener mXLinkCloudListener;

        /**
         * The provider is kept by the core builder only, where getInterpcetorProvider reads it.
         */
        public BaseBuilder(InterceptorProvider interceptorProvider) {
            super(interceptorProvider);
        }

        @Override
        public void putJson(JsonBuilder json) {
            super.putJson(json);
            // The user is written as a JSONObject parsed from its own toJson output; a null user,
            // which can only come from withBuilder or a direct write to the public field, is
            // written as null.
            json.put(JSON_FIELD_USER, mXLinkUser != null ? new JSONObject(mXLinkUser.toJson()) : null)
                    .put(JSON_FIELD_SEND_DATA_POLICY, mSendDataPolicy)
                    .put(JSON_FIELD_DATA_POINT_POLICY, mDataPointPolicy)
            ;
        }

        public B setDataListener(XLinkDataListener dataListener) {
            mDataListener = dataListener;
            // Unchecked cast; it holds when the subclass names itself as B, as Builder does with
            // BaseBuilder<Builder, XLinkConfig>.
            return (B) this;
        }

        public B setDataPointPolicy(XLinkDataPointPolicy dataPointPolicy) {
            mDataPointPolicy = dataPointPolicy;
            return (B) this;
        }

        public B setDeviceStateListener(XLinkDeviceStateListener deviceStateListener) {
            mDeviceStateListener = deviceStateListener;
            return (B) this;
        }

        public B setEventListener(XLinkDeviceEventListener deviceEventListener) {
            mDeviceEventListener = deviceEventListener;
            return (B) this;
        }

        public B setSendDataPolicy(XLinkSendDataPolicy policy) {
            // A null policy is skipped, so the previous value, AUTO by default, stays in place.
            if (policy != null) {
                mSendDataPolicy = policy;
            }
            return (B) this;
        }

        public B setUserListener(XLinkUserListener listener) {
            mUserListener = listener;
            return (B) this;
        }

        public B setXLinkCloudListener(XLinkCloudListener listener) {
            mXLinkCloudListener = listener;
            return (B) this;
        }

        public B setXLinkUser(XLinkUser xLinkUser) {
            // A null user is skipped, so the builder keeps its current XLinkUser.
            if (xLinkUser != null) {
                mXLinkUser = xLinkUser;
            }
            return (B) this;
        }

        @Override
        public B withBuilder(XLinkCoreConfig.BaseCoreBuilder builder) {
            // The eight v5 fields are copied only from another BaseBuilder; any other core builder
            // leaves them as they are, and in both cases the builder is then passed to the core
            // builder's withBuilder.
            if (BaseBuilder.class.isInstance(builder)) {
                BaseBuilder realBuilder = (BaseBuilder) builder;
                mXLinkCloudListener = realBuilder.mXLinkCloudListener;
                mUserListener = realBuilder.mUserListener;
                // The reference is copied, so both builders share one XLinkUser object afterwards.
                mXLinkUser = realBuilder.mXLinkUser;
                mSendDataPolicy = realBuilder.mSendDataPolicy;
                mDeviceStateListener = realBuilder.mDeviceStateListener;
                mDataListener = realBuilder.mDataListener;
                mDeviceEventListener = realBuilder.mDeviceEventListener;
                mDataPointPolicy = realBuilder.mDataPointPolicy;
            }
            return (B) super.withBuilder(builder);
        }

        @Override
        public B withXlinkConfig(XLinkCoreConfig config) {
            // For an XLinkConfig the copy goes through its builder, which routes through
            // withBuilder above and picks up the v5 fields; any other config goes to the core
            // handling.
            if (XLinkConfig.class.isInstance(config)) {
                return (B) withBuilder(((XLinkConfig) config).mBuilder);
            }
            return (B) super.withXlinkConfig(config);
        }

    }

    public static class Builder extends BaseBuilder<Builder, XLinkConfig> {

        /**
         * Supplies the default interceptor provider; getInterpcetorProvider returns it cast to
         * InterceptorProvider.
         */
        public Builder() {
            super(new XLinkCoreInterceptorProvider());
        }

        /**
         * 创建一个XLinkConfig<br />
         *
         * @return XLinkConfig实例
         */
        @Override
        public XLinkConfig build() {
            // The new config gets this builder, and its getters read their values from the builder
            // it holds.
            return new XLinkConfig(this);
        }

    }

}

package cn.aldevia.sdk.core;

import cn.aldevia.sdk.core.bridge.OperationHandlerInterceptor;
import cn.aldevia.sdk.core.java.inner.DeviceClientInterceptor;
import cn.aldevia.sdk.core.java.inner.SessionActionInterceptor;
import cn.aldevia.sdk.core.java.mqtt.CloudDataInterceptor;
import cn.aldevia.sdk.core.java.mqtt.LocalDataInterceptor;

import java.util.Collection;

/**
 * Supplies the interceptors XLinkCoreSDK.start() installs, so the layer above chooses how data,
 * sessions and operations are handled.
 */
public interface CoreInterceptorProvider {
    /**
     * XLinkCoreSDK.start() installs what these return as the cloud and local data interceptors.
     */
    Collection<CloudDataInterceptor> createCloudDataInterceptor();

    Collection<LocalDataInterceptor> createLocalDataInterceptor();

    DeviceClientInterceptor createDeviceClientInterceptor();

    SessionActionInterceptor createLocalSessionInterpcetor();

    OperationHandlerInterceptor getOperationHandler();
}

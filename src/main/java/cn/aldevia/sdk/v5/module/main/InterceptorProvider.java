package cn.aldevia.sdk.v5.module.main;

import cn.aldevia.sdk.core.CoreInterceptorProvider;
import cn.aldevia.sdk.core.error.ErrorCodeInterceptor;
import cn.aldevia.sdk.core.protocol.ProtocolInterceptor;
import cn.aldevia.sdk.v5.manager.DeviceManageInterceptor;

import java.util.Collection;

/**
 * The core provider plus the parts only the SDK layer uses: error codes, the protocol and device
 * management. XLinkSDK.init and XLinkDeviceManager.init ask it for these.
 */
public interface InterceptorProvider extends CoreInterceptorProvider {
    /**
     * A collection, so several error code interceptors can be combined.
     */
    Collection<ErrorCodeInterceptor> createErrorCodeInterceptor();

    ProtocolInterceptor createProtocolInterceptor();

    DeviceManageInterceptor createDeviceManageInterceptor();
}

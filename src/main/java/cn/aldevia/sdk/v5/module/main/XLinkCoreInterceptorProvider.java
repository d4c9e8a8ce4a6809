/*
 * Supplies the default interceptors for the core SDK when XLinkConfig.Builder passes it to the
 * core builder. Each method builds new XLinkCore interceptor objects on every call; the
 * collection-returning ones give a one-element ArrayList. The cloud and local data interceptors
 * are built over the instances returned by CloudMQTTClientManager.getInstance and
 * LocalMQTTClientManager.getInstance, while the others take no arguments.
 */
package cn.aldevia.sdk.v5.module.main;

import cn.aldevia.sdk.core.bridge.OperationHandlerInterceptor;
import cn.aldevia.sdk.core.error.ErrorCodeInterceptor;
import cn.aldevia.sdk.core.error.XLinkCoreErrorCodeInterceptor;
import cn.aldevia.sdk.core.java.cloud.XLinkCoreCloudDataInterceptor;
import cn.aldevia.sdk.core.java.inner.DeviceClientInterceptor;
import cn.aldevia.sdk.core.java.inner.SessionActionInterceptor;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceClientInterceptor;
import cn.aldevia.sdk.core.java.inner.XLinkCoreLocalSessionInterceptor;
import cn.aldevia.sdk.core.java.local.XLinkCoreLocalDataInterceptor;
import cn.aldevia.sdk.core.java.mqtt.CloudDataInterceptor;
import cn.aldevia.sdk.core.java.mqtt.CloudMQTTClientManager;
import cn.aldevia.sdk.core.java.mqtt.LocalDataInterceptor;
import cn.aldevia.sdk.core.java.mqtt.LocalMQTTClientManager;
import cn.aldevia.sdk.core.protocol.ProtocolInterceptor;
import cn.aldevia.sdk.core.protocol.XLinkCoreProtocolInterceptor;
import cn.aldevia.sdk.v5.manager.DeviceManageInterceptor;
import cn.aldevia.sdk.v5.manager.XLinkCoreDeviceManageInterceptor;
import cn.aldevia.sdk.v5.manager.XLinkCoreOperationHandlerInterceptor;

import java.util.ArrayList;
import java.util.Collection;

public class XLinkCoreInterceptorProvider implements InterceptorProvider {
    @Override
    public Collection<CloudDataInterceptor> createCloudDataInterceptor() {
        // A one-element list; the cloud data interceptor is built over the instance returned by
        // CloudMQTTClientManager.getInstance.
        ArrayList<CloudDataInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new XLinkCoreCloudDataInterceptor(CloudMQTTClientManager.getInstance()));
        return interceptors;
    }

    @Override
    public DeviceClientInterceptor createDeviceClientInterceptor() {
        // Returns a new interceptor on each call rather than reusing one.
        return new XLinkCoreDeviceClientInterceptor();
    }

    @Override
    public DeviceManageInterceptor createDeviceManageInterceptor() {
        return new XLinkCoreDeviceManageInterceptor();
    }

    @Override
    public Collection<ErrorCodeInterceptor> createErrorCodeInterceptor() {
        ArrayList<ErrorCodeInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new XLinkCoreErrorCodeInterceptor());
        return interceptors;
    }

    @Override
    public Collection<LocalDataInterceptor> createLocalDataInterceptor() {
        // Same shape as the cloud method, over the instance returned by
        // LocalMQTTClientManager.getInstance.
        ArrayList<LocalDataInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new XLinkCoreLocalDataInterceptor(LocalMQTTClientManager.getInstance()));
        return interceptors;
    }

    @Override
    public SessionActionInterceptor createLocalSessionInterpcetor() {
        return new XLinkCoreLocalSessionInterceptor();
    }

    @Override
    public ProtocolInterceptor createProtocolInterceptor() {
        return new XLinkCoreProtocolInterceptor();
    }

    @Override
    public OperationHandlerInterceptor getOperationHandler() {
        return new XLinkCoreOperationHandlerInterceptor();
    }
}

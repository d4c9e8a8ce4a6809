/*
 * Adapts the provider's operation interceptor for the core. Each request gets a response that
 * already carries an exception when the core is not started or the type code is unknown. The
 * interceptor then handles the request and response. An error goes to the request's task listener
 * only if the interceptor reports it did not handle the request; a successful response's task is
 * submitted to the core's concurrent queue. The request is recycled at the end of every call.
 */
package cn.aldevia.sdk.core;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.bridge.OperationHandlerInterceptor;
import cn.aldevia.sdk.core.bridge.OperationRequest;
import cn.aldevia.sdk.core.bridge.OperationResponse;

/*
 * 操作层请求接口适配器
 */

public class XLinkOperationHandlerAdapter {
    public static final String TAG = "XLinkOperationHandlerAdapter";
    public OperationHandlerInterceptor interceptor;

    public XLinkOperationHandlerAdapter(OperationHandlerInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Maps a type code to a constant name used both for logging and as the validity check: for
     * example, 7 gives REQUEST_TYPE_LOCAL_OPEN_SESSION, while 0 or 17 give null, which
     * handleOperationRequest treats as unknown. Known codes run from 1 to 16.
     */
    private String getRequestTypeName(int type) {
        String name;
        switch (type) {
            case 1:
                name = "REQUEST_TYPE_GET_CLIENT_INFO";
                break;
            case 2:
                name = "REQUEST_TYPE_PAIR_DEVICE";
                break;
            case 3:
                name = "REQUEST_TYPE_UNPAIR_DEVICE";
                break;
            case 7:
                name = "REQUEST_TYPE_LOCAL_OPEN_SESSION";
                break;
            case 8:
                name = "REQUEST_TYPE_LOCAL_CLOSE_SESSION";
                break;
            case 9:
                name = "REQUEST_TYPE_LOCAL_GET_TICKET";
                break;
            case 5:
                name = "REQUEST_TYPE_LOCAL_GET_DPS";
                break;
            case 4:
                name = "REQUEST_TYPE_LOCAL_SET_DPS";
                break;
            case 6:
                name = "REQUEST_TYPE_LOCAL_PROBE_DPS";
                break;
            case 13:
                name = "REQUEST_TYPE_CLOUD_OPEN_SESSION";
                break;
            case 14:
                name = "REQUEST_TYPE_CLOUD_CLOSE_SESSION";
                break;
            case 15:
                name = "REQUEST_TYPE_CLOUD_GET_TICKET";
                break;
            case 11:
                name = "REQUEST_TYPE_CLOUD_GET_DPS";
                break;
            case 10:
                name = "REQUEST_TYPE_CLOUD_SET_DPS";
                break;
            case 12:
                name = "REQUEST_TYPE_CLOUD_PROBE_DPS";
                break;
            case 16:
                name = "REQUEST_TYPE_CLOUD_SUBSCRIBE_DEVICE";
                break;
            default:
                name = null;
                break;
        }
        return name;
    }

    /**
     * Empty response when the core is started and the type is known; otherwise a response carrying
     * an XLinkCoreException with code 400105.
     */
    private OperationResponse checkOperation(boolean invalidType) {
        if (XLinkCoreSDK.getInstance().isStarted() && !invalidType) {
            return OperationResponse.obtain();
        } else {
            return OperationResponse.obtain(null, new XLinkCoreException("check operation not supported response", 400105));
        }
    }

    public OperationResponse handleOperationRequest(int type, OperationRequest request) {
        String typeName = getRequestTypeName(type);
        XLog.d(TAG, null, typeName, " for ", request.toString());
        OperationResponse response = checkOperation(typeName == null);
        // The interceptor is called even when the response already holds an exception; its return
        // value only decides whether the task listener must still be told of the error.
        boolean handle = interceptor.handleOperationRequest(type, request, response);
        if (response.hasException()) {
            if (!handle && request.getTaskListener() != null) {
                request.getTaskListener().onError(null, response.exception);
            }
        } else {
            // The task is submitted unless the request is marked not to execute; the boolean from
            // submitTask is not checked, so a task offered while the core is stopping can be
            // dropped.
            if (response.task != null && !request.isRequestNotExecute) {
                XLinkCoreSDK.getInstance().submitTask(response.task, false);
            }
        }
        // Recycled on every path, after the listener and task submission have used it, so the
        // request must not be touched once this method returns.
        request.recycle();
        return response;
    }
}

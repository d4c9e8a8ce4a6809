/*
 * Declares a hook that is handed one operation request of a numbered kind along with a response
 * object; the constants fix each kind's number, from 1 to 16.
 */
package cn.aldevia.sdk.core.bridge;

import cn.aldevia.sdk.core.Interceptor;

public interface OperationHandlerInterceptor extends Interceptor {
    int REQUEST_TYPE_GET_CLIENT_INFO = 1;
    int REQUEST_TYPE_PAIR_DEVICE = 2;
    int REQUEST_TYPE_UNPAIR_DEVICE = 3;
    int REQUEST_TYPE_LOCAL_SET_DPS = 4;
    int REQUEST_TYPE_LOCAL_GET_DPS = 5;
    int REQUEST_TYPE_LOCAL_PROBE_DPS = 6;
    int REQUEST_TYPE_LOCAL_OPEN_SESSION = 7;
    int REQUEST_TYPE_LOCAL_CLOSE_SESSION = 8;
    int REQUEST_TYPE_LOCAL_GET_TICKET = 9;
    int REQUEST_TYPE_CLOUD_SET_DPS = 10;
    int REQUEST_TYPE_CLOUD_GET_DPS = 11;
    int REQUEST_TYPE_CLOUD_PROBE_DPS = 12;
    int REQUEST_TYPE_CLOUD_OPEN_SESSION = 13;
    int REQUEST_TYPE_CLOUD_CLOSE_SESSION = 14;
    int REQUEST_TYPE_CLOUD_GET_TICKET = 15;
    int REQUEST_TYPE_CLOUD_SUBSCRIBE_DEVICE = 16;

    /**
     * type is one of the constants above; the response is passed in so an implementation can store
     * its task or exception there.
     */
    boolean handleOperationRequest(int type, OperationRequest request, OperationResponse response);
}

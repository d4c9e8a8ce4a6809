/*
 * Maps throwables and numeric codes to error codes and descriptions. Descriptions, existence
 * checks and fatal checks are delegated to registered ErrorCodeInterceptor instances in a shared
 * static set, asked in turn until one answers; with none registered every code is unknown and
 * nothing is fatal. getErrorCodeFromException turns standard and SDK exceptions into fixed codes,
 * and wrapXLinkCoreException wraps any throwable in an XLinkCoreException with that code. Codes
 * are packed as type times 100000 plus module times 100 plus result.
 */
package cn.aldevia.sdk.core.error;

import cn.aldevia.restful.XLinkRestfulError;
import cn.aldevia.sdk.common.http.HttpCancelException;
import cn.aldevia.sdk.common.http.HttpException;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.task.exception.CancellationException;
import cn.aldevia.sdk.task.exception.DependenceTimeoutException;
import cn.aldevia.sdk.task.exception.TimeoutException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.SSLException;

public class XLinkErrorCodeHelper
{
    public static final int ERROR_TYPE_NONE         = 0;
    public static final int ERROR_TYPE_CORE         = 1;
    public static final int ERROR_TYPE_NETWORK      = 2;
    public static final int ERROR_TYPE_DEVICE       = 3;
    public static final int ERROR_TYPE_PROTOCOL     = 4;
    public static final int ERROR_TYPE_TASK         = 5;
    public static final int ERROR_TYPE_SERVER       = 6;
    public static final int ERROR_TYPE_MAX          = 10;

    /**
     * Copy-on-write set: registration and lookups can run on different threads, and the loops
     * below iterate a snapshot, so an interceptor added meanwhile is seen only by later calls.
     */
    public static final Set<ErrorCodeInterceptor> interceptors = new CopyOnWriteArraySet<>();

    /**
     * 注册外部自定义的错误码描述拦截器
     *
     * @param interceptor 拦截器
     */
    public static void registerErrorCodeInterceptor(ErrorCodeInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    /**
     * 移除外部自定义的错误码描述拦截器
     *
     * @param interceptor 拦截器
     */
    public static void unregisterErrorCodeInterceptor(ErrorCodeInterceptor interceptor) {
        if (interceptor != null && interceptors.contains(interceptor)) {
            interceptors.remove(interceptor);
        }
    }

    /**
     * 默认的未知错误码描述
     */
    public static final XLinkErrorDesc UNKNOWN_ERROR_DESC = new XLinkErrorDesc("ERROR_UNKNOWN", "未知错误");

    /**
     * 错误码是否存在
     */
    public static boolean containsErrorCode(int errorCode) {
        for (ErrorCodeInterceptor interceptor : interceptors) {
            if (interceptor.containsErrorCode(errorCode)) {
                return true;
            }
        }
        return false;
    }

    public static XLinkErrorDesc getErrorCodeDesc(int errorCode) {
        XLinkErrorDesc desc = null;
        // The first interceptor in insertion order that returns a description wins; later ones are
        // not asked.
        for (ErrorCodeInterceptor interceptor : interceptors) {
            desc = interceptor.getErrorDesc(errorCode);
            if (desc != null) {
                break;
            }
        }
        return desc == null ? UNKNOWN_ERROR_DESC : desc;
    }

    public static String getErrorCodeName(int errorCode) {
        return getErrorCodeDesc(errorCode).mErrorName;
    }

    public static String getErrorCodeDescStr(int errorCode) {
        return getErrorCodeDesc(errorCode).mErrorDesc;
    }

    public static final XLinkCoreException UNKNOWN_EXCEPTION = new XLinkCoreException("ERROR_UNKNOW", 400101);

    public static XLinkCoreException wrapXLinkCoreException(Throwable e) {
        // The same shared instance is returned for every null, so callers must not rely on getting
        // a fresh object.
        if (e == null) {
            // 为null时返回Unknown异常
            return UNKNOWN_EXCEPTION;
        }
        if (e instanceof XLinkCoreException) {
            return (XLinkCoreException)e;
        }
        // Any other throwable becomes a new exception that carries e and a code from the mapping
        // below.
        int errorCode = getErrorCodeFromException(e);
        return new XLinkCoreException(null, errorCode, e);
    }

    public static int getErrorCodeFromException(Throwable e) {
        if (e != null) {
            // Checks run top to bottom and the first match decides, so a type matching two
            // branches gets the earlier code.
            if (TimeoutException.class.isInstance(e)) {
                return 300101;
            }
            if (DependenceTimeoutException.class.isInstance(e)) {
                return 300103;
            }
            if (CancellationException.class.isInstance(e)) {
                return 300102;
            }
            if(HttpCancelException.class.isInstance(e)) {
                return 300102;
            }
            if( SocketTimeoutException.class.isInstance(e)) {
                return 400104;
            }
            if( IllegalArgumentException.class.isInstance(e)) {
                return 400601;
            }
            if( NullPointerException.class.isInstance(e)) {
                return 400602;
            }
            if( SocketException.class.isInstance(e) || UnknownHostException.class.isInstance(e)) {
                return 400106;
            }
            if (XLinkCoreException.class.isInstance(e)) {
                return ((XLinkCoreException)e).getErrorCode();
            }
            if (e instanceof XLinkRestfulError.ErrorWrapper.Error)
            {
                return ((XLinkRestfulError.ErrorWrapper.Error) e).code;
            }
            if (HttpException.class.isInstance(e))
            {
                int code = 400102;
                // With a cause, only timeout, host or socket, and SSL causes refine the code; any
                // other cause keeps the 400102 default.
                if (e.getCause() != null)
                {
                    if (SocketTimeoutException.class.isInstance(e.getCause()))
                    {
                        return 400104;
                    }
                    if (UnknownHostException.class.isInstance(e.getCause()) || SocketException.class.isInstance(e.getCause()))
                    {
                        return 400106;
                    }
                    if (SSLException.class.isInstance(e.getCause()))
                    {
                        return 400107;
                    }
                }
                else
                {
                    // Without a cause the message is read as a server body of the form
                    // {"error":{"code":N}} and N is returned; a null or non-JSON message, or
                    // missing keys, fall through to 400102.
                    String errorJson = e.getMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(errorJson);
                        if(jsonObject.has("error")) {
                            JSONObject errorObject = jsonObject.getJSONObject("error");
                            if(errorObject.has("code"))
                            {
                                return errorObject.getInt("code");
                            }
                        }
                    } catch (Exception ex) {
                        // ignore.
                    }
                }
                return code;
            }
            // Any other throwable gets 400103; only a null argument gets 400101.
            return 400103;
        }
        return 400101;
    }

    /**
     * 生成错误码
     *
     * @param type 错误类型
     * @param module 异常发生模块
     * @param result 异常结果
     * @return 错误码
     */
    public static int generateErrorCode(int type, short module, short result) {
        // Example: type 4, module 12, result 3 gives 3 + 1200 + 400000 = 401203. Results above 99
        // or modules above 999 spill into the next field and cannot be split back apart.
        return result + module * 100 + type * 100000;
    }

    public static int getResultCodeFromCode(int errorCode) {
        // Reads the last two decimal digits, the result field of generateErrorCode; 401203 gives
        // 3.
        return errorCode % 100;
    }

    public static int getErrorTypeFromCode(int errorCode) {
        // Digits above the fifth give the type; 401203 gives 4, while any code from 1000000 up is
        // reported as ERROR_TYPE_MAX.
        int errorType = errorCode / 100000;
        if (errorType >= ERROR_TYPE_MAX) {
            return ERROR_TYPE_MAX;
        } else {
            return errorType;
        }
    }

    public static boolean isFatalErrorCode(int errorCode, int... fatalErrorCodes) {
        // True as soon as one interceptor calls the code fatal; with an empty set the result is
        // false.
        for (ErrorCodeInterceptor interceptor : interceptors) {
            if (interceptor.isFatalErrorCode(errorCode, fatalErrorCodes)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFatalError(Throwable e) {
        if (e != null) {
            // No fatal code list is passed, so interceptors judge the code alone; a throwable that
            // is not an XLinkCoreException is first mapped by getErrorCodeFromException.
            return isFatalErrorCode(wrapXLinkCoreException(e).getErrorCode());
        }
        return false;
    }
}

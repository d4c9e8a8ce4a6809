/*
 * Adds an access token to each request and, on certain 403 errors, refreshes it with the stored
 * refresh token and replays the request once. intercept sets the header, proceeds, and asks
 * checkAndGetNewResponse for a replacement request. That method holds mAccessTokenLock while it
 * decides. It either reuses a token another thread refreshed in the last 60 seconds or calls
 * refreshToken, which stores the new access and refresh tokens in the provider. If refreshing
 * fails, the provider's onReauthorization is called and the original 403 is passed back.
 */
package cn.aldevia.restful.interceptor;

import cn.aldevia.restful.HttpUtils;
import cn.aldevia.restful.Logger;
import cn.aldevia.restful.XLinkApiConfig;
import cn.aldevia.restful.XLinkAuthProvider;
import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulError;
import cn.aldevia.restful.api.app.UserApi;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;

import retrofit2.Response;

/**
 * 1.每一次请求都需要加上Access-Token头部, TOKEN过期会得到403错误.
 * 2.我们需要在得到403错误时自动刷新TOKEN并再次访问.
 */
public class XLinkAccessTokenInterceptor implements Interceptor {
    public static final String TAG = "AccessTokenInterceptor";
    public static final String HEADER_KEY_ACCESS_TOKEN = "Access-Token";

    /**
     * Time in milliseconds of the last successful refresh; it is reset to 0 after a failed one. A
     * value within 60 seconds lets other threads reuse the fresh token instead of refreshing
     * again.
     */
    public volatile long mLastRefreshTimestamp;
    public XLinkAuthProvider mProvider;
    /**
     * Serializes the check-and-refresh step, so concurrent 403s do not each spend the refresh
     * token.
     */
    public final Lock mAccessTokenLock = new ReentrantLock();

    public XLinkAccessTokenInterceptor(XLinkAuthProvider authProvider) {
        mProvider = authProvider;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A token the caller set is kept only when the config allows original tokens; otherwise
        // the provider's token overwrites it.
        if ((getRequestAccessToken(request) == null) || !XLinkApiConfig.defaultConfig().isAllowUsingOriginalToken()) {
            String accessToken = mProvider.getAccessToken();
            // OkHttp rejects a null header value, so a missing token is sent as an empty header
            // and the server answers with a 403.
            if (accessToken == null || accessToken.length() == 0) {
                accessToken = "";
            }
            request = request.newBuilder()
                    .header(HEADER_KEY_ACCESS_TOKEN, accessToken)
                    .build();
        }

        okhttp3.Response response = chain.proceed(request);
        Request reauthRequest = checkAndGetNewResponse(request, response.newBuilder().build());
        if (null != reauthRequest) {
            // The first response is closed before proceeding again, so its connection is released;
            // the retry's response is returned as it is, with no further refresh.
            response.close();
            response = chain.proceed(reauthRequest);
        }
        return response;
    }

    /**
     * 如果重新获得了Access Token, 会返回一个可以重新发起的Request. 否则返回null.
     */
    private Request checkAndGetNewResponse(Request request, okhttp3.Response response) throws IOException {
        if (response.code() == 403) {
            XLinkRestfulError.ErrorWrapper.Error error = XLinkRestfulError.parseOkHttpErrorDefaultWithHttpCode(response);
            Logger.d(TAG, "request 403 with error " + error);
            // Only these four error codes count as an expired or invalid token; any other 403 is
            // returned unchanged.
            switch (error.code) {
                case 4031002:
                case 4031003:
                case 4031021:
                case 4031022:
                    break;
                default:
                    return null;
            }

            String newAccessToken;
            try {
                mAccessTokenLock.lock();
                String accessToken = getRequestAccessToken(request);
                String currAccessToken = mProvider.getAccessToken();
                Logger.d(TAG, "old request token equals=" + HttpUtils.equals(accessToken, currAccessToken));
                // A token that differs from the provider's means another thread already refreshed.
                // For example, if thread A refreshes at t=0 and thread B gets a 403 with the old
                // token at t=20s, B retries with the current token. At t=70s, B would refresh
                // again instead.
                if ((accessToken != null) && (!accessToken.equals(currAccessToken))) {
                    // When original tokens are allowed, the caller's own token is not replaced, so
                    // the 403 is returned.
                    if (XLinkApiConfig.defaultConfig().isAllowUsingOriginalToken()) {
                        return null;
                    }
                    if ((System.currentTimeMillis() - mLastRefreshTimestamp) < 60 * 1000) {
                        return request.newBuilder()
                                .header(HEADER_KEY_ACCESS_TOKEN, currAccessToken)
                                .build();
                    }
                }
                Logger.d(TAG, "access token expired. now refreshing token by url=" + request.url());
                newAccessToken = refreshToken();
                if (!HttpUtils.isEmpty(newAccessToken)) {
                    mLastRefreshTimestamp = System.currentTimeMillis();
                    Logger.d(TAG, "refresh success and using new newAccessToken");
                    return request.newBuilder()
                            .header(HEADER_KEY_ACCESS_TOKEN, newAccessToken)
                            .build();
                }
                // 重新登录
                Logger.e(TAG, "refresh fail and newAccessToken still null, onReauthorization invoked");
                // Refresh failed or there was no refresh token: the app is asked to log in again.
                // The method then falls through to return null, so the 403 reaches the caller.
                mProvider.onReauthorization();
                mLastRefreshTimestamp = 0;
            } catch (IOException e) {
                Logger.e(TAG, "refresh token IOException: ", e);
                // The exception is logged and rethrown; finally still releases the lock.
                throw e;
            } finally {
                mAccessTokenLock.unlock();
            }
        }
        return null;
    }

    private String getRequestAccessToken(Request request) {
        Headers headers = request.headers();
        if (null != headers) {
            return headers.get(HEADER_KEY_ACCESS_TOKEN);
        }
        // Returns null when the request carries no Access-Token header.
        return null;
    }

    /**
     * 刷新并返回Access Token, 刷新失败返回null.
     */
    private String refreshToken() throws IOException {
        String newAccessToken = null;

        // Without a refresh token, no network call is made and null is returned.
        if (!HttpUtils.isEmpty(mProvider.getRefreshToken())) {
            UserApi.TokenRefreshRequest tokenRefreshRequest = new UserApi.TokenRefreshRequest();
            tokenRefreshRequest.refreshToken = mProvider.getRefreshToken();
            retrofit2.Response<UserApi.TokenRefreshResponse> response;
            response = XLinkRestful.getApplicationApi().refreshToken(tokenRefreshRequest).execute();
            if (response.isSuccessful()) {
                UserApi.TokenRefreshResponse refreshResponse = response.body();
                Logger.d(TAG, "auth success.");
                // Both tokens are replaced in the provider, because a refresh issues a new refresh
                // token as well. A non-2xx answer leaves the stored tokens untouched and yields
                // null.
                mProvider.setAccessToken(refreshResponse.accessToken);
                mProvider.setRefreshToken(refreshResponse.refreshToken);
                newAccessToken = refreshResponse.accessToken;
            }

        } else {
            Logger.e(TAG, "refresh token is null");
        }

        return newAccessToken;
    }


}

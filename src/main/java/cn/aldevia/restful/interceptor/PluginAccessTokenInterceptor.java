/*
 * Adds the stored plugin access token to every outgoing request and recovers once from an expired
 * plugin token. The token and app id are looked up in the provider by the plugin type given at
 * construction. On a 403 the body is parsed as an error wrapper. Only error codes 4031003 and
 * 4031002 lead to a synchronous apply-token call. If that call succeeds, the new token is saved
 * back in the provider and the request is sent again with it. Any other outcome returns the first
 * response.
 */
package cn.aldevia.restful.interceptor;

import cn.aldevia.restful.XLinkPluginAuthProvider;
import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulError;
import cn.aldevia.restful.api.app.PluginAuthApi;
import cn.aldevia.restful.api.plugin.PluginTypeEnum;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.BufferedSource;

import retrofit2.Response;

public class PluginAccessTokenInterceptor implements Interceptor {

    /**
     * Supplies and stores the plugin token and app id; every lookup is keyed by pluginTypeEnum.
     */
    public XLinkPluginAuthProvider mXLinkPluginAuthProvider;

    /**
     * The key passed to each provider call, so one interceptor serves one plugin type.
     */
    public PluginTypeEnum pluginTypeEnum;

    public PluginAccessTokenInterceptor(XLinkPluginAuthProvider pluginAuthProvider, PluginTypeEnum pluginTypeEnum) {
        this.mXLinkPluginAuthProvider = pluginAuthProvider;
        this.pluginTypeEnum = pluginTypeEnum;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header() replaces any Access-Token the caller already set, so the provider's token
        // always wins.
        request = request.newBuilder()
                .header("Access-Token", mXLinkPluginAuthProvider.getPluginAccessToken(pluginTypeEnum))
                .build();
        okhttp3.Response response = chain.proceed(request);
        Request retryRequest;
        if (response.code() == 403) {
            ResponseBody body = response.body();
            if (null != body) {
                BufferedSource source = body.source();
                // Buffers the whole body into memory so it can be read here without consuming it.
                source.request(Long.MAX_VALUE);
                // Reading a clone of the buffer leaves the original bytes in place, so a 403 that
                // is returned unchanged still has a readable body for the caller.
                String line = source.buffer().clone().readString(Charset.forName("UTF-8"));
                // A 403 body that is not JSON or has no error object is handled like any other
                // 403 and returned as received.
                XLinkRestfulError.ErrorWrapper errorWrapper = null;
                try {
                    errorWrapper = new Gson().fromJson(line, XLinkRestfulError.ErrorWrapper.class);
                } catch (JsonParseException e) {
                    // Body is not the expected JSON
                }
                // A missing wrapper or error object maps to code 0, which matches neither refresh
                // code.
                int errorCode = (null != errorWrapper && null != errorWrapper.error) ? errorWrapper.error.code : 0;
                if (errorCode == 4031003 || errorCode == 4031002) {
                    PluginAuthApi.ApplyTokenRequest apiRequest = new PluginAuthApi.ApplyTokenRequest();
                    apiRequest.appId = mXLinkPluginAuthProvider.getPluginAppId(pluginTypeEnum);
                    // Runs on the interceptor's thread and blocks until the token request
                    // finishes; an IOException from it propagates out of intercept.
                    retrofit2.Response<PluginAuthApi.ApplyTokenResponse> response2Response = XLinkRestful.getApplicationApi().getPluginApplyToken(apiRequest).execute();
                    PluginAuthApi.ApplyTokenResponse responseBody = response2Response.body();
                    // A failed apply-token call or an empty body skips the retry, so the original
                    // 403 is returned.
                    if (response2Response.isSuccessful() && null != responseBody) {
                        // Set new access token
                        mXLinkPluginAuthProvider.setPluginAccessToken(pluginTypeEnum, responseBody.accessToken);

                        // Retry the request
                        retryRequest = request.newBuilder().header("Access-Token", responseBody.accessToken).build();
                        // Retries only once; a second 403 is returned to the caller without
                        // another refresh.
                        // The first response is closed so OkHttp lets the chain proceed again.
                        response.close();
                        response = chain.proceed(retryRequest);
                    }
                }
            }
        }

        return response;
    }
}

/*
 * Adapts a Retrofit Call to the SDK's HttpRunnable interface and turns each Retrofit Response into
 * an HttpResponse. Both the blocking execute and the async enqueue path pass through
 * handleResponse, which copies the status code and then either the body or the error-body text.
 * enqueue stores the callback in mCallback, and cancel uses that field to report onCancel. cancel
 * therefore notifies no one unless enqueue ran first.
 */
package cn.aldevia.sdk.v5.base;

import cn.aldevia.sdk.common.http.HttpCallback;
import cn.aldevia.sdk.common.http.HttpConvertable;
import cn.aldevia.sdk.common.http.HttpException;
import cn.aldevia.sdk.common.http.HttpRequest;
import cn.aldevia.sdk.common.http.HttpResponse;
import cn.aldevia.sdk.common.http.HttpRunnable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import java.io.IOException;

public class RestHttpRunnable<T> implements HttpRunnable<T> {

    public Call<T> mCall;
    /**
     * This class never assigns it; whatever it holds goes into each new HttpResponse and into
     * onCancel.
     */
    public HttpRequest mRequest = null;
    public HttpCallback<T> mCallback;

    public RestHttpRunnable(Call<T> call) {
        mCall = call;
    }

    /**
     * On a success status the body is copied. On a failed status the error body is read as a
     * string, which consumes it and can throw IOException to the caller. A failed status with no
     * error body sets only the code.
     */
    private void handleResponse(HttpResponse<T> httpResponse, Response<T> response) throws IOException {
        httpResponse.setCode(response.code());
        if (response.isSuccessful()) {
            httpResponse.setBody(response.body());
        } else {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                httpResponse.setError(new HttpException(errorBody.string()));
            }
        }
    }

    @Override
    public boolean isExecuted() {
        return mCall != null && mCall.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return mCall != null && mCall.isCanceled();
    }

    @Override
    public void cancel() {
        // A runnable that is already cancelled is skipped, so a repeated cancel neither calls
        // Call.cancel again nor reports onCancel.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
            if (mCallback != null) {
                mCallback.onCancel(this, mRequest);
            }
        }
    }

    @Override
    public void enqueue(HttpCallback<T> callback) {
        mCallback = callback;
        mCall.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Failures of a cancelled call are dropped, because cancel reports onCancel for
                // that case.
                if (mCallback != null && !call.isCanceled()) {
                    HttpResponse<T> httpResponse = new HttpResponse<>(mRequest);
                    httpResponse.setError(new HttpException(t));
                    mCallback.onError(RestHttpRunnable.this, httpResponse, httpResponse.getError());
                }
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (mCallback != null) {
                    HttpResponse<T> httpResponse = new HttpResponse<>(mRequest);
                    try {
                        handleResponse(httpResponse, response);
                    } catch (Exception e) {
                        httpResponse.setError(new HttpException(e));
                    }

                    // Success depends on the HTTP status alone. A 2xx with a null body still
                    // reaches onSuccess, and a non-2xx reaches onError with a null error when
                    // there was no error body and nothing threw.
                    if (response.isSuccessful()) {
                        mCallback.onSuccess(RestHttpRunnable.this, httpResponse);
                    } else {
                        mCallback.onError(RestHttpRunnable.this, httpResponse, httpResponse.getError());
                    }
                }
            }
        });
    }

    @Override
    public HttpResponse<T> execute() {
        // Never throws. Any Exception from mCall.execute or from reading the error body is stored
        // as the response error, and in that case the code may stay unset.
        HttpResponse<T> httpResponse = new HttpResponse<>(mRequest);
        try {
            Response<T> response = mCall.execute();
            handleResponse(httpResponse, response);
        } catch (Exception e) {
            httpResponse.setError(new HttpException(e));
        }
        return httpResponse;
    }

    @Deprecated
    @Override
    public HttpRequest getRequest() {
        return mRequest;
    }

    @Deprecated
    @Override
    public HttpRunnable<T> setResponseConverter(HttpConvertable<T> convertable) {
        // Ignores the converter and returns null rather than this runnable, so callers must not
        // chain on the result.
        return null;
    }

    @Override
    public HttpCallback<T> getCallback() {
        return mCallback;
    }
}

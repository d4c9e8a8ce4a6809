/*
 * A Retrofit Callback that sorts each outcome into one of three abstract hooks. A successful HTTP
 * status delivers the body to onSuccess, a non-success status becomes an Error for onApiError, and
 * a transport failure goes to onHttpError.
 */
package cn.aldevia.restful;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class XLinkCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            XLinkRestfulError.ErrorWrapper.Error error = XLinkRestfulError.parseError(response);
            // If the error body cannot be parsed, an Error is built from the HTTP status line
            // instead, for example "Not Found" with code 404.
            if (error == null) {
                error = new XLinkRestfulError.ErrorWrapper.Error(response.message(), response.code());
            }

            onApiError(error);
        } else {
            // The body can be null, for example on a 204 response.
            onSuccess(response.body());
        }
    }

    /**
     * http请求失败，转交给 onHttpError
     */
    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        onHttpError(throwable);
    }


    /**
     * 请求成功，返回实体
     */
    public abstract void onSuccess(T response);

    /**
     * http错误回调
     */
    public abstract void onHttpError(Throwable throwable);

    /**
     * api错误回调
     * @param error error
     */
    public abstract void onApiError(XLinkRestfulError.ErrorWrapper.Error error);

}

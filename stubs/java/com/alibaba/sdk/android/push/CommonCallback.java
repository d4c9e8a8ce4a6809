// Stand-in for the Aliyun push SDK's CommonCallback (the push service can't be had here): the answer of a push
// service call.
package com.alibaba.sdk.android.push;

/** Receives the result of a push service call, e.g. the device id of a registration. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}

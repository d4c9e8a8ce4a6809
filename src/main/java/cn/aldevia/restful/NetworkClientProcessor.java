/*
 * A hook that receives the OkHttpClient.Builder; XLinkRestful.init passes it to the application
 * API builder.
 */
package cn.aldevia.restful;

import okhttp3.OkHttpClient;

public interface NetworkClientProcessor {
    void processorClient(OkHttpClient.Builder httpClientBuilder);
}

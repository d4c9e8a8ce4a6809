package cn.aldevia.restful;

import unnamed.HttpClient;

public interface NetworkClientProcessor {
    void processorClient(HttpClient.HttpClientBuilder httpClientBuilder);
}

package com.aldatix.smart_purifier.model;

/**
 * The cloud's answer to an SMS code request: the HTTP status and the body (the error JSON on 400).
 */
public class GetSmsBean {
    /**
     * The HTTP status, not an error code of the cloud.
     */
    public int code;
    public String result;

    public GetSmsBean(int code, String result) {
        this.code = code;
        this.result = result;
    }
}

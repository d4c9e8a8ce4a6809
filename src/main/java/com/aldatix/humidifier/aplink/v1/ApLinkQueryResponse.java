package com.aldatix.humidifier.aplink.v1;

/**
 * Answer to the query; its payload carries the device's MAC.
 */
public class ApLinkQueryResponse extends ApLinkResponse<ApLinkPayload> {

    @Override
    public int originalId()
    {
        // Id of the answer to request 30001 (ApLinkQueryRequest).
        return 30002;
    }
}

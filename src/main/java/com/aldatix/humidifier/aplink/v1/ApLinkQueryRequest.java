package com.aldatix.humidifier.aplink.v1;

/**
 * First phase: asks the device whether it takes this setup and for its MAC.
 */
public class ApLinkQueryRequest extends ApLinkCommand<ApLinkPayload> {

    public ApLinkQueryRequest()
    {
        // Odd, as requests are; the device answers with 30002 (ApLinkQueryResponse).
        setId(30001);
    }

}

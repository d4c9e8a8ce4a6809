package com.aldatix.humidifier.aplink.v1;

/**
 * Second phase: hands the device the network's name and password.
 */
public class ApLinkNetRequest extends ApLinkCommand<ApLinkNetPayload> {

    public ApLinkNetRequest()
    {
        // Odd, as requests are; the device answers with 30004 (ApLinkNetResponse).
        setId(30003);
    }

}

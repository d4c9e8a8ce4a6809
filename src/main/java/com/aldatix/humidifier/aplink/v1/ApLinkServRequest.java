package com.aldatix.humidifier.aplink.v1;

/**
 * Third phase: hands the device the find server key.
 */
public class ApLinkServRequest extends ApLinkCommand<ApLinkServPayload> {

    public ApLinkServRequest()
    {
        // Odd, as requests are; the device answers with 30006 (ApLinkServResponse).
        setId(30005);
    }

}

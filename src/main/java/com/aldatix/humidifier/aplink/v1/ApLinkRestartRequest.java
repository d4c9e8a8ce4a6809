/*
 * A restart request; the constructor fixes its id at 30007.
 */
package com.aldatix.humidifier.aplink.v1;

public class ApLinkRestartRequest extends ApLinkCommand<ApLinkPayload> {

    public ApLinkRestartRequest()
    {
        setId(30007);
    }

}

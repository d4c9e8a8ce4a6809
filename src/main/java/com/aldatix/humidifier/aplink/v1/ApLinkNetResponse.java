/*
 * Answer to the network request, whose id is 30003; this answer's id is that plus one.
 */
package com.aldatix.humidifier.aplink.v1;

public class ApLinkNetResponse extends ApLinkResponse<ApLinkPayload> {

    @Override
    public int originalId()
    {
        return 30004;
    }
}

/*
 * Answer to the server-key request (30005); its id is that plus one.
 */
package com.aldatix.humidifier.aplink.v1;

public class ApLinkServResponse extends ApLinkResponse<ApLinkPayload> {

    @Override
    public int originalId()
    {
        return 30006;
    }
}

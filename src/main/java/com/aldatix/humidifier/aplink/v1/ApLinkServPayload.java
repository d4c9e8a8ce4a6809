package com.aldatix.humidifier.aplink.v1;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The key the device reports to the find server once it is on the network; the app asks the find
 * server for the device with the same key (ApLinkServFind.packHttpGetReq).
 */
public class ApLinkServPayload extends ApLinkPayload
{
    /**
     * Sent as ServKey; the app later asks the find server with this same key.
     */
    @JSONField(name = "ServKey")
    public String ServKey;
}

package com.aldatix.humidifier.aplink.v1;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The network the device is to join: its name and password.
 */
public class ApLinkNetPayload extends ApLinkPayload
{
    /**
     * The JSON keys are SSID and PWD, as the field names.
     */
    @JSONField(name = "SSID")
    public String SSID;

    @JSONField(name = "PWD")
    public String PWD;
}

/*
 * Holds the MAC, serialized under the JSON key "MAC", and serves as the payload type bound for
 * commands and replies.
 */
package com.aldatix.humidifier.aplink.v1;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 各阶段负载消息基础类，无特殊意义，主要作为泛型绑定及提供与JSON序列化器的配合
 */
public class ApLinkPayload
{
    @JSONField(name = "MAC")
    public String MAC;

    public String getMAC()
    {
        return MAC;
    }

    public void setMAC(String MAC)
    {
        this.MAC = MAC;
    }
}

/*
 * Base class for replies to a command. The "RC" result code starts at -1 until it is set. That
 * code, together with the reply's own id checked against the subclass's originalId(), decides
 * whether the reply counts as supported and valid.
 */
package com.aldatix.humidifier.aplink.v1;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * APLINK 各阶段应答报文基类
 *
 * @param <T> 指定消息类型
 */
public abstract class ApLinkResponse<T extends ApLinkPayload> extends ApLinkCommand<T>
{

    /**
     * 请求结果码
     */
    @JSONField(name = "RC")
    public int resultCode = -1;

    /**
     * 原始消息ID
     *
     * @return 请求消息ID
     */
    public abstract int originalId();

    public int getResultCode()
    {
        return resultCode;
    }

    /**
     * 设备是否支持当前配置流程
     *
     * @return true - 支持
     */
    public boolean isSupported()
    {
        // Only code 2 marks the flow as unsupported, so the unset default -1 still counts as
        // supported.
        return resultCode != 2;
    }

    /**
     * 当前应答报文是否有效
     *
     * @return true - 应答是正确的应答报文
     */
    public boolean isValid()
    {
        // Valid needs RC 0 and an id equal to originalId(); for example, a restart reply must
        // carry id 30008.
        return (resultCode == 0) && (getId() == originalId());
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "{" +
                "resultCode=" + resultCode +
                "} " + super.toString();
    }
}

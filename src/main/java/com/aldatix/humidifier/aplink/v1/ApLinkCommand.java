package com.aldatix.humidifier.aplink.v1;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * APLINK message as it goes to and from the device: a message id that names the phase and the
 * phase's payload. Serialized with fastjson, so the field names are the wire names.
 *
 * @param <T> payload type of the phase
 */
public class ApLinkCommand<T extends ApLinkPayload>
{
    /**
     * Message id: requests are odd, the answer to a request carries its id + 1.
     */
    @JSONField(name = "CID")
    public int id;

    /**
     * Sent as PL; its JSON shape is that of the phase's payload type T.
     */
    @JSONField(name = "PL")
    public T payload;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public T getPayload()
    {
        return payload;
    }

    public void setPayload(T payload)
    {
        this.payload = payload;
    }

    @Override
    public String toString()
    {
        return "ApLinkCommand{id=" + id + ", payload=" + payload + "}";
    }
}

package cn.aldevia.sdk.core.java.model;

import java.nio.ByteBuffer;

/**
 * A model that reads itself from the buffer's current position, leaving the position after it.
 */
public interface ParseAction {
    /**
     * Reads from the position, so nested models are parsed one after another in order.
     */
    void parse(ByteBuffer pktBuf);
}

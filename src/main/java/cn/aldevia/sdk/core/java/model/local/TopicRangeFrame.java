/*
 * Models frame type 1, a TLV sub-frame that describes a range of topics as a starting topic id and
 * a count, each 2 bytes. The setters take ints, narrow them through ByteUtil.intSubLastShort and
 * return this for chaining.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVFrameHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * 主题范围 TLV 子帧
 */
public class TopicRangeFrame extends TLVFrameHeaderNewPacket<TopicRangeFrame> {
    public short initTopicId; // 起始 topic id
    public short topicsSize; // 主题个数

    @Override
    public byte initFrameType() {
        return 1;
    }

    @Override
    public int getPayloadLength() {
        // Two shorts: initTopicId and topicsSize.
        return 4;
    }


    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);

        // init topicId short, topicSize short
        buffer.putShort(initTopicId)
                .putShort(topicsSize);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);

        initTopicId = buffer.getShort();
        topicsSize = buffer.getShort();
    }

    public TopicRangeFrame setInitTopicId(int id) {
        // The int id is narrowed to the short field by ByteUtil.intSubLastShort.
        this.initTopicId = ByteUtil.intSubLastShort(id);
        return this;
    }


    public TopicRangeFrame setTopicsSize(int size) {
        // The size is narrowed in the same way as the id.
        this.topicsSize = ByteUtil.intSubLastShort(size);
        return this;
    }
}

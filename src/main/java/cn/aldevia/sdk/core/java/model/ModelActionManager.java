/*
 * Static helpers that write PacketAction models into a ByteBuffer, total their encoded sizes, and
 * create ParseAction models by reflection and fill them from a ByteBuffer or byte array. The size
 * helpers and the write helpers skip null entries in the same way. A buffer sized with
 * getPacketListLength therefore matches what packetModel2Buffer writes for the same inputs.
 * Parsing starts at the buffer's current position, and each parsed model advances it, so models
 * are read back in the order they were written.
 */
package cn.aldevia.sdk.core.java.model;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.XLog;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 模型数据包生成和解析管理类。
 */
public class ModelActionManager {
    /**
     * 把数据包里所有的模型内容装填到{@link ByteBuffer}对象里。
     */
    public static void packetModel2Buffer(ByteBuffer pktBuf, PacketAction... actions) {
        // Null or empty input writes nothing and leaves the buffer position unchanged.
        if(actions== null || actions.length == 0) {
            return;
        }

        // Models are written in argument order, each starting where the previous one ended.
        for (PacketAction action : actions) {
            if(action != null) {
                action.packet(pktBuf);
            }
        }
    }

    /**
     * 获取数据包里所有的模型内容的总长度。
     */
    public static int getPacketListLength(PacketAction... actions) {
        if(actions== null || actions.length == 0) {
            return 0;
        }

        // Sums getPacketLength over non-null models; for example, models of 7 and 6 bytes give 13.
        int totalLen = 0;
        for (PacketAction action : actions) {
            if(action != null) {
                totalLen +=action.getPacketLength();
            }
        }

        return totalLen;
    }

    public static void packetModel2Buffer(ByteBuffer pktBuf, PacketAction model) {
        if(model != null) {
            model.packet(pktBuf);
        }
    }

    /**
     * 把数据包的模型内容装填到字节数组里。
     */
    public static byte[] packetModel2Bytes(PacketAction model) {

        try {
            // model must not be null, because getPacketLength is called on it directly; capacity
            // equals the declared length, so array() returns exactly the encoded bytes when packet
            // writes that many.
            ByteBuffer buf = ByteBuffer.allocate(model.getPacketLength());
            packetModel2Buffer(buf, model);

            return buf.array();
        } catch (BufferUnderflowException underFlowException) {
            underFlowException.printStackTrace();
            return ByteUtil.EMPTY_BYTES;
        }
    }

    /**
     * 从{@link ByteBuffer}中按顺序解析出一个对应的模型内容。
     */
    public static <T extends ParseAction> T parseBuffer(Class<T> actionCls, ByteBuffer buf) {
        // An empty or fully consumed buffer yields null without creating an instance.
        if (buf.hasRemaining()) {

            try {
                // actionCls needs an accessible no-argument constructor, and a failed
                // instantiation prints the trace and falls through to null. Exceptions thrown by
                // parse itself, such as BufferUnderflowException, reach the caller.
                T action = actionCls.newInstance();
                action.parse(buf);
                return action;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;

    }

    /**
     * 从{@link ByteBuffer}中按顺序解析出所有剩余的模型内容。
     */
    public static <T extends ParseAction> List<T> parseBuffer2List(Class<T> actionCls, ByteBuffer buf) {
        // Returns null rather than an empty list when nothing is left to read.
        if (buf.hasRemaining()) {
            List<T> subDevList = new ArrayList<T>();

            // Reads models back to back until the buffer is drained or a model cannot be created;
            // each parse must consume at least one byte or this loop does not end.
            while (buf.hasRemaining()) {
                T pktAction = parseBuffer(actionCls, buf);
                if (pktAction != null) {
                    subDevList.add(pktAction);
                } else {
                    break;
                }
            }

            return subDevList;
        } else {
            return null;
        }
    }

    /**
     * 从{@link ByteBuffer}中按顺序解析出一个字节表示的数量的模型内容。
     */
    public static <T extends ParseAction> List<T> parseBuffer(Class<T> actionCls, ByteBuffer buf, byte numOfByte) {
        return parseBuffer(actionCls, buf, ByteUtil.byteToInt(new byte[] {numOfByte}));
    }


    /**
     * 从{@link ByteBuffer}中按顺序解析出指定数量的模型内容。
     */
    public static <T extends ParseAction> List<T> parseBuffer(Class<T> actionCls, ByteBuffer buf, int num) {
        // A non-positive count or an empty buffer gives null, not an empty list.
        if (buf.hasRemaining() && num > 0) {
            List<T> subDevList = new ArrayList<T>();

            // Stops after num iterations or when the buffer runs out; for num 3 and a buffer
            // holding two models, the list has 2 entries. A null result is skipped but still uses
            // one iteration.
            for (int i = 0; i < num && buf.hasRemaining(); i++) {
                T pktAction = parseBuffer(actionCls, buf);
                if (pktAction != null) {
                    subDevList.add(pktAction);
                }
            }

            return subDevList;
        } else {
            return null;
        }
    }

    /**
     * 从字节数组中按顺序解析出一个对应的模型内容。
     */
    public static <T extends ParseAction> T parseBytes(Class<T> actionCls, byte[] cont) {

        try {
            // wrap shares cont without copying, and parsing starts at index 0; cont must not be
            // null.
            ByteBuffer buf = ByteBuffer.wrap(cont);
            return parseBuffer(actionCls, buf);
        } catch (BufferUnderflowException underFlowException) {
            underFlowException.printStackTrace();
            XLog.e("Model", null, "parse bytes to be model fail: ", actionCls.getSimpleName(), "-->",
                    ByteUtil.bytesToHex(cont));
            return null;
        }

    }

    /**
     * List form of the varargs writer, with the same null-skipping rules.
     */
    public static void packetModel2Buffer(ByteBuffer pktBuf, List<? extends PacketAction> src) {
        if(src == null || src.size() == 0) {
            return;
        }
        for (PacketAction mp : src) {
            if(mp != null) {
                mp.packet(pktBuf);
            }
        }
    }

    public static int getPacketListLength(List<? extends PacketAction> src) {
        if(src == null || src.size() == 0) {
            return 0;
        }

        int totalLen = 0;
        for (PacketAction mp : src) {
            if(mp != null) {
                totalLen += mp.getPacketLength();
            }
        }
        return totalLen;
    }

}

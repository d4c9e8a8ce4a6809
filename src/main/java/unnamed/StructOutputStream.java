/*
 * Serialises values into a tagged binary layout inside a ByteBuffer that grows as needed. Each
 * field starts with a head byte whose low four bits hold a type code and whose high four bits hold
 * the tag; tags from 15 to 255 use a 0xF marker plus one extra tag byte. Integer values are
 * narrowed to the smallest width that fits (long to int to short to byte), and zero is written as
 * a type-12 head with no payload. writeObject dispatches on the runtime type. Maps, collections
 * and arrays write an element count followed by their elements, and structs are wrapped in type-10
 * and type-11 heads around BaseStruct.writeTo.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StructOutputStream {
    /**
     * 字符串编码的字符集，默认是“GBK"
     */
    public String charset = "GBK";

    /**
     * Written data runs from 0 to position(); ensureCapacity may replace this object, so a
     * reference held elsewhere can go stale.
     */
    public ByteBuffer buffer;

    /**
     * 构造函数
     *
     * @param capacity 初始字节流的空间大小
     */
    public StructOutputStream(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    /**
     * 写入Byte，tag：对应的索引Id
     */
    public final void writeByte(byte b, int tag) {
        // Three bytes cover a two-byte head plus the one-byte payload.
        ensureCapacity(3);
        if (b == 0) {
            writeHead((byte) 12, tag);
        } else {
            writeHead((byte) 0, tag);
            buffer.put(b);
        }
    }

    /**
     * 写入byte数组，tag：对应的索引Id
     */
    public final void writeBytes(byte[] v, int tag) {
        // Lays out a type-13 head, then a type-0 tag-0 head, then the length as a tag-0 int, then
        // the raw bytes.
        ensureCapacity(8 + v.length);
        writeHead((byte) 13, tag);
        writeHead((byte) 0, 0);
        writeInt(v.length, 0);
        buffer.put(v);
    }

    /**
     * 确保缓冲区容量。
     */
    public final void ensureCapacity(int paramInt) {
        if (this.buffer.remaining() < paramInt) {
            // The addition binds tighter than the shift, so the new size is (capacity + needed) *
            // 2; for example, capacity 16 with 10 needed gives 52. Only bytes up to position are
            // copied.
            ByteBuffer localByteBuffer = ByteBuffer.allocate(this.buffer.capacity() + paramInt << 1);
            localByteBuffer.put(this.buffer.array(), 0, this.buffer.position());
            this.buffer = localByteBuffer;
        }
    }

    /**
     * 写入head信息到内存
     *
     * @param type 映射的类型，tag：对应的索引Id
     */
    public final void writeHead(byte type, int tag) {
        // Example: type 2 with tag 3 gives 0x32, while type 6 with tag 20 gives 0xF6 followed by
        // 0x14. Tag 15 already takes the two-byte form, and tags of 256 or more throw.
        if (tag < 15) {
            byte b = (byte) (tag << 4);
            buffer.put((byte) (type | b));
        } else if (tag < 256) {
            buffer.put((byte) (type | (byte) 240));
            buffer.put((byte) tag);
        } else
            throw new EncodeException("tag is too large: " + tag);
    }

    /**
     * 写入int值，tag：对应的索引Id
     */
    public final void writeInt(int value, int tag) {
        ensureCapacity(6);
        // Example: 5 ends as a byte, 300 as a short (type 1), and 100000 as type 2 with four
        // bytes.
        if (value >= -32768 && value <= 32767) {
            short t = (short) value;
            writeShort(t, tag);
            return;
        }
        writeHead((byte) 2, tag);
        buffer.putInt(value);
    }

    /**
     * 写入short值，tag：对应的索引Id
     */
    public final void writeShort(short value, int tag) {
        ensureCapacity(4);
        if (value >= -128 && value <= 127) {
            writeByte((byte) value, tag);
        } else {
            writeHead((byte) 1, tag);
            buffer.putShort(value);
        }
    }

    /**
     * 写入long值，tag：对应的索引Id
     */
    public final void writeLong(long value, int tag) {
        ensureCapacity(10);
        // Longs that fit in an int are passed down the narrowing chain; only larger ones use type
        // 3 with eight bytes.
        if (value >= -2147483648L && value <= 2147483647L) {
            writeInt((int) value, tag);
            return;
        }
        writeHead((byte) 3, tag);
        buffer.putLong(value);
    }

    /**
     * 写入类对象值，tag：对应的索引Id
     */
    public final void writeStruct(BaseStruct v, int tag) {
        ensureCapacity(2);
        writeHead((byte) 10, tag);
        // Fields written by the struct itself sit between the type-10 head and a type-11 head with
        // tag 0 that closes it.
        v.writeTo(this);
        ensureCapacity(2);
        writeHead((byte) 11, 0);
    }

    public final void writeObject(Object o, int tag) {
        if (o instanceof Byte) {
            writeByte(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            // Booleans are stored as bytes, so false takes the same zero-byte form as a byte 0.
            writeByte((byte) (((Boolean) o).booleanValue() ? 1 : 0), tag);
        } else if (o instanceof Short) {
            writeShort(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            writeInt(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            writeLong(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            // Floats and doubles are never narrowed; they always take type 4 or 5 with full width.
            float f = ((Float) o).floatValue();
            ensureCapacity(6);
            writeHead((byte) 4, tag);
            buffer.putFloat(f);
        } else if (o instanceof Double) {
            double d = ((Double) o).doubleValue();
            ensureCapacity(10);
            writeHead((byte) 5, tag);
            buffer.putDouble(d);
        } else if (o instanceof String) {
            writeString((String) o, tag);
        } else if (o instanceof Map) {
            writeMap((Map) o, tag);
        } else if (o instanceof List) {
            writeCollection((List) o, tag);
        } else if (o instanceof BaseStruct) {
            writeStruct((BaseStruct) o, tag);
        } else if (o instanceof byte[]) {
            writeBytes((byte[]) o, tag);
        } else if (o instanceof boolean[]) {
            // Every primitive array shares list type 9: a tag-0 count, then each element written
            // with tag 0.
            boolean[] arrayOfBoolean = (boolean[]) o;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(arrayOfBoolean.length, 0);
            for (boolean bool : arrayOfBoolean) {
                writeByte((byte) (bool ? 1 : 0), 0);
            }
        } else if (o instanceof short[]) {
            short[] s = (short[]) o;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(s.length, 0);
            for (short v : s) {
                writeShort(v, 0);
            }
        } else if (o instanceof int[]) {
            int[] array = (int[]) o;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(array.length, 0);
            for (int element : array) {
                writeInt(element, 0);
            }
        } else if (o instanceof long[]) {
            long[] l = (long[]) o;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(l.length, 0);
            for (long v : l) {
                writeLong(v, 0);
            }
        } else if (o instanceof float[]) {
            float[] f = (float[]) o;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(f.length, 0);
            for (float v : f) {
                ensureCapacity(6);
                writeHead((byte) 4, 0);
                buffer.putFloat(v);
            }
        } else if (o instanceof double[]) {
            double[] d = (double[]) o;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(d.length, 0);
            for (double v : d) {
                ensureCapacity(10);
                writeHead((byte) 5, 0);
                buffer.putDouble(v);
            }
        } else if (o.getClass().isArray()) {
            Object[] objs = (Object[]) o;
            ensureCapacity(8);
            writeHead((byte) 9, tag);
            writeInt(objs.length, 0);
            for (Object obj : objs) {
                writeObject(obj, 0);
            }
        } else if (o instanceof Collection) {
            writeCollection((Collection) o, tag);
        } else {
            throw new EncodeException("write object error: unsupport type. " + o.getClass());
        }
    }

    /**
     * 写入String值，tag：对应的索引Id
     */
    public final void writeString(String value, int tag) {
        byte[] bs = null;
        try {
            bs = value.getBytes(this.charset);
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            bs = value.getBytes();
        }
        ensureCapacity(10 + bs.length);
        // Example: a 300-byte string gets type 7 with a four-byte length, while a 200-byte string
        // gets type 6 with a one-byte length.
        if (bs.length > 255) {
            writeHead((byte) 7, tag);
            buffer.putInt(bs.length);
            buffer.put(bs);
        } else {
            writeHead((byte) 6, tag);
            buffer.put((byte) bs.length);
            buffer.put(bs);
        }
    }

    /**
     * 写入任意Map对象值，tag：对应的索引Id
     */
    public final <K, V> void writeMap(Map<K, V> map, int tag) {
        ensureCapacity(8);
        writeHead((byte) 8, tag);
        // A null map is written as count 0, exactly like an empty one.
        int n = (map == null) ? 0 : map.size();
        writeInt(n, 0);
        if (map != null) {
            Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<K, V> en = it.next();
                // Each entry is written as its key with tag 0 and then its value with tag 1.
                writeObject(en.getKey(), 0);
                writeObject(en.getValue(), 1);
            }
        }
    }

    /**
     * 写入任意List对象值，tag：对应的索引Id
     */
    public final <T> void writeCollection(Collection<T> list, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        // A null collection is written as count 0, indistinguishable from an empty one.
        int n = (list == null) ? 0 : list.size();
        writeInt(n, 0);
        if (list != null) {
            Iterator<T> it = list.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                writeObject(o, 0);
            }
        }
    }
}

package unnamed;

/**
 * SparseArrays map integers to Objects.  Unlike a normal array of Objects,
 * there can be gaps in the indices.  It is intended to be more memory efficient
 * than using a HashMap to map Integers to Objects, both because it avoids
 * auto-boxing keys and its data structure doesn't rely on an extra entry object
 * for each mapping.
 *
 * 映射(map)稀疏数组 为对象，整形按索引
 */
public class IntSparseArray<E> implements Cloneable {

    /**
     * A value slot holding this marker counts as empty: get returns the default for it, set reuses
     * the slot, and gc drops it.
     */
    public static final Object DELETED = new Object();

    /**
     * keys[0..size) stays sorted ascending, because get and set find entries by binary search over
     * that range.
     */
    public int[] keys;// 存放键值位置的数组
    public Object[] values;// 用于存放具体数据的数组

    public int size;// 当前数组的有效大小
    /**
     * When set, gc runs before index-based reads, size(), and any growth, so indices and counts
     * see only live entries.
     */
    public boolean garbageNeeded = false;

    public IntSparseArray() {
        int initialCapacity = 10;
        initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);

        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }

    /**
     * Fast path: a key greater than the current last key is appended without a search. Any other
     * key goes through set so the order is kept.
     */
    public void put(int key, E value) {
        // 已知 keys 有序
        if (size != 0 && key <= keys[size - 1]) {
            set(key, value);
            return;
        }

        // Compact before growing so deleted slots can make room without allocating.
        if (garbageNeeded && size >= keys.length) {
            gc();
        }

        int pos = size;
        if (pos >= keys.length) {
            int n = ArrayUtils.idealIntArraySize(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            // Both arrays are copied in full. keys and values always have the same length.
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IntSparseArray<E> clone() {
        IntSparseArray<E> clone = null;
        try {
            clone = (IntSparseArray<E>) super.clone();
            // super.clone copies only the field references, so both arrays are cloned to keep the
            // copies independent. The stored value objects are still shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * 移除标记为已删除的条目并压缩数组
     */
    public final void gc() {
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        // o is the write index and never passes i. Nulling the vacated slot releases the moved
        // value from its old position.
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        garbageNeeded = false;
        size = o;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     * 二分法查找， `擦除法`删除的数据，能够不被查找到
     */
    public E get(int key) {
        return get(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public E get(int key, E valueIfKeyNotFound) {
        int i = ArrayUtils.binarySearch(keys, size, key);

        // A negative index means the key was never found. A DELETED slot is reported as absent
        // too.
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[i];
        }
    }

    /**
     * Returns the key from the specified position in the array.
     */
    public int keyAt(int index) {
        // Compacting first makes index refer to the index-th live entry, not a raw slot.
        if (garbageNeeded) {
            gc();
        }

        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     * 元素存在时，只是简单替换；不存在，采用插入法作出响应
     */
    public void set(int key, E value) {
        int i = ArrayUtils.binarySearch(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // Turns the negative search result into the insertion point, e.g. -3 becomes 2.
            i = ~i;

            // A deleted slot at the insertion point can take the key directly. Its neighbours
            // already bracket the key, so the order holds.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // gc shifts entries, so the insertion point must be recomputed afterwards.
            if (garbageNeeded && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ArrayUtils.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {
                int n = ArrayUtils.idealIntArraySize(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail one step right to open slot i. System.arraycopy handles the
            // overlapping ranges.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the number of key-value mappings that this IntSparseArray
     * currently stores.
     */
    public int size() {
        if (garbageNeeded) {
            gc();
        }

        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>,
     * returns the value from the <code>index</code>th key-value mapping that this
     * IntSparseArray stores.
     */
    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (garbageNeeded) {
            gc();
        }

        return (E) values[index];
    }

    /**
     * {@inheritDoc}
     * <p/>
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        // size() compacts first, so the loop below can read the size field directly.
        if (size() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map that contains itself is printed as a placeholder, to avoid endless recursion.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');

        return buffer.toString();
    }
}

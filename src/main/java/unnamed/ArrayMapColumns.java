/*
 * Presents an ArraySet through the ColumnsBase map interface, treating each element as both its
 * key and its value. Lookups by key and by value both use indexOf, and the map-only operations
 * throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Map;

public class ArrayMapColumns extends ColumnsBase {

    public final ArraySet array;

    public ArrayMapColumns(ArraySet arrayMap) {
        this.array = arrayMap;
    }

    @Override
    public Object getEntry(int row, int col) {
        return this.array.b[row];
    }

    @Override
    public Map getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int size() {
        return this.array.c;
    }

    @Override
    public int indexOfKey(Object key) {
        return this.array.indexOf(key);
    }

    @Override
    public int indexOfValue(Object value) {
        return this.array.indexOf(value);
    }

    @Override
    public void putEntry(Object key, Object value) {
        this.array.add(key);
    }

    @Override
    public void removeAt(int index) {
        this.array.e(index);
    }

    @Override
    public Object setValue(int index, Object value) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public void clear() {
        this.array.clear();
    }
}

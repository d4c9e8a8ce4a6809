/*
 * Presents a JavaScriptCore object as a Map<String, V> through JSObjectWrapper's key operations:
 * listKeys, hasKey, getJsValue, setValue and removeKey. No state is cached, so every call reads
 * the JS object as it is at that moment, and size, clear and containsValue each list all keys.
 * Reads convert values to valueType, and put and remove first read the old value through get. The
 * entry iterator names its position by key, not by index, and re-reads the key list on each step.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.liquidplayer.webkit.javascriptcore.JSContext;
import org.liquidplayer.webkit.javascriptcore.JSObject;
import org.liquidplayer.webkit.javascriptcore.JSValue;

public class JsObjectMap<V> extends JSObjectWrapper implements Map<String, V> {
    /**
     * Target type for get; null when the JSObject-only constructor is used.
     */
    public Class<V> valueType;

    public JsObjectMap(JSObject jsObject, Class<V> valueType) {
        super(jsObject);
        this.valueType = valueType;
    }

    public JsObjectMap(JSContext ctx, Map<String, V> from, Class<V> valueType) {
        // put reads the previous value through get, which converts with valueType, so Object
        // stands in during the initial fill and the requested type is set after it.
        this(new JSObject(ctx));
        this.valueType = (Class)Object.class;

        this.putAll(from);
        this.valueType = valueType;
    }

    public JsObjectMap(JSObject jsObject) {
        super(jsObject);
    }

    /**
     * Tracks keys by name, so removals between steps do not shift its position; lastKey is what
     * remove deletes.
     */
    public class KeyEntryIterator implements Iterator {
        public String nextKey = null;
        public String lastKey = null;

        public KeyEntryIterator() {
            String[] keys = JsObjectMap.this.listKeys();
            if (keys.length > 0) {
                this.nextKey = keys[0];
            }

        }

        public void remove() {
            if (this.lastKey == null) {
                throw new NoSuchElementException();
            } else {
                JsObjectMap.this.removeKey(this.lastKey);
                this.lastKey = null;
            }
        }

        /**
         * Re-checks that nextKey still exists, so a key removed elsewhere ends iteration early
         * instead of yielding a stale entry.
         */
        public boolean hasNext() {
            if (this.nextKey == null) {
                return false;
            } else {
                for (String key : JsObjectMap.this.listKeys()) {
                    if (this.nextKey.equals(key)) {
                        return true;
                    }
                }

                return false;
            }
        }

        public Object next() {
            if (this.nextKey == null) {
                throw new NoSuchElementException();
            } else {
                String[] keys = JsObjectMap.this.listKeys();
                JsMapEntry result = null;

                int i;
                for(i = 0; i < keys.length; ++i) {
                    if (this.nextKey.equals(keys[i])) {
                        String key = keys[i];

                        result = new JsMapEntry(this, key);
                        break;
                    }
                }

                this.lastKey = this.nextKey;

                // This loop returns on its first pass and acts as an if: with keys [a, b],
                // returning a moves nextKey to b, and returning b leaves nextKey null.
                for(++i; i < keys.length; ++i) {
                    this.nextKey = keys[i];
                    return result;
                }

                this.nextKey = null;
                // A nextKey deleted since the last step gives no entry and throws.
                if (result == null) {
                    throw new NoSuchElementException();
                } else {
                    return result;
                }
            }
        }
    }

    @Override
    public void clear() {
        for (String key : listKeys()) {
            removeKey(key);
        }
    }

    @Override
    public boolean containsKey(Object key) {
        // Keys are looked up by their string form, e.g. Integer 5 as "5"; a null key throws
        // NullPointerException.
        return hasKey(key.toString());
    }

    @Override
    public boolean containsValue(Object value) {
        for (String key : listKeys()) {
            if (getJsValue(key).equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Set<Map.Entry<String, V>> entrySet() {
        return new JsMapEntrySet(this);
    }

    @Override
    public V get(Object key) {
        JSValue val = getJsValue(key.toString());
        JSValue.a nullCheck = new NullValueCheck(val);
        val.b.f.a(nullCheck);
        // When the check reports the value as null, get answers null instead of converting.
        if (Boolean.valueOf(nullCheck.a.a)) {
            return null;
        }
        return (V) val.h(valueType);
    }

    @Override
    public boolean isEmpty() {
        return size()==0;
    }

    @Override
    public Set<String> keySet() {
        // A snapshot: later map changes do not show in the set, and edits to the set do not reach
        // the map.
        return new HashSet<>(Arrays.asList(listKeys()));
    }

    @Override
    public V put(String key, V value) {
        V current = get(key);
        setValue(key, value);
        return current;
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> map) {
        for (String key : map.keySet()) {
            put(key, map.get(key));
        }
    }

    @Override
    public V remove(Object key) {
        V ret = get(key);
        removeKey(key.toString());
        return ret;
    }

    @Override
    public int size() {
        return listKeys().length;
    }

    @Override
    public Collection<V> values() {
        return new JsMapValues(this);
    }

}

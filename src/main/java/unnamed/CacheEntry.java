/*
 * Holds one cache entry's headers with possibly several values each, its ETag, timestamp and
 * content length.
 */
package unnamed;

import java.util.Map;

/**
 * 缓存项
 */
public final class CacheEntry {
    
    /**
     * 协议头列表
     */
    public Map<String, String[]> headers;
    
    public String etag;

    public long timestamp;
    
    /**
     * 内容长度
     */
    public long length;
}

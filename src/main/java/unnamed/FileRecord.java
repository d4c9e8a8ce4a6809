/*
 * Plain mutable record of a file's metadata fields and raw bytes.
 */
package unnamed;

public final class FileRecord {
    public String title;
    public String name;
    public long size;
    public byte[] data;
    public int type;
    public long timestamp;
    public String hash;
}

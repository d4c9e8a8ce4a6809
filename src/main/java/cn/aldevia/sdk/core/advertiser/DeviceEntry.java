/*
 * Identifies a device by mac and pid in the broadcast sets and the search map. Equality compares
 * both strings, and hashCode caches hashKey, so map keys built with hashKey line up with entry
 * hashes.
 */
package cn.aldevia.sdk.core.advertiser;

import cn.aldevia.sdk.common.StringUtil;

public class DeviceEntry {

    public final String mac;

    public final String pid;

    public int cachedHash;

    /**
     * Bits are ORed in by discoverDevice and cleared by cancelDiscoverDevice.
     */
    public int flags;

    public DeviceEntry(String mac, String pid) {
        this.mac = mac;
        this.pid = pid;
    }

    /**
     * Example: a null mac with pid "p1" gives "p1".hashCode(), while mac "0A" with pid "p1" hashes
     * the joined string "0Ap1".
     */
    public static int hashKey(String mac, String pid) {
        if (mac == null) {
            return pid.hashCode();
        } else {
            return (mac + pid).hashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (DeviceEntry.class.isInstance(o)) {
            DeviceEntry entry = (DeviceEntry) o;
            return StringUtil.equals(entry.mac, mac) &&
                    StringUtil.equals(entry.pid, pid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            cachedHash = hashKey(mac, pid);
        }
        return cachedHash;
    }
}

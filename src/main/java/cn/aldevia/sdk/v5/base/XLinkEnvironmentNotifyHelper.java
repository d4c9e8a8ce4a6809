/*
 * Keeps a process-wide set of environment listeners and tells them about network changes as a
 * bitmask. The singleton is created in a holder class when getInstance or release first touches
 * it. Adding, removing, contains, clear and the notification loop all lock on the set itself.
 * notifyNetworkEnvironmentChanged packs its two flags into one int, and isWifiAvailable and
 * isOtherNetworkAvailable test the bits of such an int.
 */
package cn.aldevia.sdk.v5.base;

import cn.aldevia.sdk.v5.listener.XLinkEnvironmentChangedListener;

import java.util.HashSet;
import java.util.Set;

public class XLinkEnvironmentNotifyHelper {

    public static final int MASK_NETWORK_WIFI = 1;
    /**
     * Bit values are 1 and 2, so both networks together give 3.
     */
    public static final int MASK_NETWORK_OTHER = MASK_NETWORK_WIFI << 1;

    public static XLinkEnvironmentNotifyHelper getInstance() {
        return Holder.INSTANCE;
    }

    public static void release() {
        Holder.INSTANCE.removeAllLisetener();
    }


    /**
     * The JVM builds INSTANCE when Holder is first used, so creation is lazy and happens once
     * without explicit locking.
     */
    public static final class Holder {
        public static final XLinkEnvironmentNotifyHelper INSTANCE = new XLinkEnvironmentNotifyHelper();
    }

    public final Set<XLinkEnvironmentChangedListener> mChangedListeners;

    private XLinkEnvironmentNotifyHelper() {
        mChangedListeners = new HashSet<>();
    }

    public void addEnvironmentChangedListener(XLinkEnvironmentChangedListener listener) {
        if (listener != null) {
            synchronized (mChangedListeners) {
                mChangedListeners.add(listener);
            }
        }
    }

    public boolean isContains(XLinkEnvironmentChangedListener listener) {
        boolean contain = false;
        synchronized (mChangedListeners) {
            if (listener != null) {
                contain = mChangedListeners.contains(listener);
            }
        }
        return contain;
    }

    public void removeEnvironmentChangedListener(XLinkEnvironmentChangedListener listener) {
        if (listener != null) {
            synchronized (mChangedListeners) {
                mChangedListeners.remove(listener);
            }
        }
    }

    public void notifyNetworkEnvironmentChanged(boolean isUseWifi, boolean isUseOtherNet) {
        // Returns before building the mask when no listener is registered.
        if (mChangedListeners.size() <= 0) {
            return;
        }
        // Example: Wi-Fi true and other false give networkType 1, both true give 3, and neither
        // gives 0.
        int networkType = 0;
        if (isUseWifi) {
            networkType |= MASK_NETWORK_WIFI;
        }
        if (isUseOtherNet) {
            networkType |= MASK_NETWORK_OTHER;
        }

        // Callbacks run while the lock is held, so other threads block until every listener
        // returns. A callback must not add or remove listeners on this helper, because the HashSet
        // iterator would throw ConcurrentModificationException.
        synchronized (mChangedListeners) {
            for (XLinkEnvironmentChangedListener listener : mChangedListeners) {
                listener.onNetworkChanged(networkType);
            }
        }
    }

    /**
     * Each check tests one bit: for state 3 both return true, and for state 2 only
     * isOtherNetworkAvailable does.
     */
    public boolean isWifiAvailable(int networkState) {
        return (networkState & MASK_NETWORK_WIFI) > 0;
    }

    public boolean isOtherNetworkAvailable(int networkState) {
        return (networkState & MASK_NETWORK_OTHER) > 0;
    }

    public void removeAllLisetener() {
        synchronized (mChangedListeners) {
            mChangedListeners.clear();
        }
    }
}

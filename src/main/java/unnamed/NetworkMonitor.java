/*
 * Tracks whether the device has Wi-Fi or mobile data connectivity, kept as a bit set in
 * networkState. The shared instance comes from getInstance, which needs a context already set.
 * registerReceiver subscribes a receiver whose Wi-Fi network-state broadcasts call
 * refreshNetworkState. That method rebuilds the bits from ConnectivityManager under lock and
 * signals condition. isConnected refreshes before it reads the bits, and it checks Wi-Fi first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkMonitor {

    /**
     * Throws a RuntimeException while the held monitor has no context, so context must be assigned
     * before the first call.
     */
    public static synchronized NetworkMonitor getInstance() {
        if (ManagerHolder.INSTANCE.monitor.context == null) {
            throw new RuntimeException("not regist");
        }
        return ManagerHolder.INSTANCE.monitor;
    }


    public Context context;
    public Lock lock;
    public Condition condition;
    /**
     * Flags OR-ed into networkState; the connecting and suspended bits are shared by Wi-Fi and
     * mobile, so they do not say which network is in that state.
     */
    private final static short MOBILE_STATE_BIT_CONNECTED = 0x01;
    private final static short WIFI_STATE_BIT_CONNECTED = 0x04;
    private final static short MOBILE_WIFI_STATE_BIT_CONNECTING = 0x10;
    private final static short MOBILE_WIFI_STATE_BIT_SUSPENDED = 0x08;
    public WifiStateReceiver receiver;
    public short networkState = 0;


    public NetworkMonitor() {
        lock = new ReentrantLock();
        condition = lock.newCondition();
    }

    /**
     * Creates the receiver only once and reuses it on later calls; context must be set first or
     * the registration call throws.
     */
    public final void registerReceiver() {
        if (receiver == null) {
            receiver = new WifiStateReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        context.registerReceiver(receiver, intentFilter);
    }

    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only NETWORK_STATE_CHANGED_ACTION triggers a refresh; the other three registered
            // actions arrive and are ignored.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkMonitor.this.refreshNetworkState();
            }
        }
    }


    public final void refreshNetworkState() {
        lock.lock();
        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Cleared so bits from the previous refresh do not linger; e.g. after Wi-Fi drops out
            // of CONNECTED, bit 0x04 is no longer set.
            networkState = 0;


            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing NetworkInfo becomes UNKNOWN, which matches no case and sets no bit.
            NetworkInfo.State wifiState = wifiNetInfo == null ? NetworkInfo.State.UNKNOWN : wifiNetInfo.getState();

            switch (wifiState) {
                case CONNECTED:
                    networkState |= WIFI_STATE_BIT_CONNECTED;
                    break;
                case CONNECTING:
                    networkState |= MOBILE_WIFI_STATE_BIT_CONNECTING;
                    break;
                case SUSPENDED:
                    networkState |= MOBILE_WIFI_STATE_BIT_SUSPENDED;
                    break;

            }

            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileState = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();

            boolean mobileAvailable = mobileInfo == null ? false : mobileInfo.isAvailable();

            switch (mobileState) {
                case CONNECTED:
                    networkState |= MOBILE_STATE_BIT_CONNECTED;
                    break;
                case CONNECTING:
                    networkState |= MOBILE_WIFI_STATE_BIT_CONNECTING;
                    break;
                case SUSPENDED:
                    networkState |= MOBILE_WIFI_STATE_BIT_SUSPENDED;
                    break;
            }

            // Wakes any threads waiting on condition after every refresh, while the lock is still
            // held as Condition requires.
            condition.signalAll();
        } finally {
            lock.unlock();
        }

    }

    public boolean isConnected() {
        refreshNetworkState();
        // Example: Wi-Fi and mobile both connected give 0x05; 0x05 & 0x04 = 0x04, so the result is
        // true from Wi-Fi alone.
        boolean isWifi = (networkState & WIFI_STATE_BIT_CONNECTED) == WIFI_STATE_BIT_CONNECTED;
        if (!isWifi) {
            // Refreshes a second time before testing the mobile bit 0x01.
            refreshNetworkState();
            return (networkState & MOBILE_STATE_BIT_CONNECTED) == MOBILE_STATE_BIT_CONNECTED;
        }

        return isWifi;
    }
}

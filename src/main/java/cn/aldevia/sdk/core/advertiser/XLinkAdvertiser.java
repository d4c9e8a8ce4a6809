/*
 * Runs the device advertising schedule on a single Timer. A one-second send task drains a shared
 * queue of device entries and broadcasts each one, while refresh and scan tasks fill that queue.
 * Ordinary entries become UDP discover broadcasts, and the v5 marker pid becomes an MQTT-SN
 * gateway advertisement. startBroadcast creates the timer and the tasks that the config's
 * supported flags allow, and the scheduling methods check for or rely on that timer. stopBroadcast
 * cancels everything and drops the timer.
 */
package cn.aldevia.sdk.core.advertiser;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreConfig;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.XLinkPacket;
import cn.aldevia.sdk.core.java.model.local.FrameDeviceInfo;
import cn.aldevia.sdk.core.java.model.local.TlvDeviceConnect;
import cn.aldevia.sdk.core.java.model.local.TlvDeviceDiscover;
import cn.aldevia.sdk.core.java.mqtt.XLinkMqttManager;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpServerManager;
import cn.aldevia.sdk.core.protocol.ProtocolManager;

import java.nio.BufferUnderflowException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.mqttsn.gateway.Gateway;

public enum XLinkAdvertiser {

    INSTANCE;

    public static final String TAG = "XLinkAdvertiser";

    /**
     * A marker pid, not a real product; broadcastScan routes any entry carrying it to the gateway
     * advertisement instead of a UDP scan.
     */
    public static final String PID_ONLY_FOR_V5 = "this is a pid using for v5 broadcast";

    /**
     * Equal by mac and pid to the entry that obscure scan tasks build from PIDS_FOR_V5, so the
     * queue holds at most one of them per drain.
     */
    public static final DeviceEntry DEVICE_HOLDER_FOR_V5 = new DeviceEntry(null, PID_ONLY_FOR_V5);

    public static final Collection<String> PIDS_FOR_V5 = Collections.singleton(PID_ONLY_FOR_V5);

    /**
     * Period in ms of the v5 MQTT advertise task; BROADCAST_INTERVAL_V6 is the period of the
     * search refresh task.
     */
    public static final int BROADCAST_INTERVAL_V5 = 9982;

    public static final int BROADCAST_INTERVAL_V6 = 10027;

    /**
     * Bits of mSupportedFlags. The obscure bit enables v5 advertising and obscure scan tasks; the
     * exact bit enables v6 search refresh and exact scan tasks.
     */
    public static final int FLAG_MASK_SCANNING_OBSCURELY = 1;

    public static final int FLAG_MASK_SCANNING_EXACTLY = 2;

    public static final int FLAG_MASK_SEARCHING_EXACTLY = 4;

    public static XLinkAdvertiser getInstance() {
        return INSTANCE;
    }

    /**
     * Devices being discovered, keyed by DeviceEntry.hashKey(mac, pid) and guarded by the map's
     * own monitor.
     */
    public final HashMap<Integer, DeviceEntry> mPro6SearchProducts = new HashMap<>();

    public final Set<DeviceEntry> mPro6ScanPids = new HashSet<>();

    /**
     * Shared queue filled by the refresh tasks and discoverDevice and drained by
     * SendBroadcastTask; adds, drains and clears hold its monitor.
     */
    public final Set<DeviceEntry> mPro6BroadcastQueue = new HashSet<>();

    /**
     * Reference count per scan task, created lazily and guarded by this; equal tasks share one
     * key.
     */
    public Map<RefreshQueueScanTask, Integer> mRefreshScanTasks;

    public Timer mBroadcastTimer;

    /**
     * Holds only the exact bit until startBroadcast replaces it with the config's flags.
     */
    public int mSupportedFlags = FLAG_MASK_SCANNING_EXACTLY;

    public SendBroadcastTask mSendBroadcastTask;

    public ContinueDiscoverTask mContinueDiscoverTask;

    public RefreshQueueSearchTask mRefreshSearchTask;

    public MQTTBroadcastTask mMqttBroadcastTask;

    private XLinkAdvertiser() {

    }

    /**
     * Each collection is cleared under its own lock in turn. Scan tasks are cancelled before the
     * map is emptied so none keeps firing after losing its count.
     */
    private void clearBroadcastDevice() {
        XLog.d(TAG, "clear broadcast devices");
        synchronized (mPro6SearchProducts) {
            mPro6SearchProducts.clear();
        }
        synchronized (mPro6ScanPids) {
            mPro6ScanPids.clear();
        }
        synchronized (mPro6BroadcastQueue) {
            mPro6BroadcastQueue.clear();
        }
        synchronized (this) {
            if (mRefreshScanTasks != null) {
                Iterator<RefreshQueueScanTask> iter = mRefreshScanTasks.keySet().iterator();
                while (iter.hasNext()) {
                    iter.next().cancel();
                }
                mRefreshScanTasks.clear();
            }
        }
    }

    private FrameDeviceInfo createDiscoverFrame(String mac, String pid) {
        return new FrameDeviceInfo().setMac(mac).setPid(pid);
    }

    /**
     * The field is reset to null because a cancelled TimerTask cannot be scheduled again, which
     * lets initAdvertiserForv5 build a new one.
     */
    private void deinitAdvertiserForv5() {
        XLog.d(TAG, "unsupported v5 and deinit all relevant tasks");
        if (mMqttBroadcastTask != null) {
            mMqttBroadcastTask.cancel();
            mMqttBroadcastTask = null;
        }
    }

    /**
     * Both fields are nulled so that initAdvertiserForv6 and pauseDiscoverDevices create new tasks
     * instead of reusing cancelled ones.
     */
    private void deinitAdvertiserForv6() {
        XLog.d(TAG, "unsupported v6 and deinit all relevant tasks");
        if (mRefreshSearchTask != null) {
            mRefreshSearchTask.cancel();
            mRefreshSearchTask = null;
        }

        if (mContinueDiscoverTask != null) {
            mContinueDiscoverTask.cancel();
            mContinueDiscoverTask = null;
        }
    }

    /**
     * Relies on mBroadcastTimer being set, and only startBroadcast calls it, after creating the
     * timer. A non-null task means it is already scheduled, so repeated starts add no second copy.
     */
    private void initAdvertiserForv5() {
        if (mMqttBroadcastTask == null) {
            XLog.d(TAG, "init mqtt broadcast task and schedule for v5");
            mMqttBroadcastTask = new MQTTBroadcastTask();
            mBroadcastTimer.scheduleAtFixedRate(mMqttBroadcastTask, 0L,
                    BROADCAST_INTERVAL_V5);
        }
    }

    private void initAdvertiserForv6() {
        if (mRefreshSearchTask == null) {
            XLog.d(TAG, "init refresh search devices task and schedule for v6");
            mRefreshSearchTask = new RefreshQueueSearchTask();
            mBroadcastTimer.scheduleAtFixedRate(mRefreshSearchTask,
                    0L, BROADCAST_INTERVAL_V6);
        }
    }

    /**
     * Registers periodic scan tasks for pids at interval ms. With the exact bit set, calling twice
     * with 5000 and ["a"] schedules one exact task whose count becomes 2. With the obscure bit
     * set, one uncounted obscure task per interval is added as well.
     */
    public void addScanDevicePids(int interval, Collection<String> pids) {
        if (mBroadcastTimer != null && interval > 0
                && !CommonUtil.isEmpty(pids)) {

            synchronized (this) {
                if (mRefreshScanTasks == null) {
                    mRefreshScanTasks = new HashMap<>();
                }

                if ((mSupportedFlags & FLAG_MASK_SCANNING_EXACTLY) > 0) {
                    RefreshQueueScanTask task = RefreshQueueScanTask.createExact(interval, pids);

                    Integer count = mRefreshScanTasks.get(task);

                    count = count != null ? (count + 1) : (1);
                    mRefreshScanTasks.put(task, count);

                    // Only a task with no equal entry already in the map gets scheduled; a later
                    // equal one just raises the count of the task that is running.
                    if (count == 1) {
                        mBroadcastTimer.scheduleAtFixedRate(task, 0, interval);
                    }
                }

                if ((mSupportedFlags & FLAG_MASK_SCANNING_OBSCURELY) > 0) {
                    RefreshQueueScanTask task = RefreshQueueScanTask.createObscure(interval);
                    // Obscure tasks always get count 0, so any later matching remove cancels them.
                    // Only a task with no equal entry already in the map gets scheduled.
                    if (mRefreshScanTasks.put(task, 0) == null) {
                        mBroadcastTimer.scheduleAtFixedRate(task, 0, interval);
                    }
                }
            }
        }
    }

    /**
     * Sends one scan for one entry. The marker pid only advertises through a local gateway that
     * has started. Any other pid becomes a discover TLV with a new message id, wrapped as the
     * payload of an XLinkPacket and sent as a UDP broadcast.
     */
    public void broadcastScan(String mac, String pid) {
        if (PID_ONLY_FOR_V5.equals(pid)) {
            Gateway gateway = XLinkMqttManager.getInstance().getLocalGateway();
            if (gateway != null && gateway.isStarted()) {
                XLog.d(TAG, "broadcast advertisement for mqtt once");
                gateway.broadcastAdvertiseOnce();
            }
        } else {
            try {
                FrameDeviceInfo deviceInfo = createDiscoverFrame(mac, pid);
                TlvDeviceDiscover deviceDiscover = new TlvDeviceDiscover().setMsgId(XLinkUdpServerManager.getInstance().getNewMsgId())
                        .setProtocolVersion(ProtocolManager.getInstance().getProtocolVersion())
                        .setFrameDeviceDiscovers(deviceInfo);
                XLog.d(TAG, null, "v6 scan device mac = ", mac, ",pid = ", pid);
                byte[] discoverBytes = ModelActionManager.packetModel2Bytes(deviceDiscover);

                XLinkPacket packet = new XLinkPacket();
                packet.setPayload(discoverBytes);
                byte[] bytes = ModelActionManager.packetModel2Bytes(packet);

                XLinkUdpServerManager.getInstance().sendBroadcastUdpMessage(bytes);
            } catch (BufferUnderflowException e) {
                // On a serialization failure, the scan for this entry is logged and skipped, and
                // the send loop goes on.
                XLog.w(TAG, e, "packet discover packet fail");
            }
        }
    }

    public void cancelDiscoverDevice(String mac, String pid) {
        cancelDiscoverDevice(mac, pid, 0);
    }

    /**
     * With flags 0, or an entry whose flags are 0, the entry is removed outright; otherwise only
     * the given bits are cleared. Example: flags 6 cancelled with 4 leaves 2 and the entry stays,
     * and cancelling 2 next leaves 0 and removes it. A missing entry makes the remove a no-op.
     */
    public void cancelDiscoverDevice(String mac, String pid, int flags) {
        if (!StringUtil.isEmpty(pid)) {
            synchronized (mPro6SearchProducts) {
                int hashKey = DeviceEntry.hashKey(mac, pid);
                DeviceEntry entry = mPro6SearchProducts.get(hashKey);
                if (entry != null && entry.flags != 0 && flags != 0) {
                    entry.flags &= ~flags;
                    if (entry.flags != 0) {
                        // keep the entry while some flags remain set
                        return;
                    }
                }
                mPro6SearchProducts.remove(hashKey);
            }
        }
    }

    public void continueDiscoverDevices() {
        if (mRefreshSearchTask != null) {
            mRefreshSearchTask.resume();
        }
    }

    public void discoverDevice(String mac, String pid) {
        discoverDevice(mac, pid, 0);
    }

    /**
     * Adds or updates the entry and ORs in flags. It then copies every search entry into the
     * queue, so the next send pass, within about a second, scans them without waiting for the
     * refresh task.
     */
    public void discoverDevice(String mac, String pid, int flags) {
        if (!StringUtil.isEmpty(pid)) {
            synchronized (mPro6SearchProducts) {
                int hashKey = DeviceEntry.hashKey(mac, pid);
                DeviceEntry entry = mPro6SearchProducts.get(hashKey);
                if (entry == null) {
                    entry = new DeviceEntry(mac, pid);
                }
                entry.flags |= flags;
                // entry.hashCode() equals hashKey(mac, pid), so the entry stays under the key it
                // was looked up with.
                mPro6SearchProducts.put(entry.hashCode(), entry);

                // Lock order is search map, then queue, the same as RefreshQueueSearchTask.
                synchronized (XLinkAdvertiser.getInstance().mPro6BroadcastQueue) {
                    XLinkAdvertiser.getInstance().mPro6BroadcastQueue.addAll(XLinkAdvertiser.getInstance().mPro6SearchProducts.values());
                }
            }
        }
    }

    /**
     * Pauses the search refresh task and schedules a one-shot ContinueDiscoverTask timeout ms
     * later, cancelling any earlier one so only the latest stays pending. continueDiscoverDevices
     * is the method that calls resume. A timeout of 0 or less, or a missing timer or refresh task,
     * does nothing.
     */
    public void pauseDiscoverDevices(int timeout) {
        if (timeout > 0 && mRefreshSearchTask != null && mBroadcastTimer != null) {
            if (mContinueDiscoverTask != null) {
                mContinueDiscoverTask.cancel();
            }
            // A new object is needed because a TimerTask that was scheduled or cancelled cannot be
            // scheduled again.
            mContinueDiscoverTask = new ContinueDiscoverTask();
            mRefreshSearchTask.pause();
            mBroadcastTimer.schedule(mContinueDiscoverTask, timeout);
        }
    }

    /**
     * Walks every entry, so one call can lower several tasks, since an obscure task with the same
     * interval matches any pid list.
     */
    public void removeScanDevicePids(int interval, Collection<String> pids) {
        if (mBroadcastTimer != null && !CommonUtil.isEmpty(pids)) {

            synchronized (this) {
                if (mRefreshScanTasks != null) {
                    Iterator<Map.Entry<RefreshQueueScanTask, Integer>> iter = mRefreshScanTasks.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<RefreshQueueScanTask, Integer> entry = iter.next();
                        RefreshQueueScanTask task = entry.getKey();

                        Integer count = entry.getValue();

                        if (task.equals(interval, pids)) {

                            // The decremented count is written back, so a task whose count is
                            // above 1 stays with one fewer stored count.
                            count = count - 1;
                            entry.setValue(count);

                            if (count <= 0) {
                                task.cancel();
                                iter.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the device at ip to connect to the local gateway. The packet carries the gateway id
     * reduced by intSubLastByte, the gateway's UDP port reduced to a short, the protocol version,
     * a new message id and packet type 3. It goes to the fixed device port. Without a local
     * gateway nothing is sent, and mac and pid are only logged.
     */
    public void requestConnectDevice(final String ip, String mac, String pid) {
        Gateway gateway = XLinkMqttManager.getInstance().getLocalGateway();
        if (gateway == null) {
            return;
        }
        int gwId = gateway.getParameters().getGwId();
        int serverPort = gateway.getParameters().getUdpPort();
        TlvDeviceConnect deviceConnect = new TlvDeviceConnect();
        deviceConnect.gatewayId = ByteUtil.intSubLastByte(gwId);
        deviceConnect.protocolVersion = ProtocolManager.getInstance().getProtocolVersion();
        deviceConnect.connectedPort = ByteUtil.intSubLastShort(serverPort);
        deviceConnect.msgId = XLinkUdpServerManager.getInstance().getNewMsgId();
        deviceConnect.packetType = 3;
        XLog.d(TAG, "gwport:" + serverPort + "|"
                + ByteUtil.bytesToHex(ByteUtil.intToByte(serverPort))
                + ", short port:" + deviceConnect.connectedPort + "|"
                + ByteUtil.bytesToHex(ByteUtil.shortToByte(deviceConnect.connectedPort)));
        try {
            byte[] deviceConnectBytes = ModelActionManager.packetModel2Bytes(deviceConnect);
            XLinkPacket connectPacket = new XLinkPacket();
            connectPacket.setPayload(deviceConnectBytes);
            byte[] connectBytes = ModelActionManager.packetModel2Bytes(connectPacket);
            XLog.d(TAG, "v6 udp connect original - connect ip = " + ip + " mac = " + mac + ",pid = " + pid);
            XLinkUdpServerManager.getInstance().sendUdpMessage(ip, XLinkUdpServerManager.UDP_BROADCAST_TO_DEVICE_PORT, connectBytes);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer and send task are created once; the supported flags are read again on every call,
     * so calling again applies a config change. A null config gives flags 0, which turns off both
     * the v5 and v6 tasks.
     */
    public void startBroadcast() {
        XLog.d(TAG, "start xlink advertiser broadcast");
        // INSTANCE is this, so this is the same monitor the scan task methods lock.
        synchronized (XLinkAdvertiser.INSTANCE) {
            if (mBroadcastTimer == null) {
                XLog.d(TAG, "init broadcast timer");
                mBroadcastTimer = new Timer();
            }

            if (mSendBroadcastTask == null) {
                XLog.d(TAG, "init send broadcast task");
                mSendBroadcastTask = new SendBroadcastTask();
                // Runs every 1000 ms starting now; every queued entry is broadcast from this one
                // task.
                mBroadcastTimer.scheduleAtFixedRate(mSendBroadcastTask,
                        0L, 1000L);
            }

            XLinkCoreConfig config = XLinkCoreSDK.getInstance()
                    .getXLinkCoreConfig();
            int supportedFlags = 0;
            if (config != null) {
                supportedFlags = config.getProtocolVersionSupportedFlags();
            }

            mSupportedFlags = supportedFlags;

            if ((mSupportedFlags & FLAG_MASK_SCANNING_EXACTLY) > 0) {
                initAdvertiserForv6();
            } else {
                deinitAdvertiserForv6();
            }

            if ((mSupportedFlags & FLAG_MASK_SCANNING_OBSCURELY) > 0) {
                initAdvertiserForv5();
            } else {
                deinitAdvertiserForv5();
            }

        }
    }

    /**
     * Clears state and cancels tasks before the timer. Timer.cancel also discards anything still
     * scheduled, and nulling the timer lets startBroadcast create a new one, since a cancelled
     * Timer takes no tasks.
     */
    public void stopBroadcast() {
        XLog.d(TAG, "stop xlink advertiser broadcast");
        synchronized (XLinkAdvertiser.INSTANCE) {
            clearBroadcastDevice();
            deinitAdvertiserForv5();
            deinitAdvertiserForv6();
            if (mBroadcastTimer != null) {
                mBroadcastTimer.cancel();
                mBroadcastTimer = null;
            }

            if (mSendBroadcastTask != null) {
                mSendBroadcastTask.cancel();
                mSendBroadcastTask = null;
            }
        }
    }
}

/*
 * Runs one shared UDP server on port 10000 and turns incoming packets into parsed models for
 * registered listeners. A datagram that passes the header check is parsed as an XLinkPacket, and a
 * type is read from its payload. Types 2, 6 and 7 are then parsed into a TLV model. The result
 * travels in a pooled UdpDataHolder, posted as message 272 to a handler on its own looper, where
 * HandleUdpDataAction hands it to each listener and puts the holder back in the pool. Data is
 * posted only after start has created the handler; stop releases it and clears the listeners.
 */
package cn.aldevia.sdk.core.java.xlinkpro;

import cn.aldevia.sdk.core.XLinkCoreConfig;
import cn.aldevia.sdk.core.XLinkCoreSDK;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;
import cn.aldevia.sdk.common.socket.UdpDataListener;
import cn.aldevia.sdk.common.socket.UdpServer;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.ParseAction;
import cn.aldevia.sdk.core.java.model.XLinkPacket;
import cn.aldevia.sdk.core.java.model.local.TlvDeviceNotify;
import cn.aldevia.sdk.core.java.model.local.TlvSendSubKeyResult;
import cn.aldevia.sdk.core.java.model.local.TlvSubCodeState;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;

import java.net.DatagramPacket;
import java.nio.BufferUnderflowException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public enum XLinkUdpServerManager {

    INSTANCE;

    public static final String TAG = "XLinkUdpServerManager";

    public static final int UDP_SERVER_PORT = 10000;

    /**
     * Equal to UDP_SERVER_PORT; sendBroadcastUdpMessage takes its port from XLinkCoreConfig, not
     * from this constant.
     */
    public static final int UDP_BROADCAST_TO_DEVICE_PORT = 10000;

    /**
     * Holds the IPv4 limited broadcast address.
     */
    public static final String ANY_LOCAL_ADDRESS = "255.255.255.255";

    /**
     * One instance for the enum's whole life, so the remove in stop matches the add in start.
     */
    public final ServerUdpDataHandler mUDPDataHandler;

    public final Set<XLinkUdpDataListener> mUdpDataListeners;

    /**
     * Pool of spent holders: onRevData polls one or creates a new one, and handleMessage adds it
     * back after the listeners ran; every access synchronizes on the queue itself, since
     * LinkedList has no locking of its own.
     */
    public final Queue<UdpDataHolder> mDataQueuces;

    public UdpServer mServer;
    /**
     * Null until start and again after stop; while it is null, parsed packets are not posted.
     */
    public XHandlerable mHandler;

    /**
     * Starts at 1, so the first id handed out is 1.
     */
    public AtomicInteger mMsgId;

    XLinkUdpServerManager() {
        mUDPDataHandler = new ServerUdpDataHandler();
        mUdpDataListeners = new HashSet<>();
        mDataQueuces = new LinkedList<>();
        mServer = UdpServer.newServer().setPort(UDP_SERVER_PORT);
        mMsgId = new AtomicInteger(1);
    }

    public static XLinkUdpServerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null is refused with false; adding a listener that is already present also returns false, as
     * HashSet.add does.
     */
    public boolean addUdpDataListener(XLinkUdpDataListener listener) {
        if (null != listener) {
            synchronized(mUdpDataListeners) {
                return mUdpDataListeners.add(listener);
            }
        }

        return false;
    }

    /**
     * 返回新的msgId，达到Short.MAX_VALUE后从0重新开始
     */
    public short getNewMsgId() {
        // Example: when the counter holds 32767, this call returns 32767 and resets the counter to
        // 0, so the next call returns 0.
        int currentValue = mMsgId.getAndIncrement();
        if (currentValue >= Short.MAX_VALUE) {
            mMsgId.set(0);
        }
        return (short)currentValue;
    }

    public boolean removeUdpDataListener(XLinkUdpDataListener listener) {
        if (null != listener) {
            synchronized(mUdpDataListeners) {
                return mUdpDataListeners.remove(listener);
            }
        }

        return false;
    }

    public boolean sendBroadcastUdpMessage(byte[] data) {
        // Address and port come from the XLinkCoreSDK core config, not from the constants above.
        XLinkCoreConfig config = XLinkCoreSDK.getInstance().getXLinkCoreConfig();
        return this.sendUdpMessage(config.getBroadcastAddress(), config.getBroadcastPort(), data);
    }

    public boolean sendUdpMessage(String address, int port, byte[] data) {
        return mServer.sendMsg(address, port, data);
    }

    public synchronized void start() {
        // The handler and its independent looper are built once and reused across repeated starts
        // until stop releases them.
        if (null == mHandler) {
            mHandler = XLinkHandlerHelper.getInstance().getHandlerable(
                    XLinkHandlerHelper.getInstance().newIndependentLooperable());
            mHandler.setXHandleMsgAction(new HandleUdpDataAction());
            XLinkHandlerHelper.getInstance().prepareLooperable(mHandler, mHandler.getXLooper());
        }

        mServer.addUdpDataListener(mUDPDataHandler);
        mServer.start();
    }

    public synchronized void stop() {
        mServer.removeUdpDataListener(mUDPDataHandler);
        mServer.stop();
        // Listeners registered by callers are dropped here, so they must be added again after a
        // later start.
        mUdpDataListeners.clear();

        if (null != mHandler) {
            mHandler.releaseXHandler();
            mHandler = null;
        }
    }

    /**
     * Only types 1 to 7 pass.
     */
    private boolean isValidPacketType(int type) {

        if (1 == type
                || 2 == type
                || 3 == type
                || 4 == type
                || 5 == type
                || 6 == type
                || 7 == type) {

            return true;
        }

        return false;
    }

    public class ServerUdpDataHandler implements UdpDataListener {

        private ServerUdpDataHandler() {
        }

        @Override
        public void onRevData(DatagramPacket packet) {
            int port = packet.getPort();
            // The sender's address is turned into a string so the holder carries address and port
            // as plain values.
            String address = StringUtil.bytesToIp(packet.getAddress().getAddress());
            // getData returns the whole receive buffer, which can be longer than the datagram
            // length reported by getLength.
            byte[] data = packet.getData();
            if (ProtocolConstant.isXLinkHeaderPacket(data)) {
                try {
                    XLinkPacket xLinkPacket = ModelActionManager.parseBytes(XLinkPacket.class, data);
                    if (null != xLinkPacket) {
                        // The packet type is taken from the payload by ByteUtil.byteToShort.
                        short type = ByteUtil.byteToShort(xLinkPacket.payload);
                        if (isValidPacketType(type)) {
                            ParseAction result = null;
                            // Types 1, 3, 4 and 5 pass the check, but no case parses them, so
                            // result stays null and they are dropped.
                            switch (type) {
                                case 2:
                                    result = ModelActionManager.parseBytes(TlvDeviceNotify.class, xLinkPacket.payload);
                                    break;
                                case 7:
                                    result = ModelActionManager.parseBytes(TlvSubCodeState.class, xLinkPacket.payload);
                                    break;
                                case 6:
                                    result = ModelActionManager.parseBytes(TlvSendSubKeyResult.class, xLinkPacket.payload);
                                    break;
                                default:
                                    break;
                            }

                            if (null != result) {
                                synchronized(mDataQueuces) {
                                    UdpDataHolder holder = mDataQueuces.poll();
                                    if (null == holder) {
                                        holder = new UdpDataHolder();
                                    }
                                    holder.address = address;
                                    holder.port = port;
                                    holder.type = type;
                                    holder.action = result;
                                    if (null != mHandler) {
                                        XMessageable message = XLinkHandlerHelper.getInstance().getMessageable(
                                                272, holder);
                                        mHandler.sendXMessage(message);
                                    }
                                }
                            }
                        }
                    }
                } catch (BufferUnderflowException e) {
                    e.printStackTrace();
                    // A packet too short for the fields being read ends here; it is logged in hex
                    // and dropped.
                    XLog.d(TAG,"rev data but parse error and abandoned: " + ByteUtil.bytesToHex(data));
                }
            }
        }
    }

    public class HandleUdpDataAction implements XMsgHandleAction{

        private HandleUdpDataAction() {
        }

        @Override
        public boolean handleMessage(XHandlerable xHandlerable, XMessageable xMessageable) {
            // Each listener gets the holder's fields, not the holder, so the holder can go back to
            // the pool once the loop ends.
            UdpDataHolder holder = (UdpDataHolder)xMessageable.getObj();
            synchronized(mUdpDataListeners) {
                for (XLinkUdpDataListener listener : mUdpDataListeners) {
                    listener.handleUdpData(holder.type, holder.address, holder.port, holder.action);
                }
            }

            synchronized(mDataQueuces) {
                // Return the holder for reuse by the next received packet.
                mDataQueuces.add(holder);
            }
            return false;
        }
    }

    /**
     * Mutable carrier reused through the pool; the private constructor means only the enclosing
     * enum creates one.
     */
    public static class UdpDataHolder {
        public short type;
        public String address;
        public int port;
        public Object action;

        private UdpDataHolder() {
        }
    }
}

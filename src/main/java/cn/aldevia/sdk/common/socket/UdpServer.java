package cn.aldevia.sdk.common.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A UDP socket bound to the port the caller sets (on all interfaces, address reuse and broadcast
 * on) with a thread that hands every datagram to the listeners. The same socket sends, so replies
 * come back to the bound port.
 */
public class UdpServer {
    /**
     * A datagram longer than 4096 bytes is cut to this size on receive.
     */
    public static final int MAX_PACKET_SIZE = 4096;

    public int mPort;
    /**
     * Volatile because sendMsg reads it without the lock; null means stopped.
     */
    public volatile DatagramSocket mSocket;
    public Thread mReceiveThread;
    /**
     * Copy-on-write so listeners can change while the receive thread loops over them.
     */
    public final Set<UdpDataListener> mListeners = new CopyOnWriteArraySet<>();

    public static UdpServer newServer() {
        return new UdpServer();
    }

    public UdpServer setPort(int port) {
        mPort = port;
        return this;
    }

    public void addUdpDataListener(UdpDataListener listener) {
        mListeners.add(listener);
    }

    public void removeUdpDataListener(UdpDataListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Binds and starts receiving; a second start while running does nothing. Returns whether the
     * server is running.
     */
    public synchronized boolean start() {
        if (mSocket != null) {
            return true;
        }
        try {
            // Created unbound so address reuse is set before bind; setting it after binding has no
            // defined effect.
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            // Port 0 lets the system pick a free port.
            socket.bind(new InetSocketAddress(mPort));
            mSocket = socket;
        } catch (IOException e) {
            return false;
        }
        // The thread gets this socket, not the field, so after a stop and restart an old thread
        // ends on its own closed socket.
        final DatagramSocket socket = mSocket;
        mReceiveThread = new Thread(() -> receive(socket), "udp-server-" + mPort);
        mReceiveThread.setDaemon(true);
        mReceiveThread.start();
        return true;
    }

    public synchronized void stop() {
        if (mSocket != null) {
            // Closing makes the blocked receive throw; the loop then sees isClosed and the thread
            // ends.
            mSocket.close();
            mSocket = null;
            // The thread is not joined, so it may still hand out a datagram it has already
            // received.
            mReceiveThread = null;
        }
    }

    /**
     * Each datagram gets its own buffer, so listeners may keep the packet.
     */
    public void receive(DatagramSocket socket) {
        while (!socket.isClosed()) {
            // packet.getLength() gives the number of bytes actually received.
            DatagramPacket packet = new DatagramPacket(new byte[MAX_PACKET_SIZE], MAX_PACKET_SIZE);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                // A failed receive on an open socket is skipped; after close, the loop condition
                // ends the thread.
                continue;
            }
            for (UdpDataListener listener : mListeners) {
                // Listeners run on this thread, one after another; an exception from one ends the
                // receiving.
                listener.onRevData(packet);
            }
        }
    }

    /**
     * False when the server is not started or the send fails.
     */
    public boolean sendMsg(String address, int port, byte[] data) {
        DatagramSocket socket = mSocket;
        if (socket == null || data == null) {
            return false;
        }
        try {
            // address may be a host name, which can block while it is resolved; broadcast
            // addresses work since broadcast is on.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

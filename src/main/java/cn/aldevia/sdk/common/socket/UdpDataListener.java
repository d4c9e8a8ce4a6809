package cn.aldevia.sdk.common.socket;

import java.net.DatagramPacket;

/**
 * Receives each datagram a UdpServer reads, on the server's receive thread.
 */
public interface UdpDataListener {

    void onRevData(DatagramPacket packet);
}

package com.aldatix.humidifier.aplink.v1;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Sends APLINK messages to the device over its hotspot: each message is its JSON, AES-encrypted
 * (AESCrypt), in one UDP datagram; the answer comes back the same way. UDP may lose a datagram,
 * so a request is sent again when no answer comes in time.
 */
public class ApLinkUdpSender implements IApLinkSender {

    /** The port the device listens on in its hotspot, unless the run's aplink.device.port says otherwise. */
    public static final int DEFAULT_PORT = 48899;
    /**
     * Each receive waits this long, so three tries give up after about 9 s.
     */
    private static final int TIMEOUT_MS = 3000;
    private static final int TRIES = 3;

    private final InetAddress device;
    private final int port;
    private DatagramSocket socket;

    public ApLinkUdpSender(InetAddress device, int port)
    {
        this.device = device;
        this.port = port;
    }

    @Override
    public void destroy()
    {
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void init() throws SocketException
    {
        // A socket on any free local port; the timeout makes receive throw SocketTimeoutException
        // instead of blocking.
        socket = new DatagramSocket();
        socket.setSoTimeout(TIMEOUT_MS);
    }

    @Override
    public <T> T send(Object request, Class<T> resp) throws IOException, InterruptedException
    {
        byte[] data = AESCrypt.HFEncrypt(JSON.toJSONString(request).getBytes("utf-8"));
        // One buffer is reused by every try.
        byte[] buf = new byte[2048];
        // i counts sends from 1; after the TRIES-th timeout, that timeout is thrown to the caller.
        for (int i = 1; ; i++) {
            socket.send(new DatagramPacket(data, data.length, device, port));
            DatagramPacket answer = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(answer);
                // Only the received length is decrypted, not the whole buffer.
                byte[] plain = AESCrypt.unPadding(AESCrypt.HFDecrypt(Arrays.copyOf(buf, answer.getLength())));
                return JSON.parseObject(new String(plain, "utf-8"), resp);
            } catch (SocketTimeoutException e) {
                if (i == TRIES) {
                    throw e;
                }
            }
            // The interrupt is checked only between tries, so it can take up to one timeout to be
            // noticed.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        }
    }
}

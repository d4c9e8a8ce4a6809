/*
 * Socket that opens an HTTP CONNECT tunnel. The overridden connect makes the TCP connection, then
 * sendConnectRequest writes the request from buildConnectRequest and checks the proxy's reply. A
 * failed handshake closes the socket and throws an IOException out of connect.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * http 中转socket
 */
public class HttpTunnelSocket extends Socket {

    /**
     * Set by each constructor after the superclass constructor returns.
     */
    public int tunnelTimeout;

    public HttpTunnelSocket(String host, int port, int tunnelTimeout) throws IOException {
        super(host, port);
        setTunnelTimeout(tunnelTimeout);
    }

    public HttpTunnelSocket(InetAddress address, int port, int tunnelTimeout) throws IOException {
        super(address, port);
        setTunnelTimeout(tunnelTimeout);
    }

    public HttpTunnelSocket(String host, int port, InetAddress localAddr, int localPort, int tunnelTimeout) throws IOException {
        super(host, port, localAddr, localPort);
        setTunnelTimeout(tunnelTimeout);
    }

    public HttpTunnelSocket(InetAddress address, int port, InetAddress localAddr, int localPort, int tunnelTimeout) throws IOException {
        super(address, port, localAddr, localPort);
        setTunnelTimeout(tunnelTimeout);
    }

    /**
     * The reply comes from a single read of at most 512 bytes. It passes only if it starts with
     * "http" or "HTTP" and contains "200" anywhere, so "HTTP/1.1 200 Connection established" is
     * accepted and "HTTP/1.1 407 Proxy Authentication Required" is rejected.
     */
    private void sendConnectRequest() throws IOException {
        BufferedOutputStream outputStream = new BufferedOutputStream(super.getOutputStream());
        BufferedInputStream inputStream = new BufferedInputStream(super.getInputStream());
        String connectRequest = buildConnectRequest();
        outputStream.write(connectRequest.getBytes());
        outputStream.flush();

        byte[] buffer = new byte[512];
        int len = inputStream.read(buffer);

        byte[] bytes = ByteUtil.sliceByteArray(buffer, 0, len);

        if (len == -1) {
            super.close();
            throw new IOException("connect http tunnel fail:read = -1");
        }

        String response = StringUtil.getStringEmptyDefault(bytes);

        if (!((response.startsWith("http") || response.startsWith("HTTP")) && response.contains("200"))) {
            super.close();
            throw new IOException("connect http tunnel fail:" + response);
        }

    }

    private String buildConnectRequest() {
        // The target is the resolved IP text plus the port, not the host name. For IP text A and
        // port 8080 the request line is CONNECT A:8080 HTTP/1.1 and the Host header repeats
        // A:8080, followed by the blank line that ends the headers.
        String hostName = getInetAddress().getHostAddress() + ":" + getPort();
        String hostAddress = getInetAddress().getHostAddress();

        int millis = getTunnelTimeout();

        String request = "CONNECT " + hostName + " HTTP/1.1\r\n" +
                "Host: " + hostName + "\r\n" +
                "\r\n";
        return request;
    }

    public void setTunnelTimeout(int tunnelTimeout) {
        this.tunnelTimeout = tunnelTimeout;
    }

    @Override
    public void connect(SocketAddress remote, int timeout) throws IOException {
        super.connect(remote, timeout);
        sendConnectRequest();
    }

    public int getTunnelTimeout() {
        return tunnelTimeout;
    }

}

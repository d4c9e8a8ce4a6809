package cn.aldevia.sdk.core.java.xlinkpro;

/**
 * Receives the xlink packets XLinkUdpServerManager decodes; data is the parsed TLV of the given
 * type. Every listener gets every packet, whatever it returns.
 */
public interface XLinkUdpDataListener {
    /**
     * The return value does not stop delivery to other listeners.
     */
    boolean handleUdpData(short type, String ip, int port, Object data);
}

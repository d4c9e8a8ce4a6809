/*
 * Connection states of the cloud link reported to cloud listeners.
 */
package cn.aldevia.sdk.v5.manager;

public enum CloudConnectionState {
    /** 已断开 */
    DISCONNECTED,
    /** 连接中 */
    CONNECTING,
    /** 已连接 */
    CONNECTED,
}

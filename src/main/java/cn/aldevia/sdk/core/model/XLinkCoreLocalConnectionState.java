/*
 * Lists the two local connection states: connected and disconnected.
 */
package cn.aldevia.sdk.core.model;

public enum  XLinkCoreLocalConnectionState {
    CONNECTED, DISCONNECTED
}

/*
 * Five named send-data routing choices; the enum holds no behavior.
 */
package cn.aldevia.sdk.v5.manager;

public enum XLinkSendDataPolicy {
    AUTO,
    LOCAL_ONLY,
    CLOUD_ONLY,
    LOCAL_FIRST,
    CLOUD_FIRST;

    XLinkSendDataPolicy() {
    }
}

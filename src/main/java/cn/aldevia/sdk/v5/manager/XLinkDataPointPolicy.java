package cn.aldevia.sdk.v5.manager;

/**
 * 数据监听的策略
 * NOTIFY_ALL : 所有数据变更通知
 * NOTIFY_WHEN_CHANGED : 数据值改变了才通知
 */
public enum XLinkDataPointPolicy {
    NOTIFY_ALL, NOTIFY_WHEN_CHANGED
}

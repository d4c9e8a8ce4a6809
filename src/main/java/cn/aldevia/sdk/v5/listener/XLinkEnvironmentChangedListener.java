package cn.aldevia.sdk.v5.listener;

/**
 * Told when the network changes; the state is a bit mask read through
 * XLinkEnvironmentNotifyHelper.isWifiAvailable / isOtherNetworkAvailable.
 */
public interface XLinkEnvironmentChangedListener {
    /**
     * Test the bits through the helper instead of comparing the whole value.
     */
    void onNetworkChanged(int networkState);
}

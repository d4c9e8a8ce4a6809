package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.v5.listener.XLinkEnvironmentChangedListener;

/**
 * Turns network changes into a delayed handler message so that rapid changes collapse into one.
 */
public class EnvironmentChangedListener implements XLinkEnvironmentChangedListener {

    public XHandlerable handler;

    public EnvironmentChangedListener(XHandlerable handler) {
        this.handler = handler;
    }

    @Override
    public void onNetworkChanged(int networkState) {
        if (handler != null) {
            XMessageable msg = XLinkHandlerHelper.getInstance().getMessageable(XLinkDeviceManager.MSG_NETWORK_CHANGED, networkState);
            // Any pending network message is dropped first, so only the latest network state is
            // handled, 500 ms after the last change.
            handler.removeXMessages(XLinkDeviceManager.MSG_NETWORK_CHANGED);
            handler.sendXMessageDelayed(msg, 500);
        }
    }
}

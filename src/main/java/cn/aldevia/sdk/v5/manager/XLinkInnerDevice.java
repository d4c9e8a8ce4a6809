/*
 * Holds the connection bookkeeping kept for each device on top of XDevice: the task callbacks for
 * local and cloud sessions, ticket fetching and pairing, a bit set of requested connections, and
 * four connection states. The init methods create callbacks lazily and stamp them with this
 * device's tag, and the matching release methods drop them. Callers set only the local state, the
 * cloud session state and the online flag. updateConnectedState recomputes the cloud and final
 * states from these after each such set.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.task.TaskListener;
import cn.aldevia.sdk.v5.model.XDevice;

public final class XLinkInnerDevice extends XDevice {

    public static final int FLAG_CONNECT_LOCAL = 1;
    public static final int FLAG_CONNECT_CLOUD = 2;
    /**
     * Callback fields are transient, so Java serialization of the device leaves them out. Each one
     * is null until its init method runs and again after its release method.
     */
    public transient LocalOpenSessionCallback mOpenCallback;//本地打开回话的回调
    public transient LocalCloseSessionCallback mCloseCallback;//本地关闭回话的回调
    public transient CloudOpenSessionCallback mCloudOpenCallback;//云端打开会话的回调
    public transient CloudCloseSessionCallback mCloudCloseCallback;//云端关闭回话的回调
    public transient GetTicketCloudCallback mTicketCallback;//云端获取配对码的回调
    public transient PairDeviceCallback mPairingCallback;//发起配对的回调

    /**
     * Derived value: mCloudState equals mCloudSessionState while the device is online and is
     * DISCONNECTED otherwise, and mConnectedState combines it with mLocalState.
     * updateConnectedState rewrites both, so setting them directly lasts only until the next state
     * change.
     */
    public State mCloudState = State.DISCONNECTED;// 云端链接状态
    public State mLocalState = State.DISCONNECTED;// 局域网链接状态
    public State mConnectedState = State.DISCONNECTED;// 最终状态
    public State mCloudSessionState = State.DISCONNECTED;//是否云端打开过会话
    /**
     * Bit set of requested connections: bit 1 (FLAG_CONNECT_LOCAL) requests local, bit 2
     * (FLAG_CONNECT_CLOUD) requests cloud.
     */
    public int mConnectPolicyState = 0;

    public byte[] mTicketForPairing;

    /**
     * Copies data from the given device through both merge steps, mergeWithCoreDevice first and
     * then mergeXDevice.
     */
    public XLinkInnerDevice(XDevice XDevice) {
        mergeWithCoreDevice(XDevice);
        mergeXDevice(XDevice);
    }

    /**
     * Sets bits without clearing the others; for example, flags 1 plus FLAG_CONNECT_CLOUD gives 3,
     * which requests both local and cloud. Flag changes synchronize on this device.
     */
    public synchronized void addConnectionFlags(int flag) {
        this.mConnectPolicyState |= flag;
    }

    public TaskListener getCloudCloseSessionCallback() {
        return mCloudCloseCallback;
    }

    public TaskListener getCloudOpenSessionCallback() {
        return mCloudOpenCallback;
    }

    public State getCloudSessionState() {
        return mCloudSessionState;
    }

    public State getCloudState() {
        return mCloudState;
    }

    public int getConnectionFlags() {
        return mConnectPolicyState;
    }

    /**
     * 获取最终的状态，该方法获得设备的最终的链接状态
     * @return 返回最终的状态
     */
    public State getFinalState() {
        return mConnectedState;
    }

    public TaskListener getLocalCloseSessionCallback() {
        return mCloseCallback;
    }

    public TaskListener getLocalOpenSessionCallback() {
        return mOpenCallback;
    }

    public State getLocalState() {
        return mLocalState;
    }

    public TaskListener getPairDeviceCallback() {
        return mPairingCallback;
    }

    /**
     * Produces text such as " --> [LOCAL]=CONNECTED|[CLOUD]=DISCONNECTED|[FINAL]=CONNECTED" from
     * the string forms of the states.
     */
    public String getStateDesc() {
        StringBuilder sb = new StringBuilder(" --> ");
        sb.append("[LOCAL]=").append(mLocalState)
                .append("|[CLOUD]=").append(mCloudState)
                .append("|[FINAL]=").append(getFinalState());
        return sb.toString();
    }

    public TaskListener getTicketCloudCallback() {
        return mTicketCallback;
    }

    /**
     * Reuses an existing callback but always resets its tag, so the callback looks up this device
     * under its current tag.
     */
    public void initCloudCloseSessionCallback() {
        if(mCloudCloseCallback == null) {
            mCloudCloseCallback = new CloudCloseSessionCallback();
        }
        mCloudCloseCallback.setDevTag(this.getDeviceTag());
    }

    public void initCloudOpenSessionCallback() {
        if(mCloudOpenCallback == null) {
            mCloudOpenCallback = new CloudOpenSessionCallback();
        }
        mCloudOpenCallback.setDevTag(this.getDeviceTag());
    }

    public void initGetTicketCloudCallback() {
        if(mTicketCallback == null) {
            mTicketCallback = new GetTicketCloudCallback();
        }
        mTicketCallback.setDevTag(this.getDeviceTag());
    }

    public void initLocalCloseSessionCallback() {
        if(mCloseCallback == null) {
            mCloseCallback = new LocalCloseSessionCallback();
        }
        mCloseCallback.setDeviceTag(this.getDeviceTag());
    }

    public void initLocalOpenSessionCallback() {
        if(mOpenCallback == null) {
            mOpenCallback = new LocalOpenSessionCallback();
        }
        mOpenCallback.setDevTag(this.getDeviceTag());
    }

    public void initPairDeviceCallback() {
        if(mPairingCallback == null) {
            mPairingCallback = new PairDeviceCallback();
        }
        mPairingCallback.setDevTag(this.getDeviceTag());
    }

    public void innerMergeXDevice(XDevice coreDevice) {
        mergeXDevice(coreDevice);
    }

    /**
     * 判断当前是否连接了云端
     * @return 返回是否连接了云端
     */
    public boolean isCloudConnected() {
        return mCloudState == State.CONNECTED;
    }

    /**
     * 判断当前是否打开了云端会话
     */
    public boolean isCloudSessionOpened() {
        return mCloudSessionState == State.CONNECTED;
    }

    /**
     * 判断是否已经连接，如果已经连接云端或者连接了局域网则返回true,否则返回false
     * @return 返回是否连接
     */
    public boolean isConnected() {
        return isCloudConnected() || isLocalConnected();
    }

    /**
     * 判断是否连接了局域网
     * @return 返回是否连接了局域网
     */
    public boolean isLocalConnected() {
        return mLocalState == State.CONNECTED;
    }

    public boolean isRequestCloudConnection() {
        // Any set FLAG_CONNECT_CLOUD bit counts, whatever the other bits hold.
        return (mConnectPolicyState & FLAG_CONNECT_CLOUD) > 0;
    }

    public boolean isRequestLocalConnection() {
        return (mConnectPolicyState & FLAG_CONNECT_LOCAL) > 0;
    }

    public void releaseCloudCloseSessionCallback() {
        mCloudCloseCallback = null;
    }

    public void releaseCloudOpenSessionCallback() {
        mCloudOpenCallback = null;
    }

    public void releaseGetTicketCloudCallback() {
        mTicketCallback = null;
    }

    public void releaseLocalCloseSessionCallback() {
        mCloseCallback = null;
    }

    public void releaseLocalOpenSessionCallback() {
        mOpenCallback = null;
    }

    public void releasePairDeviceCallback() {
        mPairingCallback = null;
    }

    /**
     * Clears only the given bits: 3 with FLAG_CONNECT_LOCAL removed becomes 2, which leaves only
     * the cloud request.
     */
    public synchronized void removeConnectionFlags(int flag) {
        this.mConnectPolicyState &= ~flag;
    }

    public void setCloudSessionState(State cloudSessionState) {
        this.mCloudSessionState = cloudSessionState;
        updateConnectedState();
    }

    public synchronized void setConnectionFlags(int flags) {
        this.mConnectPolicyState = flags;
    }

    public void setLocalState(State localState) {
        this.mLocalState = localState;
        updateConnectedState();
    }

    /**
     * Reports online through the parent and then recomputes the states, because going offline
     * forces the cloud state to DISCONNECTED.
     */
    @Override
    public XLinkCoreDevice setIsOnline(boolean isOnline) {
        super.setIsOnline(isOnline);
        updateConnectedState();
        return this;
    }

    /**
     * Local CONNECTED or cloud CONNECTED wins, then either side CONNECTING, else DISCONNECTED.
     * Example: online, with session CONNECTING and local DISCONNECTED, gives cloud CONNECTING and
     * final CONNECTING; the same while offline gives cloud and final DISCONNECTED.
     */
    private synchronized void updateConnectedState() {
        mCloudState = isOnline() ? mCloudSessionState : State.DISCONNECTED;
        if (mLocalState == State.CONNECTED
                || mCloudState == State.CONNECTED) {
            mConnectedState = State.CONNECTED;
        } else if (mCloudState == State.CONNECTING
                || mLocalState == State.CONNECTING) {
            mConnectedState = State.CONNECTING;
        } else {
            mConnectedState = State.DISCONNECTED;
        }
    }

    /**
     * Returns this same object typed as XDevice, not a copy.
     */
    public XDevice getDeviceHolder() {
        return this;
    }
}

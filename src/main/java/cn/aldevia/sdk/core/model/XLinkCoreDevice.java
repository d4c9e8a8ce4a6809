/*
 * Holds one device's hardware, protocol and cloud attributes and converts them to and from JSON
 * for the transmit-model base class. MAC, product id and device tag live in a MacPidHelper, and
 * equality and hash code depend only on that helper, so two instances that differ in every other
 * field can still compare equal. generateInstance builds a device from a JSON object and, when
 * both pairing id and key are present, registers a cloud pairing session with the device manager
 * keyed by MAC address. putJson later reads that session back from CoreDeviceHelper by the same
 * MAC, so the MAC must be set before serialising. copy and mergeWithCoreDevice move field values
 * between instances, assigning array fields by reference rather than cloning them.
 */
package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;

/**
 * Extends AbsTransmitModel parameterised on itself, so every writer setter returns XLinkCoreDevice
 * and calls can be chained.
 */
@SuppressWarnings("unused")
public class XLinkCoreDevice extends AbsTransmitModel<XLinkCoreDevice> implements CoreDeviceContact.XLinkDeviceReader, CoreDeviceContact.XLinkDeviceWriter<XLinkCoreDevice> {

    /**
     * JSON keys shared by generateInstance and putJson; changing one changes both the key that is
     * read and the key that is written.
     */
    public static final String JSON_FIELD_SUBSCRIBE_DATE = "subscribe_date";
    public static final String JSON_FIELD_IS_ACTIVE = "is_active";
    public static final String JSON_FIELD_ROLE = "role";
    public static final String JSON_FIELD_LAST_LOGIN = "last_login";
    public static final String JSON_FIELD_FIRMWARE_MOD = "firmware_mod";
    public static final String JSON_FIELD_ACTIVE_CODE = "active_code";
    public static final String JSON_FIELD_ACTIVE_DATE = "active_date";
    public static final String JSON_FIELD_IS_ONLINE = "is_online";
    public static final String JSON_FIELD_MCU_VERSION = "mcu_version";
    public static final String JSON_FIELD_FIRMWARE_VERSION = "firmware_version";
    public static final String JSON_FIELD_SOURCE = "source";
    public static final String JSON_FIELD_MAC = "mac";
    public static final String JSON_FIELD_MCU_MOD = "mcu_mod";
    public static final String JSON_FIELD_PRODUCT_ID = "product_id";
    public static final String JSON_FIELD_NAME = "name";
    public static final String JSON_FIELD_AUTHORIZE_CODE = "authorize_code";
    public static final String JSON_FIELD_ID = "id";
    public static final String JSON_FIELD_AUTHORITY = "authority";
    public static final String JSON_FIELD_SOFT_INIT_DATE = "soft_init_date";
    public static final String JSON_FIELD_SN = "sn";
    public static final String JSON_FIELD_PAIRING_ID = "pairing_id";
    public static final String JSON_FIELD_PAIRING_KEY = "pairing_key";
    public static final String JSON_FIELD_SUPPORT_FLAG = "supported_flag";
    public static final String JSON_FIELD_IS_GATEAWY_DEVICE = "is_gateway_device";
    public static final String JSON_FIELD_GATEWAY_ID = "gateway_id";
    /**
     * generateInstance reads none of the fields from here to mSDHType, and only mSupportedFlag in
     * this group is parsed from JSON; mergeWithCoreDevice overlays all of this group except
     * mWifiVersion.
     */
    public int mWifiVersion;
    public byte mProtocolVersion;
    public int mDeviceType;
    public boolean mBound;
    public short mMaxKeyExchangeParamLength;
    public byte mSuppertedEncryptType;
    public int mDHType;
    public byte[] mSupportedFlag;
    /**
     * Fields from here to mGatewayId each map to a JSON key; generateInstance fills missing keys
     * with the optString/optInt/optBoolean defaults.
     */
    public int mDeviceId;
    public String mDeviceName;
    public boolean mIsActive;
    public String mActiveDate;
    public boolean mIsOnline;
    public String mLastLogin;
    public String mActiveCode;
    public String mAuthorizeCode;
    public String mMcuMod;
    public String mMcuVersion;
    public String mFirmwareMod;
    public String mFirmwareVersion;
    public int mRole;
    public String mAuthority;
    public String mSN;
    public int mSubscriptionSource;
    public String mSubscribedDate;
    public String mSoftInitDate;
    public boolean mIsGatewayDevice;
    public int mGatewayId;

    /**
     * Final, so identity data is updated in place and never replaced; it is the only state
     * consulted by equals, isFieldEquals and generateHashCode.
     */
    public final MacPidHelper mMacPidHelper = new MacPidHelper();

    public XLinkCoreDevice() {

    }

    /**
     * Populates the fields through the base class's updateModel, starting from the same defaults
     * as the no-argument constructor.
     */
    public XLinkCoreDevice(String json) {
        updateModel(json);
    }

    public byte getSuppertedEncryptType() {
        return mSuppertedEncryptType;
    }

    public void setSuppertedEncryptType(byte suppertedEncryptType) {
        this.mSuppertedEncryptType = suppertedEncryptType;
    }

    public short getMaxKeyExchangeParamLength() {
        return mMaxKeyExchangeParamLength;
    }

    public void setMaxKeyExchangeParamLength(short maxKeyExchangeParamLength) {
        this.mMaxKeyExchangeParamLength = maxKeyExchangeParamLength;
    }

    public void setBound(final boolean mBound) {
        this.mBound = mBound;
    }

    public boolean isBound() {
        return mBound;
    }

    public void setWifiVersion(final int mWifiVersion) {
        this.mWifiVersion = mWifiVersion;
    }

    public int getWifiVersion() {
        return mWifiVersion;
    }

    public void setProtocolVersion(final byte mProtocolVersion) {
        this.mProtocolVersion = mProtocolVersion;
    }

    public byte getProtocolVersion() {
        return mProtocolVersion;
    }

    public void setDeviceType(final int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    /**
     * Still called by mergeWithCoreDevice to carry the device type over from another instance.
     */
    @Deprecated
    public int getDeviceType() {
        return mDeviceType;
    }

    public void setMac(final byte[] mac) {
        this.mMacPidHelper.setMac(mac);
    }

    public byte[] getMac() {
        return mMacPidHelper.getMac();
    }

    public int getDHType() {
        return mDHType;
    }

    public void setDHType(int DHType) {
        this.mDHType = DHType;
    }

    /**
     * Returns the stored array itself, so a caller that changes its contents changes this device's
     * flags.
     */
    public byte[] getSupportedFlag() {
        return mSupportedFlag;
    }

    public void setSupportedFlag(final byte[] mSupportedFlag) {
        this.mSupportedFlag = mSupportedFlag;
    }


    @Override
    public String getProductId() {
        return this.mMacPidHelper.getProductId();
    }

    @Override
    public XLinkCoreDevice setProductId(String productId) {
        mMacPidHelper.setProductId(productId);
        return this;
    }

    @Override
    public String getMacAddress() {
        return this.mMacPidHelper.getMacAddress();
    }

    @Override
    public XLinkCoreDevice setMacAddress(String macAddress) {
        mMacPidHelper.setMacAddress(macAddress);
        return this;
    }

    /**
     * The tag comes from the helper; this class offers no setter for it, and copy is the only
     * place here that writes it directly.
     */
    @Override
    public String getDeviceTag() {
        return this.mMacPidHelper.getDeviceTag();
    }

    @Override
    public int getDeviceId() {
        return this.mDeviceId;
    }

    @Override
    public XLinkCoreDevice setDeviceId(int deviceId) {
        this.mDeviceId = deviceId;
        return this;
    }

    @Override
    public String getDeviceName() {
        return this.mDeviceName;
    }

    @Override
    public XLinkCoreDevice setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
        return this;
    }

    @Override
    public boolean isActive() {
        return this.mIsActive;
    }

    @Override
    public XLinkCoreDevice setIsActive(boolean active) {
        this.mIsActive = active;
        return this;
    }

    @Override
    public String getActiveDate() {
        return this.mActiveDate;
    }

    @Override
    public XLinkCoreDevice setActiveDate(String activeDate) {
        this.mActiveDate = activeDate;
        return this;
    }

    @Override
    public boolean isOnline() {
        return this.mIsOnline;
    }

    @Override
    public XLinkCoreDevice setIsOnline(boolean online) {
        this.mIsOnline = online;
        return this;
    }

    @Override
    public String getLastLogin() {
        return this.mLastLogin;
    }

    @Override
    public XLinkCoreDevice setLastLogin(String lastLogin) {
        this.mLastLogin = lastLogin;
        return this;
    }

    @Override
    public String getActiveCode() {
        return this.mActiveCode;
    }

    @Override
    public XLinkCoreDevice setActiveCode(String activeCode) {
        this.mActiveCode = activeCode;
        return this;
    }

    @Override
    public String getAuthorizeCode() {
        return this.mAuthorizeCode;
    }

    @Override
    public XLinkCoreDevice setAuthorizeCode(String authorizeCode) {
        this.mAuthorizeCode = authorizeCode;
        return this;
    }

    @Override
    public String getMcuMod() {
        return this.mMcuMod;
    }

    @Override
    public XLinkCoreDevice setMcuMod(String mcuMod) {
        this.mMcuMod = mcuMod;
        return this;
    }

    @Override
    public String getMcuVersion() {
        return this.mMcuVersion;
    }

    @Override
    public XLinkCoreDevice setMcuVersion(String mcuVersion) {
        this.mMcuVersion = mcuVersion;
        return this;
    }

    @Override
    public String getFirmwareMod() {
        return this.mFirmwareMod;
    }

    @Override
    public XLinkCoreDevice setFirmwareMod(String firmwareMod) {
        this.mFirmwareMod = firmwareMod;
        return this;
    }

    @Override
    public String getFirmwareVersion() {
        return this.mFirmwareVersion;
    }

    @Override
    public XLinkCoreDevice setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
        return this;
    }

    @Override
    public int getRole() {
        return this.mRole;
    }

    @Override
    public XLinkCoreDevice setRole(int role) {
        this.mRole = role;
        return this;
    }

    @Override
    public String getAuthority() {
        return this.mAuthority;
    }

    @Override
    public XLinkCoreDevice setAuthority(String authority) {
        this.mAuthority = authority;
        return this;
    }

    @Override
    public String getSN() {
        return this.mSN;
    }

    @Override
    public XLinkCoreDevice setSN(String sn) {
        this.mSN = sn;
        return this;
    }

    @Override
    public int getSubscriptionSource() {
        return this.mSubscriptionSource;
    }

    @Override
    public XLinkCoreDevice setSubscriptionSource(int subscriptionSource) {
        this.mSubscriptionSource = subscriptionSource;
        return this;
    }

    @Override
    public String getSubscribedDate() {
        return this.mSubscribedDate;
    }

    @Override
    public XLinkCoreDevice setSubscribedDate(String subscribedDate) {
        this.mSubscribedDate = subscribedDate;
        return this;
    }

    @Override
    public String getSoftInitDate() {
        return this.mSoftInitDate;
    }

    @Override
    public XLinkCoreDevice setSoftIniDate(String softInitDate) {
        this.mSoftInitDate = softInitDate;
        return this;
    }

    @Override
    public boolean isGatewayDevice() {
        return mIsGatewayDevice;
    }

    @Override
    public XLinkCoreDevice setIsGatewayDevice(boolean isGatewayDevice) {
        this.mIsGatewayDevice = isGatewayDevice;
        return this;
    }

    @Override
    public int getGatewayId() {
        return this.mGatewayId;
    }

    @Override
    public XLinkCoreDevice setGatewayId(int gatewayId) {
        this.mGatewayId = gatewayId;
        return this;
    }

    /**
     * mDeviceId is copied whatever value copyId holds.
     */
    @Override
    public void copy(XLinkCoreDevice dest, XLinkCoreDevice src, boolean copyId) {
        dest.mWifiVersion = src.mWifiVersion;
        dest.mProtocolVersion = src.mProtocolVersion;
        dest.mDeviceType = src.mDeviceType;
        dest.mBound = src.mBound;
        dest.mMaxKeyExchangeParamLength = src.mMaxKeyExchangeParamLength;
        dest.mSuppertedEncryptType = src.mSuppertedEncryptType;
        dest.mDHType = src.mDHType;
        // Shares the array reference, so afterwards both devices see the same flag bytes.
        dest.mSupportedFlag = src.mSupportedFlag;

        dest.mDeviceId = src.mDeviceId;
        dest.mDeviceName = src.mDeviceName;
        dest.mIsActive = src.mIsActive;
        dest.mActiveDate = src.mActiveDate;
        dest.mIsOnline = src.mIsOnline;
        dest.mLastLogin = src.mLastLogin;
        dest.mActiveCode = src.mActiveCode;
        dest.mAuthorizeCode = src.mAuthorizeCode;
        dest.mMcuMod = src.mMcuMod;
        dest.mMcuVersion = src.mMcuVersion;
        dest.mFirmwareMod = src.mFirmwareMod;
        dest.mFirmwareVersion = src.mFirmwareVersion;
        dest.mRole = src.mRole;
        dest.mAuthority = src.mAuthority;
        dest.mSN = src.mSN;
        dest.mSubscriptionSource = src.mSubscriptionSource;
        dest.mSubscribedDate = src.mSubscribedDate;
        dest.mSoftInitDate = src.mSoftInitDate;
        dest.mIsGatewayDevice = src.mIsGatewayDevice;
        dest.mGatewayId = src.mGatewayId;

        // Helper fields are assigned directly, which carries mDeviceTag across even though the
        // helper is reached only through getters elsewhere in this class.
        dest.mMacPidHelper.mMac = src.mMacPidHelper.mMac;
        dest.mMacPidHelper.mMacAddress = src.mMacPidHelper.mMacAddress;
        dest.mMacPidHelper.mProductId = src.mMacPidHelper.mProductId;
        dest.mMacPidHelper.mDeviceTag = src.mMacPidHelper.mDeviceTag;
    }


    @Override
    public XLinkCoreDevice generateInstance(JSONObject json) {
        XLinkCoreDevice device = new XLinkCoreDevice();
        // A null object yields a device with all default values and registers no pairing session.
        if (json == null) {
            return device;
        }

        device.mSubscribedDate = json.optString(JSON_FIELD_SUBSCRIBE_DATE);

        // The true argument is passed as the fallback, whereas is_online below goes through
        // optBoolean.
        device.mIsActive = CommonUtil.convertObject2Boolean(json.opt(JSON_FIELD_IS_ACTIVE), true);
        device.mRole = json.optInt(JSON_FIELD_ROLE);
        device.mLastLogin = json.optString(JSON_FIELD_LAST_LOGIN);
        device.mFirmwareMod = json.optString(JSON_FIELD_FIRMWARE_MOD);
        device.mActiveCode = json.optString(JSON_FIELD_ACTIVE_CODE);
        device.mActiveDate = json.optString(JSON_FIELD_ACTIVE_DATE);

        device.mIsOnline = json.optBoolean(JSON_FIELD_IS_ONLINE);
        device.mMcuVersion = json.optString(JSON_FIELD_MCU_VERSION);
        device.mFirmwareVersion = json.optString(JSON_FIELD_FIRMWARE_VERSION);
        device.mSubscriptionSource = json.optInt(JSON_FIELD_SOURCE);
        device.mMcuMod = json.optString(JSON_FIELD_MCU_MOD);
        device.mDeviceName = json.optString(JSON_FIELD_NAME);
        device.mAuthorizeCode = json.optString(JSON_FIELD_AUTHORIZE_CODE);
        device.mDeviceId = json.optInt(JSON_FIELD_ID);
        device.mAuthority = json.optString(JSON_FIELD_AUTHORITY);
        device.mSoftInitDate = json.optString(JSON_FIELD_SOFT_INIT_DATE);
        device.mSN = json.optString(JSON_FIELD_SN);
        // The flag is stored in JSON as hex text and decoded with hexToBytes.
        device.mSupportedFlag = ByteUtil.hexToBytes(json.optString(JSON_FIELD_SUPPORT_FLAG));
        device.mIsGatewayDevice = json.optBoolean(JSON_FIELD_IS_GATEAWY_DEVICE);
        device.mGatewayId = json.optInt(JSON_FIELD_GATEWAY_ID);

        // mac and product_id are the only keys read with getString rather than an opt variant, and
        // the MAC must be set here because the pairing block below keys its session by
        // getMacAddress.
        device.setMacAddress(json.getString(JSON_FIELD_MAC));
        device.setProductId(json.getString(JSON_FIELD_PRODUCT_ID));

        //  设置PairingId与PairingKey
        String pairingId = json.optString(JSON_FIELD_PAIRING_ID);
        // Parsing is not a pure read: when both values are present, building the instance also
        // creates a session in the manager singleton.
        String pairingKey = json.optString(JSON_FIELD_PAIRING_KEY);
        if (StringUtil.isAllNotEmpty(pairingId, pairingKey)) {
            // Integer.parseInt throws NumberFormatException when pairing_id is not a decimal
            // integer; the parsed int is then reduced to a short with intSubLastShort.
            short pairingIdValue = ByteUtil.intSubLastShort(Integer.parseInt(pairingId));
            byte[] pairingKeyValue = ByteUtil.hexToBytes(pairingKey);
            XLinkCoreDeviceManager.getInstance().generatePairingSessionForCloud(device.getMacAddress(), pairingIdValue, pairingKeyValue);
        }

        return device;
    }

    @Override
    public boolean isFieldEquals(XLinkCoreDevice object) {
        // Compares only the MAC/product-id helper, matching equals and generateHashCode.
        return object.mMacPidHelper.equals(mMacPidHelper);
    }

    @Override
    public int generateHashCode(int initialHashCode) {
        return mMacPidHelper.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // isClassEquals checks o against this class before the cast, so a subclass instance is not
        // treated as equal.
        if (CommonUtil.isClassEquals(getClass(), o)) {
            XLinkCoreDevice object = (XLinkCoreDevice) o;
            return mMacPidHelper.equals(object.mMacPidHelper);
        } else {
            return false;
        }
    }

    /**
     * Overlays identity and protocol fields from reader and leaves the cloud fields (name, online
     * state, dates, codes and so on) untouched; passing this or null does nothing.
     */
    public void mergeWithCoreDevice(XLinkCoreDevice reader) {
        if (reader == this || reader == null) {
            return;
        }

        this.mMacPidHelper.setMac(reader.mMacPidHelper.getMac());
        this.mMacPidHelper.setProductId(reader.mMacPidHelper.getProductId());
        this.setDeviceType(reader.getDeviceType());
        this.setBound(reader.isBound());
        this.setProtocolVersion(reader.getProtocolVersion());
        this.setMaxKeyExchangeParamLength(reader.getMaxKeyExchangeParamLength());
        this.setSuppertedEncryptType(reader.getSuppertedEncryptType());
        this.setSupportedFlag(reader.getSupportedFlag());
        this.setDHType(reader.getDHType());

        //  仅在设备ID有效时覆盖
        if (reader.getDeviceId() != 0) {
            this.setDeviceId(reader.getDeviceId());
        }
    }

    @Override
    public void putJson(JsonBuilder builder) {
        // The pairing session is looked up by MAC address, so a device whose MAC is not yet set
        // writes whatever the helper returns for that address.
        int sessionId = ByteUtil.unshortToInt(CoreDeviceHelper.getPairingSessionId(getMacAddress()));
        byte[] sessionKey = CoreDeviceHelper.getPairingSessionKey(getMacAddress());
        // Most values go through wrapEmptyString, while mac and product_id are written as the
        // helper returns them and the pairing key is hex-encoded.
        builder.put(JSON_FIELD_SUBSCRIBE_DATE, StringUtil.wrapEmptyString(mSubscribedDate))
                .put(JSON_FIELD_IS_ACTIVE, StringUtil.wrapEmptyString(mIsActive))
                .put(JSON_FIELD_ROLE, StringUtil.wrapEmptyString(mRole))
                .put(JSON_FIELD_LAST_LOGIN, StringUtil.wrapEmptyString(mLastLogin))
                .put(JSON_FIELD_FIRMWARE_MOD, StringUtil.wrapEmptyString(mFirmwareMod))
                .put(JSON_FIELD_ACTIVE_CODE, StringUtil.wrapEmptyString(mActiveCode))
                .put(JSON_FIELD_ACTIVE_DATE, StringUtil.wrapEmptyString(mActiveDate))
                .put(JSON_FIELD_IS_ONLINE, StringUtil.wrapEmptyString(mIsOnline))
                .put(JSON_FIELD_MCU_VERSION, StringUtil.wrapEmptyString(mMcuVersion))
                .put(JSON_FIELD_FIRMWARE_VERSION, StringUtil.wrapEmptyString(mFirmwareVersion))
                .put(JSON_FIELD_SOURCE, StringUtil.wrapEmptyString(mSubscriptionSource))
                .put(JSON_FIELD_MAC, mMacPidHelper.getMacAddress())
                .put(JSON_FIELD_MCU_MOD, StringUtil.wrapEmptyString(mMcuMod))
                .put(JSON_FIELD_PRODUCT_ID, mMacPidHelper.getProductId())
                .put(JSON_FIELD_NAME, StringUtil.wrapEmptyString(mDeviceName))
                .put(JSON_FIELD_AUTHORIZE_CODE, StringUtil.wrapEmptyString(mAuthorizeCode))
                .put(JSON_FIELD_ID, StringUtil.wrapEmptyString(mDeviceId))
                .put(JSON_FIELD_AUTHORITY, StringUtil.wrapEmptyString(mAuthority))
                .put(JSON_FIELD_SOFT_INIT_DATE, StringUtil.wrapEmptyString(mSoftInitDate))
                .put(JSON_FIELD_SN, StringUtil.wrapEmptyString(mSN))
                .put(JSON_FIELD_PAIRING_ID, StringUtil.wrapEmptyString(sessionId))
                .put(JSON_FIELD_PAIRING_KEY, ByteUtil.bytesToHex(sessionKey))
                .put(JSON_FIELD_SUPPORT_FLAG, StringUtil.wrapEmptyString(mSupportedFlag))
                .put(JSON_FIELD_IS_GATEAWY_DEVICE, StringUtil.wrapEmptyString(mIsGatewayDevice))
                .put(JSON_FIELD_GATEWAY_ID, StringUtil.wrapEmptyString(mGatewayId))

        ;
    }

    @Override
    public String toString() {
        // Starts from the putJson output and then adds three protocol fields that putJson does not
        // write.
        JsonBuilder jsonBuilder = new JsonBuilder();
        this.putJson(jsonBuilder);
        jsonBuilder.put("wifiVersion", StringUtil.wrapEmptyString(mWifiVersion))
                .put("maxKeyExchangeParamLength", StringUtil.wrapEmptyString(mMaxKeyExchangeParamLength))
                .put("supportedEncryptType", StringUtil.wrapEmptyString(mSuppertedEncryptType));
        return jsonBuilder.toString();
    }
}

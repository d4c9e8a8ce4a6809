/*
 * Nested enums that serve as field types in the request and response classes, for example a
 * device's authority, role and data point type. Each exposes getValue as its wire form. Some carry
 * a String per constant, some carry an int, and the rest return ordinal(). Apart from the value
 * field, no enum holds any state.
 */
package cn.aldevia.restful;

/**
 * The platform's enumerated fields. Each is sent and read as its value (see
 * json.ApplicationEnumJsonAdapter). Only the constants the code names are listed, so a value with no
 * constant reads as null; an enum with none yet gives its ordinal as value.
 */
public class XLinkRestfulEnum {

    /**
     * Written and read as "RW". DeviceApi's subscribed and shared devices and HomeApi's home
     * devices hold this type as their authority.
     */
    public enum DeviceAuthority {
        RW("RW");

        public String value;

        DeviceAuthority(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * With no constant there is no instance, so getValue cannot run yet. Once constants exist,
     * their declaration order sets the value: the first gives 0 and the second gives 1. Inserting
     * a constant in the middle therefore shifts every later value.
     */
    public enum Sort {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * Each value here equals the constant's ordinal; WECHAT is 4 either way. getValue returns the
     * explicit int, though, so reordering the constants leaves the wire values unchanged.
     * ShareDeviceRequest.openIdSource takes this type.
     */
    public enum UserSource {
        OTHER(0), ANDROID(1), QQ(2), FACEBOOK(3), WECHAT(4);

        public int value;

        UserSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum UserStatus {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * Values are language tags of the form language-REGION; EN_US gives "en-US".
     */
    public enum LocalLang {
        ZH_CN("zh-CN"), EN_US("en-US");

        public String value;

        LocalLang(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum OperateSystem {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum MessageType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum MessageInformType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * ShareDeviceRequest.mode takes this type, and QR_CODE is written as "qrcode".
     */
    public enum ShareMode {
        QR_CODE("qrcode");

        public String value;

        ShareMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ShareStatus {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum DeviceSubscribeRole {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum SubscribeSource {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * Values start at 1, so each is one above its ordinal: INT has ordinal 3 but value 4, and a
     * data point whose type is 4 reads as INT. A new constant needs an explicit value, because its
     * position does not set it. DeviceApi.DataPointsResponse.type holds this type.
     */
    public enum DataPointType {
        BOOLEAN(1), BYTE(2), SHORT(3), INT(4), FLOAT(5), STRING(6), BYTE_ARRAY(7), U_SHORT(8), U_INT(9);

        public int value;

        DataPointType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CreatorType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * UNKNOWN has value 0, which is also its ordinal.
     */
    public enum DataPointSource {
        UNKNOWN(0);

        public int value;

        DataPointSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum OwnerType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum NotifyType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum BroadcastMessageType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum BroadcastActionType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * The only constant gives "2.0".
     */
    public enum OauthVersion {
        V2_0("2.0");

        public String value;

        OauthVersion(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum HomeType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum HomeUserType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum InvitationStatus {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum InboxMessageType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum MessageCreatorType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum InvitationType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum PluginRole {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum StatisticFineness {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum StatisticMode {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * The open type and the notify type of a push message are separate enums. Once constants are
     * added, each numbers its own from 0.
     */
    public enum PushMessageOpenType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum PushMessageNotifyType {
        ;

        public int getValue() {
            return ordinal();
        }
    }
}

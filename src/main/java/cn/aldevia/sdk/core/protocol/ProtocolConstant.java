/*
 * Gathers the wire-level constants for local and cloud messaging: packet types, frame types,
 * protocol versions and MQTT topic templates with their placeholders. Static helpers fill the
 * {client_id}, {session_id}, {pairing_session_id}, {device_id} and {app_id} placeholders. They
 * also build broker URLs and client IDs, and check version numbers and the five-byte header tag.
 * Nothing here holds state; every helper is a pure function of its arguments and these constants.
 */
package cn.aldevia.sdk.core.protocol;

import cn.aldevia.sdk.common.StringUtil;

public class ProtocolConstant {

    /**
     * 当前MQTTClient支持的版本
     */
    public static final int MQTT_CLIENT_VERSION = 3;
    /**
     * mqtt默认keep alive时间
     */
    public static final short MQTT_DEFAULT_KEEP_ALIVE = 60;

    /*=======================================================================*/
    /* NOTE: XLINK header协议相关 */
    //一代协议版本
    public static final int XLINK_HEADER_PROTOCOL_VERSION_V1 = 0x01;
    //aes加密向量
    public static final byte[] SESSION_LOCAL_ENCRYPTION_AES_IV = new byte[]{0x41, 0x73, (byte) 0xF9, (byte) 0x89, (byte) 0xC2
            , 0x2E, (byte) 0xE6, 0x31, 0x1F, 0x4F,
            (byte) 0xC4, 0x55, 0x44, 0x7D, 0x77, (byte) 0xB6};
    /**
     * Holds the same sixteen byte values as the IV above but is a separate array, so comparing the
     * two needs Arrays.equals, not ==.
     */
    public static final byte[] XLINK_MAGIC = new byte[]{0x41, 0x73, (byte) 0xF9, (byte) 0x89, (byte) 0xC2
            , 0x2E, (byte) 0xE6, 0x31, 0x1F, 0x4F,
            (byte) 0xC4, 0x55, 0x44, 0x7D, 0x77, (byte) 0xB6};
    /**
     * Five bytes long; isXLinkHeaderPacket compares a payload's first five bytes against these, in
     * order.
     */
    public static final byte[] XLINK_HEADER_TAG_BYTES = new byte[]{0x78, 0x6C, 0x69, 0x6E, 0x6B};//xlink

    /*=======================================================================*/
    /* NOTE: XLINK字节流PACKET TYPE定义 */
    // 不加密包类型
    public static final short XLINK_PACKET_TYPE_LOCAL_DISCOVER_DEVICE = 0x0001;
    /**
     * Request and reply types here sit on consecutive values, such as discover 0x0001 and its
     * response 0x0002. These values overlap the local packet types further down, so a type number
     * means something only together with the packet family it came in.
     */
    public static final short XLINK_PACKET_TYPE_LOCAL_DISCOVER_DEVICE_RESPONSE = 0x0002;
    public static final short XLINK_PACKET_TYPE_LOCAL_REQUEST_CONNECT_DEVICE = 0x0003;
    public static final short XLINK_PACKET_TYPE_LOCAL_DEVICE_NOTIFY = 0x0004;
    public static final short XLINK_PACKET_TYPE_LOCAL_SEND_SUBCODE = 0x0005;
    public static final short XLINK_PACKET_TYPE_LOCAL_SEND_SUBCODE_RESULT = 0x0006;
    public static final short XLINK_PACKET_TYPE_LOCAL_SUBCODE_STATE = 0x0007;

    //设备发现包帧类型
    // 发现时提供的是PID和MAC
    public static final byte XLINK_FRAME_TYPE_DISCOVER_PID_AND_MAC = 0x01;
    // 发现时只提供PID
    public static final byte XLINK_FRAME_TYPE_DISCOVER_PID_ONLY = 0x02;

    //设备发现包的DISCOVER framePayload的帧类型
    public static final byte XLINK_FRAME_TYPE_DISOCVER_RESPONSE_DEV_INFO = 0x01;

    // aes加密对应的枚举
    public static final String SESSION_LOCAL_ENCRYPTION_ALGORITHM_AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding";

    /* NOTE: XLINK字节流PACKET TYPE定义结束 */
    /*=======================================================================*/

    /*=======================================================================*/
    /* NOTE: XLINK PROTOCOL定义 */
    public static final byte PACKET_PROTOCOL_VERSION_V1 = 1;
    /**
     * Protocol versions run 1 to 6 as bytes, matching the byte that ProtocolInterceptor reports
     * and checks.
     */
    public static final byte PACKET_PROTOCOL_VERSION_V2 = 2;
    public static final byte PACKET_PROTOCOL_VERSION_V3 = 3;
    public static final byte PACKET_PROTOCOL_VERSION_V4 = 4;
    public static final byte PACKET_PROTOCOL_VERSION_V5 = 5;
    public static final byte PACKET_PROTOCOL_VERSION_V6 = 6;
    /*=======================================================================*/
    /* NOTE: XLINK PACKET TYPE定义 */

    //local
    //device info
    public static final short PACKET_TYPE_LOCAL_DEVICE_INFO_GET = 0x0001;
    /**
     * Each local result type is its request type plus one, for example 0x0001 and 0x0002.
     */
    public static final short PACKET_TYPE_LOCAL_DEVICE_INFO_GET_RESULT = 0x0002;
    //probe
    public static final short PACKET_TYPE_LOCAL_PROBE = 0x0066;
    /**
     * Probe 0x0066/0x0067, app event 0x0068 and device event 0x0069 sit in a block apart from the
     * low-numbered local types.
     */
    public static final short PACKET_TYPE_LOCAL_PROBE_RESULT = 0x0067;
    //pair
    public static final short PACKET_TYPE_LOCAL_PAIRING_HANDSHAKE = 0x0003;
    /**
     * Pairing is two round trips: handshake 0x0003 with reply 0x0004, then pairing 0x0005 with
     * reply 0x0006.
     */
    public static final short PACKET_TYPE_LOCAL_PAIRING_HANDSHAKE_RESULT = 0x0004;
    public static final short PACKET_TYPE_LOCAL_PAIRING = 0x0005;
    public static final short PACKET_TYPE_LOCAL_PAIRING_RESULT = 0x0006;
    //disconnect
    public static final short PACKET_TYPE_LOCAL_DISCONNECT = 0x0007;
    //session handshake
    public static final short PACKET_TYPE_LOCAL_SESSION_HANDSHAKE = 0x0008;
    /**
     * The handshake reply again follows its request by one, 0x0008 then 0x0009.
     */
    public static final short PACKET_TYPE_LOCAL_SESSION_HANDSHAKE_RESULT = 0x0009;
    //reset
    public static final short PACKET_TYPE_LOCAL_RESET = 0x000A;
    //sync
    public static final short PACKET_TYPE_LOCAL_SYNC = 0x000B;
    //data point set
    public static final short PACKET_TYPE_LOCAL_DATA_POINT_SET = 0x000C;
    /**
     * 0x000C set with reply 0x000D, followed by 0x000E get with reply 0x000F, keeps the
     * request-plus-one pattern.
     */
    public static final short PACKET_TYPE_LOCAL_DATA_POINT_SET_RESULT = 0x000D;
    //data point get
    public static final short PACKET_TYPE_LOCAL_DATA_POINT_GET = 0x000E;
    public static final short PACKET_TYPE_LOCAL_DATA_POINT_GET_RESULT = 0x000F;
    // ticket get
    public static final short PACKET_TYPE_LOCAL_TICKET_GET = 0x0010;
    /**
     * 0x0010 ticket get and 0x0011 reply close the low local block.
     */
    public static final short PACKET_TYPE_LOCAL_TICKET_GET_RESULT = 0x0011;
    //device event
    public static final short PACKET_TYPE_LOCAL_DEVICE_EVENT = 0x0069;
    //app data
    public static final short PACKET_TYPE_LOCAL_APP_EVENT = 0x0068;

    //factory test
    public static final short PACKET_TYPE_LOCAL_FACTORY_TEST = 0x007F;

    //cloud
    public static final short PACKET_TYPE_CLOUD_SYNC = 0x0006;
    /**
     * Cloud types reuse numbers the local ones already hold; 0x0006 is both cloud sync and local
     * pairing result. The transport decides which meaning applies.
     */
    public static final short PACKET_TYPE_CLOUD_DATA_POINT_SET = 0x0007;
    public static final short PACKET_TYPE_CLOUD_DATA_POINT_SET_RESULT = 0x0008;
    public static final short PACKET_TYPE_CLOUD_DATA_POINT_GET = 0x0009;
    public static final short PACKET_TYPE_CLOUD_DATA_POINT_GET_RESULT = 0x000A;
    //app offline
    public static final short PACKET_TYPE_CLOUD_APP_OFFLINE = 0x000B;
    //notify event
    public static final short PACKET_TYPE_CLOUD_NOTIFY_EVENT = 0x000D;
    // sys event;
    public static final short PACKET_TYPE_CLOUD_SYS_EVENT = 0x000E;
    //subscription to mobile
    public static final short PACKET_TYPE_CLOUD_SUBSCRIPTION = 0x000F;
    /**
     * Cloud subscription reply is its request plus one, 0x000F then 0x0010.
     */
    public static final short PACKET_TYPE_CLOUD_SUBSCRIPTION_RESULT = 0x0010;
    //ticket get
    public static final short PACKET_TYPE_CLOUD_TICKET_GET = 0x0015;
    /**
     * 0x0015 and 0x0016 continue the request-plus-one pattern for cloud ticket get.
     */
    public static final short PACKET_TYPE_CLOUD_TICKET_GET_RESULT = 0x0016;
    //probe device
    public static final short PACKET_TYPE_CLOUD_PROBE = 0x0020;
    /**
     * Cloud probe 0x0020/0x0021 differs from local probe 0x0066/0x0067, so the two cannot share a
     * type switch.
     */
    public static final short PACKET_TYPE_CLOUD_PROBE_RESULT = 0x0021;
    // device state
    public static final short PACKET_TYPE_CLOUD_DEVICE_STATE = 0x0022;

    // request subcode
    public static final short PACKET_TYPE_CLOUD_REQUEST_SUBCODE = 0x0026;
    /**
     * Sub-code request 0x0026 is answered by 0x0027; the sub-code state push below is 0x0029.
     */
    public static final short PACKET_TYPE_CLOUD_REQUSET_SUBCODE_RESULT = 0x0027;

    // device subcode state
    public static final short PACKET_TYPE_CLOUD_SUBCODE_STATE = 0x0029;

    /*=======================================================================*/
    /* NOTE: XLINK PROTOCOL 帧类型定义 */
    //local
    //tlv type
    public static final byte FRAME_TYPE_KEY_EXCAHNGE_METHOD = 0x01;
    /**
     * These TLV frame types only have meaning inside their packet; 0x01 also appears below as the
     * topic ID range frame and a firmware frame type.
     */
    public static final byte FRAME_TYPE_KEY_EXCHANGE_P_PARAM_LENGTH = 0x02;
    public static final byte FRAME_TYPE_ENCYPTION = 0x03;
    public static final byte FRAME_TYPE_SUPPROT_FLAGS = 0x06;

    /**
     * Shares value 0x01 with the key exchange method frame; a parser tells them apart only by the
     * enclosing packet type.
     */
    public static final byte FRAME_TYPE_LOCAL_TOPIC_ID_RANGE = 0x01;

    // subscription
    // 标记设备是否支持子码
    public static final byte SUPPORT_FLAG_SUBSCRIPTION_NORMAL = 0x00;
    /**
     * 0x00 marks plain subscription and 0x01 marks sub-code support.
     */
    public static final byte SUPPORT_FLAG_SUBSCRIPTION_SUBCODE = 0x01;

    //firmware
    public static final byte FRAME_TYPE_LOCAL_FIRMWARE_TRIGGER_UPGRADE = 0x01;
    /**
     * Trigger upgrade and check upgrade task both use 0x01; the check task result and the upgrade
     * result report both use 0x02. The values 0x01 to 0x03 match XLinkDeviceEvent's type
     * constants.
     */
    public static final byte FRAME_TYPE_LOCAL_FIRMWARE_CHECK_UPGRADE_TASK = 0x01;
    public static final byte FRAME_TYPE_LOCAL_FIRMWARE_CHECK_UPGRADE_TASK_RESULT = 0x02;
    public static final byte FRAME_TYPE_LOCAL_FIRMWARE_REPORT_UPGRADE_RESULT = 0x02;
    public static final byte FRAME_TYPE_LOCAL_FIRMWARE_REPORT_VERSION = 0x03;

    /* NOTE: XLINK PROTOCOL 帧类型定义结束 */

    //topic type
    public static final String TOPIC_TYPE_CLIENT = "TOPIC_TYPE_CLIENT";
    public static final String TOPIC_TYPE_SESSION = "TOPIC_TYPE_SESSION";
    /**
     * Plain label strings that name which placeholder a topic uses; they are not topics
     * themselves.
     */
    public static final String TOPIC_TYPE_CLIENT_INFO = "TOPIC_TYPE_CLIENT_INFO";
    public static final String TOPIC_TYPE_PAIRING = "TOPIC_TYPE_PAIRING";
    /*=======================================================================*/
    /* NOTE: topic定义 */
    //mobile -> device
    //cloud notify event
    public static final String PACKET_MQTT_TOPIC_CLOUD_NOTIFY_EVENT_SHORT = "$d/{app_id}";
    //cloud sys event
    public static final String PACKET_MQTT_TOPIC_CLOUD_SYS_EVENT_SHORT = "$e";
    // subscribe devices notification
    public static final String PACKET_MQTT_TOPIC_CLOUD_SUBSCRIBE_DEVICE_SHORT = "$f";
    // subscribe device result
    public static final String PACKET_MQTT_TOPIC_CLOUD_SUBSCRIBE_DEVICE_RESULT_SHORT = "$g/{app_id}";
    //cloud app offline
    public static final String PACKET_MQTT_TOPIC_CLOUD_OFFLINE_SHORT = "$b/{app_id}";

    //DATA POINT        PUBLISH COMMAND:$7/<device_id>     RETURN TOPIC:$8/<device_id>
    //DATAPOINT SYNC    PUBALISH COMMAND:$6/<device_id>
    //当前设备控制的topic
    public static final String PACKET_MQTT_TOPIC_CLOUD_DATA_POINT_SET_SHORT = "$7/{device_id}";
    //当前设备同步的topic
    public static final String PACKET_MQTT_TOPIC_CLOUD_DATA_POINT_SYNC_SHORT = "$6/{device_id}";
    //当前设备控制的结果topic
    public static final String PACKET_MQTT_TOPIC_CLOUD_DATA_POINT_SET_RESULT_SHORT = "$8/{device_id}";

    //DATA POINT        PUBLISH COMMAND:$9/<device_id>    RETURN TOPIC:$a/<device_id>
    public static final String PACKET_MQTT_TOPIC_CLOUD_DATA_POINT_GET_SHORT = "$9/{device_id}";
    /**
     * Cloud short topics are filled by buildDeviceTopic or buildAppTopic;
     * buildDeviceTopic(PACKET_MQTT_TOPIC_CLOUD_DATA_POINT_GET_SHORT, 1234) gives "$9/1234".
     */
    public static final String PACKET_MQTT_TOPIC_CLOUD_DATA_POINT_GET_RESULT_SHORT = "$a/{device_id}";

    //ticket get
    public static final String PACKET_MQTT_TOPIC_CLOUD_TICKET_GET_SHORT = "$l/{device_id}";
    /**
     * Request and result topics use separate letters, $l and $m here, so one subscription never
     * receives its own requests.
     */
    public static final String PACKET_MQTT_TOPIC_CLOUD_TICKET_GET_RESULT_SHORT = "$m/{device_id}";
    //probe
    public static final String PACKET_MQTT_TOPIC_CLOUD_PROBE_SHORT = "$w/{device_id}";
    /**
     * Probe goes out on $w and comes back on $x for the same device ID.
     */
    public static final String PACKET_MQTT_TOPIC_CLOUD_PROBE_RESULT_SHORT = "$x/{device_id}";

    //device -> mobile
    //device state
    public static final String PACKET_MQTT_TOPIC_CLOUD_DEVICE_STATE_SHORT = "$y/{device_id}";

    //request subcode
    public static final String PACKET_MQTT_TOPIC_CLOUD_SUBCODE_REQUEST = "$a1/{app_id}";
    // subcode result
    public static final String PACKET_MQTT_TOPIC_CLOUD_SUBCODE_REQUEST_RESULT = "$a2/{app_id}";
    // subcode state topic
    public static final String PACKET_MQTT_TOPIC_CLOUD_SUBCODE_STATE = "$a4/{app_id}";

    //client GET: $xlink/device/{client_id}/info/get  RETURN TOPIC:$xlink/device/{client_id}/info/get/result
    public static final String PACKET_MQTT_TOPIC_LOCAL_DEVICE_INFO = "$xlink/device/{client_id}/info/get";
    /**
     * Filled by buildClientTopic, which lowercases the ID: client "AB12" gives
     * "$xlink/device/ab12/info/get".
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_DEVICE_INFO_RESULT = "$xlink/device/{client_id}/info/get/result";
    //local control client PRODUCTION TEST
    public static final String PACKET_MQTT_TOPIC_LOCAL_FACTORY_TEST = "$xlink/device/{client_id}/production/test";
    //probe device
    public static final String PACKET_MQTT_TOPIC_LOCAL_PROBE = "$xlink/device/{session_id}/probe";
    /**
     * Session topics are filled by buildSessionTopic, which also lowercases its ID.
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_PROBE_RESULT = "$xlink/device/{session_id}/probe/result";
    //data point
    public static final String PACKET_MQTT_TOPIC_LOCAL_DATA_POINT_SET = "$xlink/device/{session_id}/datapoint/set";
    /**
     * Each result topic is its request topic with "/result" appended.
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_DATA_POINT_SET_RESULT = "$xlink/device/{session_id}/datapoint/set/result";
    public static final String PACKET_MQTT_TOPIC_LOCAL_DATA_POINT_SYNC = "$xlink/device/{session_id}/datapoint/sync";
    public static final String PACKET_MQTT_TOPIC_LOCAL_DATA_POINT_GET = "$xlink/device/{session_id}/datapoint/get";
    public static final String PACKET_MQTT_TOPIC_LOCAL_DATA_POINT_GET_RESULT = "$xlink/device/{session_id}/datapoint/get/result";
    //pairing
    public static final String PACKET_MQTT_TOPIC_LOCAL_PAIRING_HANDSHAKE = "$xlink/device/{client_id}/pairing/handshake";
    /**
     * The handshake is addressed by client ID, but the pairing step that follows uses the pairing
     * session ID filled by buildPairingSessionTopic.
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_PAIRING_HANDSHAKE_RESULT = "$xlink/device/{client_id}/pairing/handshake/result";
    public static final String PACKET_MQTT_TOPIC_LOCAL_PAIRING = "$xlink/device/{pairing_session_id}/pairing";
    /**
     * Result topic for the pairing step, under the same pairing session ID.
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_PAIRING_RESULT = "$xlink/device/{pairing_session_id}/pairing/result";
    //disconnect
    public static final String PACKET_MQTT_TOPIC_LOCAL_DISCONNECT = "$xlink/device/{client_id}/disconnect";
    //session handshake
    public static final String PACKET_MQTT_TOPIC_LOCAL_SESSION_HANDSHAKE = "$xlink/device/{client_id}/session/handshake";
    /**
     * Session handshake keeps the client ID; later traffic moves to {session_id} topics.
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_SESSION_HANDSHAKE_RESULT = "$xlink/device/{client_id}/session/handshake/result";
    //session result
    public static final String PACKET_MQTT_TOPIC_LOCAL_DEVICE_RESULT = "$xlink/device/{session_id}/session/result";
    /**
     * Reset has no result topic of its own.
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_RESET = "$xlink/device/{session_id}/reset";
    //device event
    public static final String PACKET_MQTT_TOPIC_LOCAL_DEVICE_EVENT = "$xlink/device/{session_id}/device/event";
    /**
     * App events and device events share the session prefix but differ in their last two segments.
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_APP_EVENT = "$xlink/device/{session_id}/app/event";
    //ticket get
    public static final String PACKET_MQTT_TOPIC_LOCAL_TICKET_GET = "$xlink/device/{session_id}/ticket/get";
    /**
     * Ticket get and its result use the session ID, like the data point topics.
     */
    public static final String PACKET_MQTT_TOPIC_LOCAL_TICKET_GET_RESULT = "$xlink/device/{session_id}/ticket/get/result";

    //local control client
    public static final String PACKET_MQTT_TOPIC_LOCAL_CLIENT_RESULT = "$xlink/device/{client_id}/client/result";

    /**
     * 当前MQTTClient支持的版本
     */
    public static final int[] SUPPORTED_MQTT_CLIENT_VERSIONS = new int[]{
            1,
            2,
            ProtocolConstant.MQTT_CLIENT_VERSION};
    /**
     * Placeholder texts must match the braces in the templates exactly, or String.replace leaves
     * the template unchanged.
     */
    public static final String TOPIC_CLIENT_PLACE_HOLDER = "{client_id}";
    public static final String TOPIC_SESSION_PLACE_HOLDER = "{session_id}";
    //session topic incrementation offset
    public static final int TOPIC_ID_SESSION_DEVICE_RESET_INCREMENT = 1;
    /**
     * Offsets run 1 through 13 with no gaps or repeats, one per session topic kind, so adding a
     * kind means taking 14.
     */
    public static final int TOPIC_ID_SESSION_DEVICE_DP_SYNC_INCREMENT = 2;
    public static final int TOPIC_ID_SESSION_DEVICE_DP_SET_INCREMENT = 3;
    public static final int TOPIC_ID_SESSION_DEVICE_DP_GET_INCREMENT = 4;
    public static final int TOPIC_ID_SESSION_DEVICE_TICKET_GET_INCREMENT = 5;
    public static final int TOPIC_ID_SESSION_DEVICE_RESULT_INCREMENT = 6;
    public static final int TOPIC_ID_SESSION_DEVICE_DP_SET_RESULT_INCREMENT = 7;
    public static final int TOPIC_ID_SESSION_DEVICE_DP_GET_RESULT_INCREMENT = 8;
    public static final int TOPIC_ID_SESSION_DEVICE_TICKET_GET_RESULT_INCREMENT = 9;
    public static final int TOPIC_ID_SESSION_DEVICE_PROBE_INCREMENT = 10;
    public static final int TOPIC_ID_SESSION_DEVICE_PROBE_RESULT_INCREMENT = 11;
    public static final int TOPIC_ID_SESSION_APP_EVENT_INCREMENT = 12;
    public static final int TOPIC_ID_SESSION_DEVICE_EVENT_INCREMENT = 13;
    /**
     * Replaced with the decimal app ID by buildAppTopic.
     */
    public static final String TOPIC_APP_PLACE_HOLDER = "{app_id}";

    /*=======================================================================*/
    /* NOTE: Encryption定义 */
    //session crypto
    public static final int SESSION_LOCAL_ENCRYPTION_ALGORITHM_BASE = 0x10;
    /**
     * 0 means no encryption and 1 means AES-128-CBC, which pairs with the "AES/CBC/PKCS5Padding"
     * transformation above.
     */
    public static final int SESSION_LOCAL_ENCRYPTION_TYPE_NONE = 0;
    public static final int SESSION_LOCAL_ENCRYPTION_TYPE_AES_128_CBC = 1;
    /*=======================================================================*/
    public static final String TOPIC_DEVICE_PLACE_HOLDER = "{device_id}";
    /**
     * Replaced by the lowercased pairing session ID in buildPairingSessionTopic.
     */
    public static final String TOPIC_PAIRING_PLACE_HOLDER = "{pairing_session_id}";

    /*=======================================================================*/
    /* NOTE: UTILS */
    public static String buildClientTopic(String topic, String clientId) {
        // A null ID returns the template untouched, placeholder included; replace then swaps every
        // occurrence of the placeholder.
        if (clientId == null) {
            return topic;
        }
        // toLowerCase uses the default locale.
        return topic.replace(TOPIC_CLIENT_PLACE_HOLDER, clientId.toLowerCase());
    }

    public static String buildSessionTopic(String topic, String sessionId) {
        // Same null rule as buildClientTopic: the template comes back with {session_id} still in
        // it.
        if (sessionId == null) {
            return topic;
        }
        return topic.replace(TOPIC_SESSION_PLACE_HOLDER, sessionId.toLowerCase());
    }

    public static String buildDeviceTopic(String topic, int deviceId) {
        // An int cannot be null, so there is no guard; a negative ID comes out with a minus sign,
        // as in "$7/-5".
        return topic.replace(TOPIC_DEVICE_PLACE_HOLDER, Integer.toString(deviceId));
    }

    public static String buildPairingSessionTopic(String topic, String pairingSessionId) {
        // A null pairing session ID also leaves the placeholder in place.
        if (pairingSessionId == null) {
            return topic;
        }
        return topic.replace(TOPIC_PAIRING_PLACE_HOLDER, pairingSessionId.toLowerCase());
    }

    public static String buildAppTopic(String topic, int appId) {
        // The app ID is written in decimal, for example buildAppTopic("$d/{app_id}", 7) gives
        // "$d/7".
        return topic.replace(TOPIC_APP_PLACE_HOLDER, Integer.toString(appId));
    }

    public static String generateFormatHost(boolean isSSL, String host, int port) {
        if (isSSL) {
            return "ssl://" + host + ":" + port;
        }
        return "tcp://" + host + ":" + port;
    }

    /**
     * 生成符合XLink标准的mqtt client ID
     * 协议如下：
     * X表示规范ID
     * A表示ACCOUNT的类型
     * V表示当前正在使用的协议版本
     * RES表示标识ID（为空时省略）
     *
     * @param protocolVersion 当前正在使用的协议版本
     * @param resID           标识ID
     * @return mqtt clientID
     */
    public static String generateMQTTClientId(int protocolVersion, String resID) {
        // The 16 is only an initial capacity; the builder grows as needed. Example: version 3 with
        // resID "abc" gives "X:APP;A:4;V:3;RES:abc;".
        StringBuilder sb = new StringBuilder(16);
        sb.append("X:APP");
        sb.append(";A:").append(4);
        sb.append(";V:").append(protocolVersion);
        // When StringUtil.isEmpty reports resID empty, the RES part is dropped, giving
        // "X:APP;A:4;V:3;"; the trailing ';' is still added.
        if (!StringUtil.isEmpty(resID)) {
            sb.append(";RES:").append(resID);
        }
        sb.append(';');

        return sb.toString();
    }

    /**
     * 判断当前mqtt客户端是否支持该protocol版本
     *
     * @param version 版本号
     * @return 版本在SUPPORTED_MQTT_CLIENT_VERSIONS中时返回true
     */
    public static boolean isSupportedMQTTClientVersion(int version) {
        // Linear scan over {1, 2, MQTT_CLIENT_VERSION}; raising that constant changes the third
        // accepted version, while 1 and 2 stay fixed.
        for (int item : SUPPORTED_MQTT_CLIENT_VERSIONS) {
            if (item == version) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断payload是否符合xlink头协议
     *
     * @param payload 数据
     * @return 以xlink标记开头且长度大于标记时返回true
     */
    public static boolean isXLinkHeaderPacket(byte[] payload) {
        // Length must be strictly greater than five, so a payload of only the tag returns false.
        // The null check comes first, so the index reads that follow never see a short or null
        // array.
        return payload != null
                && payload.length > XLINK_HEADER_TAG_BYTES.length
                && payload[0] == XLINK_HEADER_TAG_BYTES[0]
                && payload[1] == XLINK_HEADER_TAG_BYTES[1]
                && payload[2] == XLINK_HEADER_TAG_BYTES[2]
                && payload[3] == XLINK_HEADER_TAG_BYTES[3]
                && payload[4] == XLINK_HEADER_TAG_BYTES[4];
    }

    public static int getCurrentXlinkHeaderProtocolVersion() {
        // Always V1; this helper and the check below must change together if another header
        // version is added.
        return XLINK_HEADER_PROTOCOL_VERSION_V1;
    }

    /**
     * 判断当前xlink sdk是否支持该XLINK HEADER协议版本
     *
     * @param version 版本号
     * @return 是否支持
     */
    public static boolean isSupportedXlinkHeaderProtocolVersion(int version) {
        // Only version 1 passes; any other value, including 0, returns false.
        return XLINK_HEADER_PROTOCOL_VERSION_V1 == version;
    }
}

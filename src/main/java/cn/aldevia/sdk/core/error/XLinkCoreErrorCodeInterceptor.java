/*
 * Maps the SDK's integer result codes to a name-and-text description and marks some of them as
 * fatal, behind the ErrorCodeInterceptor interface. The constructor fills two collections once:
 * errorDescs, keyed by code, and fatalErrorCodes, a set of failure codes. No other code in the
 * class writes to either collection. containsErrorCode and getErrorDesc both read errorDescs.
 * isFatalErrorCode first applies a caller-supplied exclusion list and only then looks in
 * fatalErrorCodes. The two collections are independent, so a code that needs both a description
 * and fatal status must be added to each.
 */
package cn.aldevia.sdk.core.error;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.StringUtils;

/**
 * Holds no state beyond the two collections and needs no setup call. Once it is constructed, the
 * queries can be made in any order and any number of times, and they give the same answers as long
 * as no outside code changes the public collections.
 */
public final class XLinkCoreErrorCodeInterceptor implements ErrorCodeInterceptor {

    /**
     * Codes for which isFatalErrorCode answers true unless the caller excludes them. The field is
     * final, but the HashSet itself can be changed, so code holding the instance could add or
     * remove codes. The 64 is only a starting capacity; the constructor adds more than 64 codes,
     * so the set grows past it.
     */
    public final Set<Integer> fatalErrorCodes = new HashSet<>(64);

    /**
     * Lookup table from code to its XLinkErrorDesc, read by containsErrorCode and getErrorDesc.
     * Keys are boxed Integers, so an int argument is autoboxed and matched by value through
     * equals. This works for codes such as 4001001 that lie outside the small Integer cache. The
     * 512 is only a starting capacity, and the map grows once its entry count passes the load
     * limit.
     */
    public final Map<Integer, XLinkErrorDesc> errorDescs = new HashMap<>(512);

    /**
     * Registers all descriptions first and the fatal codes afterwards. The order of the two blocks
     * does not affect the queries, because neither collection is read during construction. If the
     * same key is written to the map twice, HashMap.put keeps the later value.
     */
    public XLinkCoreErrorCodeInterceptor() {
        // The one entry built inline. XLinkErrorDesc takes the constant-style name first and the
        // Chinese text second, the same pair that the StringUtils.put calls below pass as their
        // first two arguments. Success codes like this one get a description but are never added
        // to fatalErrorCodes.
        errorDescs.put(100400, new XLinkErrorDesc(
                "PAIRING_HANDSHAKE_LOCAL_SUCCESS", "本地配对握手成功"));
        // From here on, each call passes name, text, target map and code, in that order. This is
        // not the map's own key-then-value order. The name and the text are both Strings, so
        // swapping them would still compile; keep the order when adding entries. Group 1004xx
        // covers local pairing handshake results, and its failures 100401 to 100405 are all added
        // to fatalErrorCodes later.
        StringUtils.put("PAIRING_HANDSHAKE_LOCAL_FAIL_DH_PARAMS_INVALID", "本地配对握手DH参数不合法", errorDescs, 100401);
        StringUtils.put("PAIRING_HANDSHAKE_LOCAL_FAIL_TICKET_VERIFY", "本地Ticket验证失败(为空、不匹配)", errorDescs, 100402);
        StringUtils.put("PAIRING_HANDSHAKE_LOCAL_FAIL_PUBLIC_KEY_INVALID", "本地配对握手Public Key不合法", errorDescs, 100403);
        StringUtils.put("PAIRING_HANDSHAKE_LOCAL_FAIL_PIN_VERIFY", "本地PinCode验证失败(为空、不匹配)", errorDescs, 100404);
        StringUtils.put("PAIRING_HANDSHAKE_LOCAL_FAIL_DEVICE_NOT_READY", "设备不在配对状态", errorDescs, 100405);
        // Local pairing result: 100600 is success and 100601 means the pairing limit was reached.
        // Only 100601 is in the fatal set.
        StringUtils.put("PAIRING_LOCAL_SUCCESS", "本地配对成功", errorDescs, 100600);
        StringUtils.put("PAIRING_LOCAL_FAIL_REACH_PAIRING_LIMIT", "本地配对达到上限", errorDescs, 100601);
        // Local session handshake group 1009xx. 100900 is the success value, and 100901 to 100904
        // are all listed as fatal below.
        StringUtils.put("SESSION_HANDSHAKE_LOCAL_SUCCESS", "本地会话握手成功", errorDescs, 100900);
        StringUtils.put("SESSION_HANDSHAKE_LOCAL_FAIL_UNKNOWN_PAIRING_ID", "本地会话未知pairing id", errorDescs, 100901);
        StringUtils.put("SESSION_HANDSHAKE_LOCAL_FAIL_VERIFY", "本地会话验证失败", errorDescs, 100902);
        StringUtils.put("SESSION_HANDSHAKE_LOCAL_FAIL_DH_PARAMS_INVALID", "本地会话DH参数不合法", errorDescs, 100903);
        StringUtils.put("SESSION_HANDSHAKE_LOCAL_FAIL_PUBLIC_KEY_INVALID", "本地public key不合法", errorDescs, 100904);
        // Local set-datapoint results 1013xx: one success value followed by four failure variants,
        // each of which appears in fatalErrorCodes.
        StringUtils.put("SET_DATAPOINT_LOCAL_SUCCESS", "设置数据端点成功", errorDescs, 101300);
        StringUtils.put("SET_DATAPOINT_LOCAL_FAIL", "设置数据端点失败", errorDescs, 101301);
        StringUtils.put("SET_DATAPOINT_LOCAL_FAIL_UNAUTHORISED", "未授予设置权限", errorDescs, 101302);
        StringUtils.put("SET_DATAPOINT_LOCAL_FAIL_DEVICE_FAULT", "设备问题", errorDescs, 101303);
        StringUtils.put("SET_DATAPOINT_LOCAL_FAIL_TYPE_ERROR", "数据端点类型错误", errorDescs, 101304);
        // Local get-datapoint results 1015xx. 101501 has the same Chinese text as 110301, and
        // 101502 the same as 110302. The text alone therefore does not identify a code, so callers
        // should compare numbers.
        StringUtils.put("GET_DATAPOINT_LOCAL_SUCCESS", "获取数据端点成功", errorDescs, 101500);
        StringUtils.put("GET_DATAPOINT_LOCAL_FAIL_FLAG_NOT_SUPPORTED", "flag参数不支持", errorDescs, 101501);
        StringUtils.put("GET_DATAPOINT_LOCAL_FAIL_UNAUTHORISED", "未授予获取权限", errorDescs, 101502);
        // Local ticket request 1017xx: 101700 is success and 101701 is an unknown ticket type.
        // Only the latter is fatal.
        StringUtils.put("GET_TICKET_LOCAL_SUCCESS", "获取ticket成功", errorDescs, 101700);
        StringUtils.put("GET_TICKET_LOCAL_FAIL_UNKNOWN_TYPE", "未知ticket type", errorDescs, 101701);
        // Probe results follow the same suffix pattern under the 1103xx prefix: 00 for success,
        // and 01 and 02 for failures, which are both fatal.
        StringUtils.put("PROBE_LOCAL_SUCCESS", "获取probe成功", errorDescs, 110300);
        StringUtils.put("PROBE_LOCAL_FAIL_FLAG_NOT_SUPPORTED", "flag参数不支持", errorDescs, 110301);
        StringUtils.put("PROBE_LOCAL_FAIL_UNAUTHORISED", "未授予获取权限", errorDescs, 110302);
        // Cloud results start with a leading 2. 200801 and 200802 are fatal and 200800 is not.
        // 200802 has the same text as the local 101302.
        StringUtils.put("SET_DATAPOINT_CLOUD_SUCCESS", "云端设置数据端点成功", errorDescs, 200800);
        StringUtils.put("SET_DATAPOINT_CLOUD_FAIL", "云端设置数据端点失败", errorDescs, 200801);
        StringUtils.put("SET_DATAPOINT_CLOUD_FAIL_UNAUTHORISED", "未授予设置权限", errorDescs, 200802);
        // Cloud get-datapoint pair. The text of 201001 also says the service is unavailable. It is
        // the only failure of the pair and is fatal.
        StringUtils.put("GET_DATAPOINT_CLOUD_SUCCESS", "云端获取数据端点成功", errorDescs, 201000);
        StringUtils.put("GET_DATAPOINT_CLOUD_FAIL", "云端获取数据端点失败,服务不可用", errorDescs, 201001);
        // In the 2016xx subscribe group, success sits at 201601 rather than at a 00 suffix. A test
        // such as code % 100 == 0 would therefore misclassify it. The fatal set lists only 201602
        // to 201605 from this group.
        StringUtils.put("SUBSCRIBE_DEVICE_SUCCESS", "云端订阅设备成功", errorDescs, 201601);
        StringUtils.put("SUBSCRIBE_DEVICE_FAIL_DEVICE_INFO_INVAILD", "云端订阅设备失败，设备信息有误", errorDescs, 201602);
        StringUtils.put("SUBSCRIBE_DEVICE_FAIL_TICKET_INVAILD", "云端订阅设备失败，Ticket校验失败", errorDescs, 201603);
        StringUtils.put("SUBSCRIBE_DEVICE_FAIL", "云端订阅设备失败, 服务器出错", errorDescs, 201604);
        StringUtils.put("SUBSCRIBE_DEVICE_FAIL_DEVICE_MODE_LIMITED", "云端订阅设备失败，设备订阅模式限制订阅失败", errorDescs, 201605);
        // Registered only as a success value; this class has no matching failure code for it.
        StringUtils.put("GET_TICKET_CLOUD_SUCCESS", "云端获取Ticket成功", errorDescs, 202200);
        // Subscription-code request group 2038xx. Success at 203801 again uses the 01 suffix, and
        // 203802 and 203803 are fatal.
        StringUtils.put("REQUEST_SUBCODE_CLOUD_SUCCESS", "请求云端订阅码成功", errorDescs, 203801);
        StringUtils.put("REQUEST_SUBCODE_CLOUD_FAIL_DEVICE_INFO_NOT_EXIST", "请求云端订阅码失败，提供的mac,pid设备信息不存在", errorDescs, 203802);
        StringUtils.put("REQUEST_SUBCODE_CLOUD_FAIL_DEVICE_NOT_IN_CORP", "指定的设备不在所属企业账号中，不返回订阅码和有效时间", errorDescs, 203803);
        // Subscription state group 2041xx also starts at 01 and jumps from 204104 to 204151. Both
        // 204151 and 204152 are in the fatal set, so isFatalErrorCode treats the group after the
        // jump the same as before it.
        StringUtils.put("SUBCODE_STATE_CLOUD_SUCCESS", "云端订阅设备成功", errorDescs, 204101);
        StringUtils.put("SUBCODE_STATE_CLOUD_FAIL_REFUSE", "设备拒绝被订阅，未开启订阅模式", errorDescs, 204102);
        StringUtils.put("SUBCODE_STATE_CLOUD_FAIL_DECRYPT", "设备解密出错，数据校验失败", errorDescs, 204103);
        StringUtils.put("SUBCODE_STATE_CLOUD_FAIL_REACH_PAIRING_LIMIT", "设备配对次数达到上限", errorDescs, 204104);
        StringUtils.put("SUBCODE_STATE_CLOUD_FAIL_SERVER_SUBSCRIBE_FAIL", "云端执行订阅时发生错误", errorDescs, 204151);
        StringUtils.put("SUBCODE_STATE_CLOUD_FAIL_DEVICE_MODE_LIMITED", " 云端订阅设备失败，因产品配置限制导致订阅失败（不允许多个设备管理员）", errorDescs, 204152);
        // Task outcomes 3001xx: timeout, cancellation and dependency wait timeout. All three are
        // fatal, so a caller that treats cancellation as routine must pass 300102 in
        // excludeErrorCodes.
        StringUtils.put("TASK_TIMEOUT", "任务超时", errorDescs, 300101);
        StringUtils.put("TASK_CANCELED", "任务取消", errorDescs, 300102);
        StringUtils.put("TASK_DEPENDENCE_TIMEOUT", "任务依赖等待超时", errorDescs, 300103);
        // General SDK errors 4001xx. 400101 to 400107 form an unbroken fatal run. The texts of
        // 400102 and 400103 send the reader to the underlying exception, so the description alone
        // is not a full diagnosis.
        StringUtils.put("ERROR_UNKNOWN", "未知错误", errorDescs, 400101);
        StringUtils.put("ERROR_API_UNKNOWN", "未知的API错误,或者解析API错误码时出错", errorDescs, 400102);
        StringUtils.put("ERROR_OTHER_EXCEPTION", "其它的异常信息,查看原始异常信息获取错误信息", errorDescs, 400103);
        StringUtils.put("ERROR_SOCKET_TIMEOUT", "socket 连接超时", errorDescs, 400104);
        StringUtils.put("ERROR_OPERATION_NOT_SUPPORTED", "当前操作不支持无法执行", errorDescs, 400105);
        StringUtils.put("ERROR_NETWORK_EXCEPTION", "网络存在异常,请检查网络后重试", errorDescs, 400106);
        StringUtils.put("ERROR_SSL_EXCEPTION", "SSL验证错误，可能是证书错误或者是未使用正确的SSL验证", errorDescs, 400107);
        // MQTT client failures 400201 to 400208, each fatal. Local and cloud variants come in
        // adjacent pairs: 05/06 for client initialisation and 07/08 for publishing.
        StringUtils.put("MQTT_FAIL_CLIENT_PARAMS_NOT_EXIST", "client操作时参数不合法,比如无法获取到clientId拼接topic进行通讯", errorDescs, 400201);
        StringUtils.put("MQTT_FAIL_CLIENT_NOT_EXIST", "client不存在,无法进行相关通讯操作", errorDescs, 400202);
        StringUtils.put("MQTT_FAIL_CLIENT_DISCONNECTED", "mqtt client未连接成功", errorDescs, 400203);
        StringUtils.put("MQTT_FAIL_CLIENT_INNER_ERROR", "client内部出错,属于client的未知错误", errorDescs, 400204);
        StringUtils.put("MQTT_FAIL_LOCAL_CLIENT_INIT", "初始化本地client失败", errorDescs, 400205);
        StringUtils.put("MQTT_FAIL_CLOUD_CLIENT_INIT", "初始化云端client失败", errorDescs, 400206);
        StringUtils.put("MQTT_FAIL_LOCAL_PUBLISH", "本地发布topic失败", errorDescs, 400207);
        StringUtils.put("MQTT_FAIL_CLOUD_PUBLISH", "云端发布topic失败", errorDescs, 400208);
        // Protocol errors 400301 to 400316. The run has no gaps, and every code in it is added to
        // fatalErrorCodes.
        StringUtils.put("PROTOCOL_VERSION_NOT_SUPPORTED", "协议版本不支持", errorDescs, 400301);
        StringUtils.put("PROTOCOL_FAIL_ENCRYPT_SESSION", "会话解密失败", errorDescs, 400302);
        StringUtils.put("PROTOCOL_FAIL_DECRYPT_SESSION", "会话加密失败", errorDescs, 400303);
        StringUtils.put("PROTOCOL_FAIL_ENCRYPT_PAIRING", "配对解密失败", errorDescs, 400304);
        StringUtils.put("PROTOCOL_FAIL_DECRYPT_PAIRING", "配对加密失败", errorDescs, 400305);
        StringUtils.put("PROTOCOL_FAIL_DECRYPT_PAIRING_HANDSHAKE", "配对握手加密失败", errorDescs, 400306);
        StringUtils.put("PROTOCOL_FAIL_ENCRYPT_PAIRING_HANDSHAKE", "配对握手加密失败", errorDescs, 400307);
        StringUtils.put("PROTOCOL_FAIL_ENCRYPT_PIN_CODE", "pinCode加密失败", errorDescs, 400308);
        StringUtils.put("PROTOCOL_FAIL_DECRYPT_PIN_CODE", "pinCode解密失败", errorDescs, 400309);
        StringUtils.put("PROTOCOL_FAIL_PAIRING_HANDSHAKE_NOT_EXIT", "配对握手会话信息不存在", errorDescs, 400310);
        StringUtils.put("PROTOCOL_FAIL_PAIRING_NOT_EXIST", "配对信息不存在", errorDescs, 400311);
        StringUtils.put("PROTOCOL_FAIL_SESSION_NOT_EXIST", "本地会话信息不存在", errorDescs, 400312);
        StringUtils.put("PROTOCOL_FAIL_CLOUD_CM_CONNECTED", "云端连接失败", errorDescs, 400313);
        StringUtils.put("PROTOCOL_FAIL_CLOUD_CM_DISCONNECTED", "断开云端连接失败", errorDescs, 400314);
        StringUtils.put("PROTOCOL_FAIL_PACKET_DATA", "打包数据包出错", errorDescs, 400315);
        StringUtils.put("PROTOCOL_FAIL_PARSE_DATA", "解析数据包出错", errorDescs, 400316);
        // Device connection and identity errors 400401 to 400406, all fatal. 400406 is the value
        // for a device id of zero.
        StringUtils.put("DEVICE_FAIL_LOCAL_NOT_CONNECTED", "设备本地未连接", errorDescs, 400401);
        StringUtils.put("DEVICE_FAIL_CLOUD_NOT_CONNECTED", "设备云端未连接", errorDescs, 400402);
        StringUtils.put("DEVICE_FAIL_LOCAL_CLOSE_SESSION", "设备本地关闭session失败", errorDescs, 400403);
        StringUtils.put("DEVICE_FAIL_CLOUD_CLOSE_SESSION", "设备云端关闭session失败", errorDescs, 400404);
        StringUtils.put("DEVICE_FAIL_DEVICE_NOT_EXIST", "维护的设备不存在", errorDescs, 400405);
        StringUtils.put("DEVICE_FAIL_DEVICE_ID_IS_ZERO", "设备ID不能为0", errorDescs, 400406);
        // User-initiated disconnects 400501 and 400502 are still in fatalErrorCodes. A caller that
        // closes a connection on purpose can call isFatalErrorCode(400501, new int[]{400501}),
        // which returns false.
        StringUtils.put("USER_CLOUD_CM_DISCONNECTED", "用户断开云端连接", errorDescs, 400501);
        StringUtils.put("USER_LOCAL_DISCONNECTED", "用户断开本地client连接", errorDescs, 400502);
        // Parameter errors 4006xx: 400601 for a parameter that is present but lacks needed data,
        // 400602 for a missing or null parameter, and 400603 for an invite code that does not
        // exist. All three are fatal.
        StringUtils.put("PARAMS_INVALID", "参数不合法(参数存在但是未获取需要的信息,如设备对象对象存在但获取不到Mac)", errorDescs, 400601);
        StringUtils.put("PARAMS_NOT_EXIST", "需要的参数不存在(参数不存在,Null或者Nil)", errorDescs, 400602);
        StringUtils.put("PARAMS_INVITE_CODE_NOT_EXIST", "分享的邀请码不存在", errorDescs, 400603);
        // 400701 is the last code with a leading 4 in the six-digit range, and it is also the last
        // of that range added to the fatal set.
        StringUtils.put("CONFIG_WITHOUT_CROP_ID", "没有配置企业id", errorDescs, 400701);
        // Factory-test results 5xxxxx get descriptions, but none of them, success or failure, is
        // added to fatalErrorCodes. isFatalErrorCode therefore returns false for 500201 even
        // though its name marks a failure.
        StringUtils.put("FACTORY_START_LOCAL_SUCCESS", "进入产测成功", errorDescs, 500100);
        StringUtils.put("FACTORY_START_LOCAL_FAIL_DEVICE_OFFLINE", "进入产测失败,设备不在线", errorDescs, 500201);
        StringUtils.put("FACTORY_START_LOCAL_FAIL_DEVICE_DISABLED", "进入产测失败,未使能产测", errorDescs, 500202);
        StringUtils.put("FACOTRY_FINISH_LOCAL_SUCCESS", "结束产测成功", errorDescs, 500400);
        StringUtils.put("FACOTRY_FINISH_LOCAL_FAIL", "结束产测失败", errorDescs, 500401);
        StringUtils.put("FACTORY_RSSI_LOCAL_SUCCESS", "获取RSSI成功", errorDescs, 500600);
        StringUtils.put("FACTORY_RSSI_LOCAL_FAIL", "获取RSSI失败", errorDescs, 500601);
        // 500800 is registered only as a success value; the table has no custom factory-test
        // failure code.
        StringUtils.put("FACTORY_CUSTOM_LOCAL_SUCCESS", "自定义产测成功", errorDescs, 500800);
        // Local subscription-code send group 6006xx. Success at 600601 stays non-fatal, while
        // 600602 to 600604 are fatal.
        StringUtils.put("SEND_SUBCODE_LOCAL_SUCCESS", "发送订阅码成功", errorDescs, 600601);
        StringUtils.put("SEND_SUBCODE_LOCAL_FAIL_REFUSE", "设备拒绝被订阅", errorDescs, 600602);
        StringUtils.put("SEND_SUBCODE_LOCAL_FAIL_DECRYPT", "设备解密出错，数据校验失败", errorDescs, 600603);
        StringUtils.put("SEND_SUBCODE_LOCAL_FAIL_REACH_PAIRING_LIMIT", "设备配对次数达到上限", errorDescs, 600604);
        // Device subscription-code report group 6007xx. It uses a 00 success value, 600700, and
        // three fatal failures, 600701 to 600703.
        StringUtils.put("SUBCODE_STATE_LOCAL_SUCCESS", "设备上报订阅码成功(云端已接收到)", errorDescs, 600700);
        StringUtils.put("SUBCODE_STATE_LOCAL_SUBCODE_INVALID", "设备上报订阅码云端无法识别", errorDescs, 600701);
        StringUtils.put("SUBCODE_STATE_LOCAL_SUBCODE_EXPIRED", " 设备上报订阅码已过期，过期仅在一定时间内有效，逾期无法识别", errorDescs, 600702);
        StringUtils.put("SUBCODE_STATE_LOCAL_APP_ID_NOT_MATCH", "设备上报订阅码中的APP ID与提交的APP ID无法匹配", errorDescs, 600703);
        // Seven-digit codes begin here, all named ERROR_API_*, and 1001001 stands apart from the
        // 400xxxx run that follows. None of the seven-digit codes is added to fatalErrorCodes.
        // isFatalErrorCode returns false for them whatever the exclusion list, while
        // containsErrorCode and getErrorDesc still recognise them.
        StringUtils.put("ERROR_API_PARAM_NETIO_ERROR", "网络IO错误", errorDescs, 1001001);
        // The 4001xxx block of request and business-rule failures, numbered upward from 4001001.
        // The numbers are not all consecutive, so a range test over this block would accept values
        // that have no entry, and getErrorDesc returns null for those.
        StringUtils.put("ERROR_API_PARAM_VALID_ERROR", "请求数据字段验证不通过", errorDescs, 4001001);
        StringUtils.put("ERROR_API_PARAM_MUST_NOT_NULL", "请求数据必须字段不可为空", errorDescs, 4001002);
        StringUtils.put("ERROR_API_PHONE_VERIFYCODE_NOT_EXISTS", "手机验证码不存在", errorDescs, 4001003);
        StringUtils.put("ERROR_API_PHONE_VERIFYCODE_ERROR", "手机验证码错误", errorDescs, 4001004);
        StringUtils.put("ERROR_API_REGISTER_PHONE_EXISTS", "注册的手机号已存在", errorDescs, 4001005);
        StringUtils.put("ERROR_API_REGISTER_EMAIL_EXISTS", "注册的邮箱已存在", errorDescs, 4001006);
        // A plain wrong password is 4001007. A lockout after repeated wrong passwords has its own
        // code, 4001061, so callers can tell the two apart by number.
        StringUtils.put("ERROR_API_ACCOUNT_PASSWORD_ERROR", "密码错误", errorDescs, 4001007);
        StringUtils.put("ERROR_API_ACCOUNT_VAILD_ERROR", "帐号不合法", errorDescs, 4001008);
        StringUtils.put("ERROR_API_MEMBER_STATUS_ERROR", "企业成员状态不合法", errorDescs, 4001009);
        StringUtils.put("ERROR_API_REFRESH_TOKEN_ERROR", "刷新token不合法", errorDescs, 4001010);
        StringUtils.put("ERROR_API_MEMBER_ROLE_TYPE_UNKOWN", "未知成员角色类型", errorDescs, 4001011);
        StringUtils.put("ERROR_API_MEMBER_INVITE_NOT_ADMIN", "只有管理员才能邀请", errorDescs, 4001012);
        StringUtils.put("ERROR_API_CAN_NOT_MODIFY_OTHER_MEMBER_INFO", "不可修改其他成员信息", errorDescs, 4001013);
        StringUtils.put("ERROR_API_CAN_NOT_DELETE_YOURSELF", "不能删除本人", errorDescs, 4001014);
        StringUtils.put("ERROR_API_PRODUCT_LINK_TYPE_UNKOWN", "未知的产品连接类型", errorDescs, 4001015);
        StringUtils.put("ERROR_API_CAN_NOT_DELETE_RELEASE_PRODUCT", "已发布的产品不可删除", errorDescs, 4001016);
        StringUtils.put("ERROR_API_FIRMWARE_VERSION_EXISTS", "固件版本已存在", errorDescs, 4001017);
        StringUtils.put("ERROR_API_DATAPOINT_TYPE_UNKOWN", "数据端点未知数据类型", errorDescs, 4001018);
        StringUtils.put("ERROR_API_DATAPOINT_INDEX_EXISTS", "数据端点索引已存在", errorDescs, 4001019);
        StringUtils.put("ERROR_API_CANT_NOT_DELETE_RELEASED_DATAPOINT", "已发布的数据端点不可删除", errorDescs, 4001020);
        StringUtils.put("ERROR_API_DEVICE_MAC_ADDRESS_EXISTS", "该产品下设备MAC地址已存在", errorDescs, 4001021);
        StringUtils.put("ERROR_API_CAN_NOT_DELETE_ACTIVATED_DEVICE", "不能删除已激活的设备", errorDescs, 4001022);
        StringUtils.put("ERROR_API_PROPERTY_KEY_PROTECT", "扩展属性Key为预留字段", errorDescs, 4001023);
        StringUtils.put("ERROR_API_PROPERTY_LIMIT", "设备扩展属性超过上限", errorDescs, 4001024);
        StringUtils.put("ERROR_API_PROPERTY_ADD_EXISTS", "新增已存在的扩展属性", errorDescs, 4001025);
        StringUtils.put("ERROR_API_PROPERTY_UPDATE_NOT_EXISTS", "更新不存在的扩展属性", errorDescs, 4001026);
        StringUtils.put("ERROR_API_PROPERTY_KEY_ERROR", "属性字段名不合法", errorDescs, 4001027);
        StringUtils.put("ERROR_API_EMAIL_VERIFYCODE_NOT_EXISTS", "邮件验证码不存在", errorDescs, 4001028);
        StringUtils.put("ERROR_API_EMAIL_VERIFYCODE_ERROR", "邮件验证码错误", errorDescs, 4001029);
        StringUtils.put("ERROR_API_USER_STATUS_ERROR", "用户状态不合法", errorDescs, 4001030);
        StringUtils.put("ERROR_API_USER_PHONE_NOT_VAILD", "用户手机尚未认证", errorDescs, 4001031);
        StringUtils.put("ERROR_API_USER_EMAIL_NOT_VAILD", "用户邮箱尚未认证", errorDescs, 4001032);
        // Subscription state is split into two codes: 4001033 for a device the user already
        // subscribes to, and 4001034 for one the user does not.
        StringUtils.put("ERROR_API_USER_HAS_SUBSCRIBE_DEVICE", "用户已经订阅设备", errorDescs, 4001033);
        StringUtils.put("ERROR_API_USER_HAVE_NO_SUBSCRIBE_DEVICE", "用户没有订阅该设备", errorDescs, 4001034);
        StringUtils.put("ERROR_API_UPGRADE_TASK_NAME_EXISTS", "自动升级任务名称已存在", errorDescs, 4001035);
        StringUtils.put("ERROR_API_UPGRADE_TASK_STATUS_UNKOWN", "升级任务状态未知", errorDescs, 4001036);
        StringUtils.put("ERROR_API_UPGRADE_TASK_HAVE_STARTING_VERSION", "已有相同的起始版本升级任务", errorDescs, 4001037);
        StringUtils.put("ERROR_API_DEVICE_ACTIVE_FAIL", "设备激活失败", errorDescs, 4001038);
        StringUtils.put("ERROR_API_DEVICE_AUTH_FAIL", "设备认证失败", errorDescs, 4001039);
        StringUtils.put("ERROR_API_SUBSCRIBE_AUTHORIZE_CODE_ERROR", "订阅设备认证码错误", errorDescs, 4001041);
        StringUtils.put("ERROR_API_EMPOWER_NAME_EXISTS", "授权名称已存在", errorDescs, 4001042);
        StringUtils.put("ERROR_API_ALARM_RULE_NAME_EXISTS", "该告警规则名称已存在", errorDescs, 4001043);
        StringUtils.put("ERROR_API_DATA_TABLE_NAME_EXISTS", "数据变名称已存在", errorDescs, 4001045);
        StringUtils.put("ERROR_API_PRODUCT_FIRMWARE_FILE_SIZE_LIMIT", "产品固件文件超过大小限制", errorDescs, 4001046);
        StringUtils.put("ERROR_API_APP_APN_LICENSE_FILE_SIZE_LIMIT", "apn密钥文件超过大小限制", errorDescs, 4001047);
        StringUtils.put("ERROR_API_APP_APN_IS_NOT_ENABLE", "APP的APN功能未启用", errorDescs, 4001048);
        StringUtils.put("ERROR_API_PRODUCT_CAN_NOT_REGISTER_DEVICE", "产品未允许用户注册设备", errorDescs, 4001049);
        StringUtils.put("ERROR_API_MAIL_TEMPLATE_EXIST", "该类型的邮件模板已存在", errorDescs, 4001050);
        StringUtils.put("ERROR_API_MAIL_TEPLATE_CONTENT_NOT_EXIST", "邮件模板正文内容参数缺失", errorDescs, 4001051);
        StringUtils.put("ERROR_API_SMS_IN_TODAY_REACH_LIMIT", "该手机今日发送短信的次数已达上限", errorDescs, 4001052);
        StringUtils.put("ERROR_API_DEVICE_IN_LATEST_VERSION", "设备已经是最新版本", errorDescs, 4001053);
        StringUtils.put("ERROR_API_DEVICE_NOT_ONLINE", "设备不在线", errorDescs, 4001054);
        StringUtils.put("ERROR_API_DEVICE_UPGRADE_FAIL", "设备升级失败", errorDescs, 4001055);
        StringUtils.put("ERROR_API_TEMPLATE_VERIFYING", "模板审核中", errorDescs, 4001056);
        StringUtils.put("ERROR_API_APPLICATION_TYPE_ERROR", "应用类型错误", errorDescs, 4001057);
        StringUtils.put("ERROR_API_DATA_TABLE_TYPE_ERROR", "数据表类型错误", errorDescs, 4001058);
        StringUtils.put("ERROR_API_THIRD_PARTY_USER_VERIFICATION_FAIL", "第三方用户验证失败", errorDescs, 4001059);
        StringUtils.put("ERROR_API_IMAGE_EXCEED_LIMIT", "图片大小超过上限", errorDescs, 4001060);
        StringUtils.put("ERROR_API_ACCOUNT_PASSWORD_RETRY_LIMIT", "用户由于多次输入错误密码已被锁定", errorDescs, 4001061);
        StringUtils.put("ERROR_API_CORP_MEMEBER_ACCOUNT_ACTIVITED", "企业成员账号已经激活", errorDescs, 4001062);
        StringUtils.put("ERROR_API_USER_MAIL_ACTIVIED", "用户邮箱已经激活", errorDescs, 4001063);
        StringUtils.put("ERROR_API_ACCESS_DEVICE_TIMEOUT", "访问设备超时", errorDescs, 4001064);
        StringUtils.put("ERROR_API_WECHAT_LOGIN_AUTHORIZATION_FAIL", "微信授权登录失败", errorDescs, 4001065);
        StringUtils.put("ERROR_API_WEIBO_LOGIN_AUTHORIZATION_FAIL", "微博授权登录失败", errorDescs, 4001066);
        StringUtils.put("ERROR_API_GET_QQ_USER_INFO_FAIL", "获取QQ用户信息失败", errorDescs, 4001067);
        StringUtils.put("ERROR_API_GET_WECAHT_USER_INFO_FAIL", "获取微信用户信息失败", errorDescs, 4001068);
        StringUtils.put("ERROR_API_GET_WEIBO_USER_INFO_FAIL", "获取微博用户信息失败", errorDescs, 4001069);
        StringUtils.put("ERROR_API_GET_THIRD_PARTY_USER_INFO_FAIL", "获取第三方用户信息失败", errorDescs, 4001070);
        StringUtils.put("ERROR_API_INVALID_ACCESS_KEY", "AccessKey不可用", errorDescs, 4001071);
        StringUtils.put("ERROR_API_ACCESS_KEY_ERROR", "AccessKey错误", errorDescs, 4001072);
        StringUtils.put("ERROR_API_DEVICE_AUTHORIZED", "该Mac地址的设备已经授权", errorDescs, 4001073);
        StringUtils.put("ERROR_API_DEVICE_UNAUTHORIZED", "该Mac地址的设备未授权", errorDescs, 4001074);
        StringUtils.put("ERROR_API_INVALID_FORWARDING_URL", "无效的转发URL", errorDescs, 4001075);
        StringUtils.put("ERROR_API_NOT_DEVICE_ADMIN", "不是设备的管理员", errorDescs, 4001076);
        StringUtils.put("ERROR_API_INVALID_WECHAT_CONFIG_PARAMS", "微信授权配置参数无效", errorDescs, 4001077);
        StringUtils.put("ERROR_API_PRODUCTION_AUTHORIZING", "产品授权中", errorDescs, 4001078);
        StringUtils.put("ERROR_API_ADMINISTRATOR_ACCOUNT_PASSWORD_ERROR", "管理员账号密码错误", errorDescs, 4001079);
        StringUtils.put("ERROR_API_QUOTA_REACH_LIMIT", "配额达到上限", errorDescs, 4001080);
        StringUtils.put("ERROR_API_ACCESS_MAIL_SP_ERROR", "访问邮件服务商异常", errorDescs, 4001081);
        StringUtils.put("ERROR_API_CLOUD_TRANSFER_TASK_NOT_EXIST", "云迁移任务不存在", errorDescs, 4001082);
        StringUtils.put("ERROR_API_CLOUD_TRANSFER_TASK_EXIST", "云迁移任务已存在", errorDescs, 4001083);
        StringUtils.put("ERROR_API_CLOUD_TRANSFER_TASK_CANCLED", "云迁移任务取消", errorDescs, 4001084);
        StringUtils.put("ERROR_API_CLOUD_TRANSFER_TASK_FINISHED", "云迁移任务完成", errorDescs, 4001085);
        StringUtils.put("ERROR_API_NOT_PC_PRODUCTION_CONNECTED_TYPE", "产品连接类型并非PC类型", errorDescs, 4001086);
        StringUtils.put("ERROR_API_PRODUCTION_DISALLOW_ACTIE", "产品不允许激活注册设备", errorDescs, 4001087);
        StringUtils.put("ERROR_API_MAIL_DOMALN_NAME_REACH_LIMIT", "邮件域名超过上限", errorDescs, 4001088);
        StringUtils.put("ERROR_API_UNKONW_SNAPSHOT_TYPE", "未知的快照类型", errorDescs, 4001089);
        StringUtils.put("ERROR_API_APPLICATION_PLUGIN_TYPE_EXIST", "该应用插件类型已存在", errorDescs, 4001090);
        StringUtils.put("ERROR_API_PRODUCTION_PULISHED", "产品已经发布", errorDescs, 4001091);
        StringUtils.put("ERROR_API_APPLICATION_PLUGIN_EXIST", "应用插件已存在", errorDescs, 4001092);
        StringUtils.put("ERROR_API_UNKNOW_LABLE_SEARCH_OPERATOR", "标签搜索运算符未知", errorDescs, 4001093);
        StringUtils.put("ERROR_API_REGISTER_THIRDPARTY_PHONE_EXISTS", "第三方要绑定手机号已存在", errorDescs, 4001094);
        StringUtils.put("ERROR_API_ILLEGAL_URL", "非法URL", errorDescs, 4001095);
        StringUtils.put("ERROR_API_REGISTER_THIRDPARTY_EMAIL_EXISTS", "第三方要绑定邮箱已存在", errorDescs, 4001096);
        StringUtils.put("ERROR_API_DEVICE_AUTHORIZED_CODE_VERIFIED_FAIL", "设备授权码验证错误", errorDescs, 4001097);
        StringUtils.put("ERROR_API_SEND_DEVICE_PROBE_PACKET_FAIL", "向设备发送probe包失败", errorDescs, 4001098);
        StringUtils.put("ERROR_API_CUSTOM_USER_ROLE_USING", "自定义角色使用中", errorDescs, 4001099);
        StringUtils.put("ERROR_API_SPLASHWND_IMG_COUNT_REACH_LIMIT", "splashWnd图片数量达到上限", errorDescs, 4001100);
        StringUtils.put("ERROR_API_XFILE_MAX_COUNT", "xfile最大数量", errorDescs, 4001101);
        StringUtils.put("ERROR_API_SIMPLE_PASSWORD", "密码过于简单", errorDescs, 4001102);
        StringUtils.put("ERROR_API_QR_CODE_COUNT_EXCEED_LIMIT", "生成二维码信息数量超过上限", errorDescs, 4001103);
        StringUtils.put("ERROR_API_UNKNOWN_BROADCAST_MSG_TYPE", "广播消息类型未知", errorDescs, 4001104);
        StringUtils.put("ERROR_API_UNKNOWN_BROADCAST_MSG_ACTION", "广播消息动作类型未知", errorDescs, 4001105);
        StringUtils.put("ERROR_API_UNKNOW_BROADCAST_MSG_DESTINATION", "广播消息目标地址类型未知", errorDescs, 4001106);
        StringUtils.put("ERROR_API_NOT_THIRD_PARTY_USER", "用户不是第三方用户", errorDescs, 4001107);
        StringUtils.put("ERROR_API_USER_PASSWORD_INITIALIZED", "用户已初始化登录密码", errorDescs, 4001108);
        StringUtils.put("ERROR_API_THIRD_PARTY_ACCOUNT_BOUND", "用户已绑定第三方帐号", errorDescs, 4001109);
        StringUtils.put("ERROR_API_THIRD_PARTY_ACCOUNT_UNBOUND_FAIL", "解除绑定第三方帐号失败,请保证至少保留一个第三方帐号信息或者Xlink帐号信息", errorDescs, 4001110);
        StringUtils.put("ERROR_API_DEVICE_GEOGRAPHIC_POSITION_NOT_EXIST", "设备地理位置信息不存在", errorDescs, 4001111);
        StringUtils.put("ERROR_API_UNKNOWN_DEVICE_FIRMWARE_TYPE", "未知的设备固件类型", errorDescs, 4001112);
        StringUtils.put("ERROR_API_UNKNOWN_DEVICE_UPGRADE_TASK_TYPE", "未知的固件升级任务类型", errorDescs, 4001113);
        StringUtils.put("ERROR_API_DEVICE_ID_NOT_MATCH_ACCESS_TOKEN", "设备ID与调用凭证不对应", errorDescs, 4001114);
        StringUtils.put("ERROR_API_UNKNOWN_USER_GENDER", "未知的用户性别", errorDescs, 4001115);
        StringUtils.put("ERROR_API_USER_ZONE_SETTING_ERROR", "用户区域设置错误", errorDescs, 4001116);
        StringUtils.put("ERROR_API_DEALER_DISABLED", "经销商已被停用", errorDescs, 4001117);
        StringUtils.put("ERROR_API_KEY_ACCOUNT_DISABLED", "大客户已被停用", errorDescs, 4001118);
        StringUtils.put("ERROR_API_PUSH_TASKS_NOT_EXIST", "推送任务不存在", errorDescs, 4001119);
        StringUtils.put("ERROR_API_CORP_CLOUD_TRANSFER_TASK_NOT_EXIST", "企业云迁移任务不存在", errorDescs, 4001120);
        StringUtils.put("ERROR_API_DEVICE_UNACTIVATED", "设备未激活", errorDescs, 4001121);
        StringUtils.put("ERROR_API_DEVICE_ZONE_SETTING_ERROR", "设备区域设置错误", errorDescs, 4001122);
        StringUtils.put("ERROR_API_PUSH_TASK_OPENED", "推送任务已经开启，不可重复开启", errorDescs, 4001123);
        StringUtils.put("ERROR_API_USER_PASSWORD_UNINITIALIZED", "用户未初始化密码", errorDescs, 4001124);
        StringUtils.put("ERROR_API_CUSTOM_THIRD_PARTY_ACCOUNT_BOUND", "用户自定义的第三方账户已被绑定", errorDescs, 4001125);
        StringUtils.put("ERROR_API_QQ_ACCOUNT_BOUND", "QQ账户已被绑定", errorDescs, 4001126);
        StringUtils.put("ERROR_API_WECHAT_ACCOUNT_BOUND", "微信账户已被绑定", errorDescs, 4001127);
        StringUtils.put("ERROR_API_WEIBO_ACCOUNT_BOUND", "微博账户已被绑定", errorDescs, 4001128);
        StringUtils.put("ERROR_API_UNKNOWN_QR_CODE", "未识别的二维码", errorDescs, 4001129);
        StringUtils.put("ERROR_API_UNKNOWN_HOME_INVITATION", "未知的Home邀请", errorDescs, 4001130);
        StringUtils.put("ERROR_API_HOME_INVITATION_STATE_ERROR", "Home邀请状态错误", errorDescs, 4001131);
        StringUtils.put("ERROR_API_HOME_SUPER_ADMINISTATER_DISALLOWED_DELETE", "Home超级管理员不可删除", errorDescs, 4001132);
        StringUtils.put("ERROR_API_HOME_CREATOR_DISALLOWED_EXIT", "Home创建者不可退出", errorDescs, 4001133);
        StringUtils.put("ERROR_API_NOT_HOME_INVITER", "必须为Home邀请者", errorDescs, 4001134);
        StringUtils.put("ERROR_API_USER_IN_HOME_MEMBERS_LIST", "该用户已在Home成员列表中", errorDescs, 4001134);
        StringUtils.put("ERROR_API_USER_IN_OTHER_HOME", "用户归属在不同Home下", errorDescs, 4001135);
        StringUtils.put("ERROR_API_HOME_MEMBERS_REACH_LIMIT", "Home成员已达到限制", errorDescs, 4001136);
        StringUtils.put("ERROR_API_UNSTARTED_APPLICATION", "未启用应用", errorDescs, 4001137);
        StringUtils.put("ERROR_API_UNKNOWN_UPGARDE_TASK_TYPE", "未知升级任务类型", errorDescs, 4001138);
        StringUtils.put("ERROR_API_DISALLOWED_MULTI_ADMINISTRATOR", "不允许多个管理员", errorDescs, 4001139);
        StringUtils.put("ERROR_API_DEVICE_NOT_IN_HOME", "设备不归属在Home中", errorDescs, 4001140);
        StringUtils.put("ERROR_API_SCAN_POLICY_CAUSE_SUBSCRIPTION_FAIL", "设备因扫描策略原因订阅失败", errorDescs, 4001141);
        StringUtils.put("ERROR_API_DEVICE_DISALLOW_MODIFIED_IN_FIRWARE_UPGRADE_TASK", "固件在启动的升级任务中不能被修改", errorDescs, 4001142);
        StringUtils.put("ERROR_API_UNKNOWN_ACCOUNT_TYPE_RECORDED_BY_DEALER", "未知的经销商销售记录中客户类型", errorDescs, 4001143);
        StringUtils.put("ERROR_API_APPLICATION_UNAUTHORIZED", "应用未被授权", errorDescs, 4001144);
        StringUtils.put("ERROR_API_UNKNOWN_APPLICATION_STATE", "未知的应用状态", errorDescs, 4001145);
        StringUtils.put("ERROR_API_NOT_RUNNING_WECHAT_DEVICE_AUTHORIZED_TASK", "微信设备授权任务不是正在进行", errorDescs, 4001146);
        StringUtils.put("ERROR_API_REPEAT_DEVICE_MAC_SN", "导入的设备mac地址或者sn重复", errorDescs, 4001147);
        StringUtils.put("ERROR_API_DEVICE_SN_EXIST", "设备的sn已存在", errorDescs, 4001148);
        StringUtils.put("ERROR_API_UNKNOWN_STATISTICAL_GRANULARITY_OF_SNAPSHOT_STATISTICAL_RULES", "快照统计规则统计粒度未知", errorDescs, 4001149);
        StringUtils.put("ERROR_API_SNAPSHOT_STATISTICAL_RULES_EXCEED_LIMIT", "快照规则的统计规则超过限额", errorDescs, 4001150);
        StringUtils.put("ERROR_API_SNAPSHOT_RULES_NOT_CONTAINS_DATAPOINT", "快照规则不包含数据端点", errorDescs, 4001151);
        StringUtils.put("ERROR_API_UNKNOWN_SNAPSHOT_STATISTICAL_MODE", "快照统计规则统计方式未知", errorDescs, 4001152);
        StringUtils.put("ERROR_API_ILLEGAL_SMART_CONNECTED_COMMAND", "智能互联的指令不合法", errorDescs, 4001153);
        StringUtils.put("ERROR_API_REQUIRE_CAPTCHA", "需要进行图片验证码", errorDescs, 4001154);
        StringUtils.put("ERROR_API_UNKNOWN_CAPTCHA", "未知的图片验证码", errorDescs, 4001155);
        StringUtils.put("ERROR_API_ERROR_CAPTCHA", "错误的图片验证码", errorDescs, 4001156);
        StringUtils.put("ERROR_API_SNAPSHOT_STATISTICAL_RULES_NOT_SUPPORTED", "快照规则不支持有统计规则", errorDescs, 4001157);
        StringUtils.put("ERROR_API_UNKNOWN_SORT_TYPE", "排序方式类型未知", errorDescs, 4001158);
        StringUtils.put("ERROR_API_UNKNOWN_SNAPSHOT_STATISTICAL_RULES", "快照统计规则未知类型", errorDescs, 4001159);
        StringUtils.put("ERROR_API_SNAPSHOT_STATISTICAL_RULES_EXIST", "快照规则有统计规则", errorDescs, 4001160);
        StringUtils.put("ERROR_API_INVALID_OAUTH_AUTHORIZED_APPLICATION", "无效的oauth授权应用", errorDescs, 4001161);
        StringUtils.put("ERROR_API_INVALID_OAUTH_URL", "无效的oauth回调URI", errorDescs, 4001162);
        StringUtils.put("ERROR_API_INVALID_OAUTH_SCOPE_LIST", "无效的oauth的scope列表", errorDescs, 4001163);
        StringUtils.put("ERROR_API_INVALID_OAUTH_AUTHORIZED_CODE", "无效的oauth授权码", errorDescs, 4001164);
        StringUtils.put("ERROR_API_INVALID_OAUTH_REQUEST_TYPE", "无效的oauth请求类型", errorDescs, 4001165);
        StringUtils.put("ERROR_API_OAUTH_AUTHORIZATION_FAIL", "oauth授权失败", errorDescs, 4001166);
        StringUtils.put("ERROR_API_UNKNOWN_SNAPSHOT_STATISTICAL_RULES_STATE", "快照统计规则未知状态", errorDescs, 4001167);
        StringUtils.put("ERROR_API_INVALID_OAUTH_ACCESS_TOKEN", "oauth access token无效", errorDescs, 4001168);
        StringUtils.put("ERROR_API_TWITTER_USER_EXIST", "twitter用户已经存在", errorDescs, 4001169);
        StringUtils.put("ERROR_API_FACEBOOK_USER_EXIST", "facebook用户已经存在", errorDescs, 4001170);
        StringUtils.put("ERROR_API_UNKNOWN_OAUTH_VERSION", "oauth版本未知", errorDescs, 4001171);
        StringUtils.put("ERROR_API_UNKNOWN_EXPORT_TASK_STATE", "导出任务未知状态", errorDescs, 4001172);
        StringUtils.put("ERROR_API_EXPORT_TASK_UNFINISHED", "导出任务不是处于已完成导出状态", errorDescs, 4001173);
        StringUtils.put("ERROR_API_EXPORT_TASK_EXPIRED", "导出任务已过期", errorDescs, 4001174);
        StringUtils.put("ERROR_API_UNKNOWN_EXTEND_PROPERTY", "未知的扩展属性", errorDescs, 4001175);
        StringUtils.put("ERROR_API_SALE_INFOMATION_NOT_EXIST", "销售信息不存在", errorDescs, 4001176);
        StringUtils.put("ERROR_API_KEY_ACCOUNT_USER_NAME_EXIST", "大客户用户名已存在", errorDescs, 4001177);
        StringUtils.put("ERROR_API_UNKNOWN_DATAPOINT_SOURCE", "数据端点来源类型未知", errorDescs, 4001178);
        StringUtils.put("ERROR_API_DEALER_ACCOUNT_EXIST", "经销商账号已存在", errorDescs, 4001179);
        StringUtils.put("ERROR_API_UNKNOWN_COMPOSITE_QUERY", "未知的复合查询逻辑", errorDescs, 4001180);
        StringUtils.put("ERROR_API_ERROR_PHONE_AREA_CODE", "手机区号错误", errorDescs, 4001181);
        StringUtils.put("ERROR_API_UNKNOWN_DEVICE_LOG_TYPE", "设备日志类型未知", errorDescs, 4001182);
        StringUtils.put("ERROR_API_NOT_APPLICATION_DATAPOINT", "非应用类型的数据端点", errorDescs, 4001183);
        StringUtils.put("ERROR_API_NOT_BULETOOTH_CONNECTED_TYPE", "产品连接类型不是蓝牙类型", errorDescs, 4001184);
        StringUtils.put("ERROR_API_THIRD_PARTY_ACCOUNT_URL_VERIFICATION_FAIL", "第三方用户账号URL校验失败", errorDescs, 4001185);
        StringUtils.put("ERROR_API_SUB_DEVICE_FUNCTION_CONFIG_NOT_SET", "未设置子设备功能的相关配置", errorDescs, 4001186);
        StringUtils.put("ERROR_API_ERROR_SUB_DEVICE_GATEWAY_FUNCTION_CONFIG", "子设备网关的能力的配置项错误", errorDescs, 4001187);
        StringUtils.put("ERROR_API_UNKNOWN_GATEWAY_FUNCTION_TYPE", "网关能力类型未知", errorDescs, 4001188);
        StringUtils.put("ERROR_API_UNKNOWN_CONSUMABLES_DATA_TYPE", "耗材数据类型未知", errorDescs, 4001189);
        StringUtils.put("ERROR_API_DEVICE_AUTHORIZED_COUNT_REACH_LIMIT", "设备授权的最大数量达到限制", errorDescs, 4001190);
        StringUtils.put("ERROR_API_DEVICE_HOME_EXSIT", "设备已经设置所归属Home", errorDescs, 4001191);
        StringUtils.put("ERROR_API_CORP_ALIAS_EXIST", "企业别名已存在", errorDescs, 4001192);
        // The limits of five and three appear only in the names and texts of 4001193 and 4001194;
        // no code in this class enforces them.
        StringUtils.put("ERROR_API_VOICE_TEMPLATE_DATAPOINT_COUNT_EXCEED_FIVE", "语音模板的数据端点可设置个数超过5个", errorDescs, 4001193);
        StringUtils.put("ERROR_API_DATAPOINT_VOICE_TEMPLATE_COUNT_EXCEED_THREE", "一个数据端点的语音模板超过3个", errorDescs, 4001194);
        StringUtils.put("ERROR_API_VOICE_TEMPLATE_EXIST", "语音模板已经存在", errorDescs, 4001195);
        StringUtils.put("ERROR_API_VOICE_TEMPLATE_NOT_EXIST", "语音模板不存在", errorDescs, 4001196);
        StringUtils.put("ERROR_API_ILLEGAL_VOICE_TEMPLATE", "语音模板不合法", errorDescs, 4001197);
        StringUtils.put("ERROR_API_REPEAT_HOME_ROOM_NAME", "home的房间名称重复", errorDescs, 4001198);
        StringUtils.put("ERROR_API_REPEAT_HOME_ROOM_ZONE_NAME", "home的房间zone名称重复", errorDescs, 4001199);
        StringUtils.put("ERROR_API_HOME_ROOM_COUNT_EXCEED_LIMIT", "home的房间数超出限制", errorDescs, 4001200);
        StringUtils.put("ERROR_API_HOME_ZONE_COUNT_EXCEED_LIMIT", "home的zone数超出限制", errorDescs, 4001201);
        StringUtils.put("ERROR_API_DEVICE_DISALLOW_UNSUBSCRIPTION", "设备不能被解除订阅", errorDescs, 4001202);
        StringUtils.put("ERROR_API_DEVICES_NOT_IN_HOME_ROOM", "home的设备不属于房间", errorDescs, 4001203);
        // The 4031xxx block covers access and permission refusals, 4031001 to 4031022. Token
        // problems are split into missing 4031002, invalid 4031003, expired 4031021 and needs
        // refresh 4031022, so callers can choose a recovery step by number.
        StringUtils.put("ERROR_API_INVALID_ACCESS", "禁止访问", errorDescs, 4031001);
        StringUtils.put("ERROR_API_NEED_ACCESS_TOKEN", "禁止访问，需要Access-Token", errorDescs, 4031002);
        StringUtils.put("ERROR_API_ACCESS_TOKEN_INVALID", "无效的Access-Token", errorDescs, 4031003);
        StringUtils.put("ERROR_API_NEED_CORP_API", "需要企业的调用权限", errorDescs, 4031004);
        StringUtils.put("ERROR_API_NEED_CORP_ADMIN_MEMBER", "需要企业管理员权限", errorDescs, 4031005);
        StringUtils.put("ERROR_API_NEED_DATA_PERMISSION", "需要数据操作权限", errorDescs, 4031006);
        StringUtils.put("ERROR_API_INVALID_ACCESS_PRIVATE_DATA", "禁止访问私有数据", errorDescs, 4031007);
        StringUtils.put("ERROR_API_SHARE_CANCELED", "分享已经被取消", errorDescs, 4031008);
        StringUtils.put("ERROR_API_SHARE_ACCEPTED", "分享已经接受", errorDescs, 4031009);
        StringUtils.put("ERROR_API_USER_NOT_SUBSCRIBE_DEVICE", "用户没有订阅设备，不能执行操作", errorDescs, 4031010);
        StringUtils.put("ERROR_API_APPLICATION_PLUGIN_VERIFICATION_FAIL", "应用插件认证不通过", errorDescs, 4031011);
        StringUtils.put("ERROR_API_SHARE_INVALID", "分享无效", errorDescs, 4031012);
        StringUtils.put("ERROR_API_DEVICE_DISALLOW_SUBSCRIPTION", "设备不能被订阅", errorDescs, 4031013);
        StringUtils.put("ERROR_API_REQUIRE_HOME_ADMINISTRATOR_RIGHTS", "需要home的管理员及以上的权限", errorDescs, 4031014);
        StringUtils.put("ERROR_API_REQUIRE_HOME_CREATOR_RIGHTS_", "需要home的创建者权限", errorDescs, 4031015);
        StringUtils.put("ERROR_API_HOME_VISTOR_EXPIRED", "Home访客过期", errorDescs, 4031016);
        StringUtils.put("ERROR_API_REQUIRE_HOME_SUPER_ADMINISTRATOR_RIGHTS", "需要home的超级管理员权限", errorDescs, 4031017);
        StringUtils.put("ERROR_API_INVALID_APPLICATION_PROVIDER_ID_SIGNATURE", "应用提供商身份签名无效", errorDescs, 4031018);
        StringUtils.put("ERROR_API_OAUTH_TOKEN_NOT_ACCESSIBLE", "Oauth的token没有权限调用接口", errorDescs, 4031019);
        StringUtils.put("ERROR_API_REQUIRE_KEY_ACCOUNT_ASSIGN_USER_ADMINISTRATOR_RIGHTS", "需要大客户组织用户管理员权限", errorDescs, 4031020);
        StringUtils.put("ERROR_API_ACCESS_TOKEN_EXPIRED", "Access-Token过期", errorDescs, 4031021);
        StringUtils.put("ERROR_API_ACCESS_TOKEN_REFRESH", "Access-Token需要重新刷新", errorDescs, 4031022);
        // The 4041xxx block covers resources that were not found, numbered 4041001 to 4041053.
        StringUtils.put("ERROR_API_URL_NOT_FOUND", "URL找不到", errorDescs, 4041001);
        StringUtils.put("ERROR_API_MEMBER_ACCOUNT_NO_EXISTS", "企业成员帐号不存在", errorDescs, 4041002);
        StringUtils.put("ERROR_API_MEMBER_NOT_EXISTS", "企业成员不存在", errorDescs, 4041003);
        StringUtils.put("ERROR_API_MEMBER_INVITE_EMAIL_NOT_EXISTS", "激活的成员邮箱不存在", errorDescs, 4041004);
        StringUtils.put("ERROR_API_PRODUCT_NOT_EXISTS", "产品信息不存在", errorDescs, 4041005);
        StringUtils.put("ERROR_API_FIRMWARE_NOT_EXISTS", "产品固件不存在", errorDescs, 4041006);
        StringUtils.put("ERROR_API_DATAPOINT_NOT_EXISTS", "数据端点不存在", errorDescs, 4041007);
        StringUtils.put("ERROR_API_DEVICE_NOT_EXISTS", "设备不存在", errorDescs, 4041008);
        StringUtils.put("ERROR_API_DEVICE_PROPERTY_NOT_EXISTS", "设备扩展属性不存在", errorDescs, 4041009);
        StringUtils.put("ERROR_API_CORP_NOT_EXISTS", "企业不存在", errorDescs, 4041010);
        StringUtils.put("ERROR_API_USER_NOT_EXISTS", "用户不存在", errorDescs, 4041011);
        StringUtils.put("ERROR_API_USER_PROPERTY_NOT_EXISTS", "用户扩展属性不存在", errorDescs, 4041012);
        StringUtils.put("ERROR_API_UPGRADE_TASK_NOT_EXISTS", "升级任务不存在", errorDescs, 4041013);
        StringUtils.put("ERROR_API_EMPOWER_NOT_EXISTS", "第三方身份授权不存在", errorDescs, 4041014);
        StringUtils.put("ERROR_API_ALARM_RULE_NOT_EXISTS", "告警规则不存在", errorDescs, 4041015);
        StringUtils.put("ERROR_API_DATA_TABLE_NOT_EXISTS", "数据表不存在", errorDescs, 4041016);
        StringUtils.put("ERROR_API_DATA_NOT_EXISTS", "数据不存在", errorDescs, 4041017);
        StringUtils.put("ERROR_API_SHARE_NOT_EXISTS", "分享资源不存在", errorDescs, 4041018);
        StringUtils.put("ERROR_API_CORP_EMAIL_NOT_EXISTS", "企业邮箱不存在", errorDescs, 4041019);
        StringUtils.put("ERROR_API_APP_NOT_EXISTS", "APP不存在", errorDescs, 4041020);
        StringUtils.put("ERROR_API_PRODUCTION_FORWARDING_RULES_NOT_EXIST", "产品转发规则不存在", errorDescs, 4041021);
        StringUtils.put("ERROR_API_MAIL_TEMPLATE_NOT_EXIST", "邮件模板不存在", errorDescs, 4041022);
        StringUtils.put("ERROR_API_THIRD_PARTY_USER_AUTHORIZED_URL_NOT_EXIST", "第三方用户验证URL不存在", errorDescs, 4041023);
        StringUtils.put("ERROR_API_ACCESS_KEY_NOT_EXIST", "AccessKey不存在", errorDescs, 4041024);
        StringUtils.put("ERROR_API_WECHAT_AUTHORIZED_CONFIG_NOT_EXIST", "微信授权配置不存在", errorDescs, 4041025);
        StringUtils.put("ERROR_API_SNAPSHOT_RULES_NOT_EXIST", "快照规则不存在", errorDescs, 4041026);
        StringUtils.put("ERROR_API_SPLASHWND_IMG_NOT_EXIST", "splashWnd图片不存在", errorDescs, 4041027);
        StringUtils.put("ERROR_API_SPLASHWND_IMG_EXIST", "splashWnd图片已经存在", errorDescs, 4041028);
        StringUtils.put("ERROR_API_MEMBER_ROLE_NOT_EXIST", "成员角色不存在", errorDescs, 4041029);
        StringUtils.put("ERROR_API_DEALER_NOT_EXIST", "经销商不存在", errorDescs, 4041030);
        StringUtils.put("ERROR_API_KEY_ACCOUNT_NOT_EXIST", "大客户不存在", errorDescs, 4041031);
        StringUtils.put("ERROR_API_PUSH_TASK_NOT_EXIST", "推送任务不存在", errorDescs, 4041032);
        StringUtils.put("ERROR_API_PRODUCTION_QUOTA_EXCEED_LIMIT", "产品配额超过上限", errorDescs, 4041033);
        StringUtils.put("ERROR_API_IMPORT_AUTHORIZED_RECORD_NOT_EXIST", "导入授权记录不存在", errorDescs, 4041034);
        StringUtils.put("ERROR_API_HOME_MEMBER_NOT_EXIST", "home的成员不存在", errorDescs, 4041035);
        StringUtils.put("ERROR_API_HOME_NOT_EXIST", "home不存在", errorDescs, 4041036);
        StringUtils.put("ERROR_API_APPLICATATION_PROVIDER_NOT_EXIST", "应用提供商不存在", errorDescs, 4041037);
        StringUtils.put("ERROR_API_PUSH_MSG_DISALLOW_DELTE", "推送消息在推送中或者已推送,不允许删除", errorDescs, 4041038);
        StringUtils.put("ERROR_API_DEVICE_UNDER_DEALER_NOT_EXIST", "经销商下不存在该设备", errorDescs, 4041039);
        StringUtils.put("ERROR_API_SNAPSHOT_STATISTICAL_RULES_NOT_EXIST", "快照统计规则不存在", errorDescs, 4041040);
        StringUtils.put("ERROR_API_AUTHORIZED_RECORD_NOT_EXIST", "授权记录不存在", errorDescs, 4041041);
        StringUtils.put("ERROR_API_HOME_INVITED_RECORD_NOT_EXIST", "home邀请记录不存在", errorDescs, 4041042);
        StringUtils.put("ERROR_API_EXPORT_TASK_NOT_EXIST", "导出任务不存在", errorDescs, 4041043);
        StringUtils.put("ERROR_API_VIRTUAL_DEVICE_INFO_NOT_EXISTS", "虚拟设备信息不存在", errorDescs, 4041044);
        StringUtils.put("ERROR_API_KEY_ACCOUNT_USER_NAME_NOT_EXIST", "大客户用户名不存在", errorDescs, 4041045);
        StringUtils.put("ERROR_API_KEY_ACCOUNT_ORGANIZATION_NOT_EXIST", "指定的大客户组织不存在", errorDescs, 4041046);
        StringUtils.put("ERROR_API_USER_NOT_INVITER", "用户不是邀请者", errorDescs, 4041047);
        StringUtils.put("ERROR_API_PRODUCTION_EXTEND_PROPERTY_NOT_EXIST", "产品扩展属性不存在", errorDescs, 4041048);
        StringUtils.put("ERROR_API_PRODUCTION_SUB_DEVICE_NOT_SUPPORTED", "产品不支持子设备", errorDescs, 4041049);
        StringUtils.put("ERROR_API_SUPERIOR_DEALER_CODE_NOT_EXIST", "上级经销商代码不存在", errorDescs, 4041050);
        StringUtils.put("ERROR_API_CERTIFICATE_NOT_EXIST", "证书不存在", errorDescs, 4041051);
        StringUtils.put("ERROR_API_HOME_ROOM_NOT_EXIST", "home的房间不存在", errorDescs, 4041052);
        StringUtils.put("ERROR_API_HOME_ZONE_NOT_EXIST", "home的zone不存在", errorDescs, 4041053);
        // 5031001 is the last description registered and the only seven-digit code with a leading
        // 5.
        StringUtils.put("ERROR_API_SERVICE_EXCEPTION", "服务端发生异常", errorDescs, 5031001);
        // The fatal set lists only failure codes and never a success value. Every code added here
        // was also passed as a code argument in the description block above. Keep the two blocks
        // in step when adding a code, because isFatalErrorCode never looks at errorDescs.
        fatalErrorCodes.add(100401);
        fatalErrorCodes.add(100402);
        fatalErrorCodes.add(100403);
        fatalErrorCodes.add(100404);
        fatalErrorCodes.add(100405);
        fatalErrorCodes.add(100601);
        fatalErrorCodes.add(100901);
        fatalErrorCodes.add(100902);
        fatalErrorCodes.add(100903);
        fatalErrorCodes.add(100904);
        fatalErrorCodes.add(101301);
        fatalErrorCodes.add(101302);
        fatalErrorCodes.add(101303);
        fatalErrorCodes.add(101304);
        fatalErrorCodes.add(101501);
        fatalErrorCodes.add(101502);
        fatalErrorCodes.add(101701);
        fatalErrorCodes.add(110301);
        fatalErrorCodes.add(110302);
        fatalErrorCodes.add(200801);
        fatalErrorCodes.add(200802);
        fatalErrorCodes.add(201001);
        fatalErrorCodes.add(201602);
        fatalErrorCodes.add(201603);
        fatalErrorCodes.add(201604);
        fatalErrorCodes.add(201605);
        fatalErrorCodes.add(203802);
        fatalErrorCodes.add(203803);
        fatalErrorCodes.add(204102);
        fatalErrorCodes.add(204103);
        fatalErrorCodes.add(204104);
        fatalErrorCodes.add(204151);
        fatalErrorCodes.add(204152);
        // All three task outcomes are fatal, including cancellation.
        fatalErrorCodes.add(300101);
        fatalErrorCodes.add(300102);
        fatalErrorCodes.add(300103);
        // The 4xxxxx range from 400101 to 400701 is added one code at a time. A new 4xxxxx code is
        // not fatal until it is also added here, because the set has no range logic.
        fatalErrorCodes.add(400101);
        fatalErrorCodes.add(400102);
        fatalErrorCodes.add(400103);
        fatalErrorCodes.add(400104);
        fatalErrorCodes.add(400105);
        fatalErrorCodes.add(400106);
        fatalErrorCodes.add(400107);
        fatalErrorCodes.add(400201);
        fatalErrorCodes.add(400202);
        fatalErrorCodes.add(400203);
        fatalErrorCodes.add(400204);
        fatalErrorCodes.add(400205);
        fatalErrorCodes.add(400206);
        fatalErrorCodes.add(400207);
        fatalErrorCodes.add(400208);
        fatalErrorCodes.add(400301);
        fatalErrorCodes.add(400302);
        fatalErrorCodes.add(400303);
        fatalErrorCodes.add(400304);
        fatalErrorCodes.add(400305);
        fatalErrorCodes.add(400306);
        fatalErrorCodes.add(400307);
        fatalErrorCodes.add(400308);
        fatalErrorCodes.add(400309);
        fatalErrorCodes.add(400310);
        fatalErrorCodes.add(400311);
        fatalErrorCodes.add(400312);
        fatalErrorCodes.add(400313);
        fatalErrorCodes.add(400314);
        fatalErrorCodes.add(400315);
        fatalErrorCodes.add(400316);
        fatalErrorCodes.add(400401);
        fatalErrorCodes.add(400402);
        fatalErrorCodes.add(400403);
        fatalErrorCodes.add(400404);
        fatalErrorCodes.add(400405);
        fatalErrorCodes.add(400406);
        fatalErrorCodes.add(400501);
        fatalErrorCodes.add(400502);
        fatalErrorCodes.add(400601);
        fatalErrorCodes.add(400602);
        fatalErrorCodes.add(400603);
        fatalErrorCodes.add(400701);
        // Only failures from the 6xxxxx codes are fatal: 600602 to 600604 and, below, 600701 to
        // 600703. 600601 and 600700 stay non-fatal.
        fatalErrorCodes.add(600602);
        fatalErrorCodes.add(600603);
        fatalErrorCodes.add(600604);
        fatalErrorCodes.add(600701);
        fatalErrorCodes.add(600702);
        fatalErrorCodes.add(600703);
    }

    /**
     * Answers whether the table has an entry for the code, success codes included, so true does
     * not mean the code is an error. For example, 100400 and 400203 both return true.
     */
    @Override
    public boolean containsErrorCode(int errorCode) {
        // Lookup is by key only. Unregistered values such as 0 or a negative code return false
        // rather than throwing.
        return errorDescs.containsKey(errorCode);
    }

    /**
     * Returns the registered name-and-text pair for a code, or null when none is registered.
     * Callers that may receive unregistered codes should call containsErrorCode first or check for
     * null.
     */
    @Override
    public XLinkErrorDesc getErrorDesc(int errorCode) {
        // HashMap.get returns null for a missing key. For example, getErrorDesc(999) yields null,
        // while getErrorDesc(100400) yields the entry built inline in the constructor.
        return errorDescs.get(errorCode);
    }

    /**
     * Decides fatality from fatalErrorCodes alone, after letting the caller veto specific codes.
     * Whether the code has an entry in errorDescs plays no part.
     */
    @Override
    public boolean isFatalErrorCode(int errorCode, int[] excludeErrorCodes) {
        // A null exclusion array is treated like an empty one: no code is excluded, and control
        // goes straight to the set lookup.
        if (excludeErrorCodes != null) {
            // 在排除掉的错误码中, 直接返回false
            for (int excludeCode : excludeErrorCodes) {
                // A linear scan, so the cost grows with the length of the exclusion array.
                // Duplicates in the array do no harm, because the first match returns. For
                // example, isFatalErrorCode(400203, new int[]{300101, 400203}) returns false at
                // the second element even though 400203 is fatal.
                if (excludeCode == errorCode) {
                    return false;
                }
            }
        }

        // Reached only when no exclusion matched. 400203 with a null list returns true. 4001054
        // returns false because no seven-digit code is in the set, and 100400 returns false
        // because success codes are never added.
        return fatalErrorCodes.contains(errorCode);
    }
}

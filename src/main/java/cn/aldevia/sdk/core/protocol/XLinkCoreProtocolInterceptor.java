/*
 * Supplies a default protocol table: it reports version 6, accepts versions 5 and 6, and holds
 * topic templates grouped by type and keyed by integer id. The instance initializer fills every
 * map and the cloud set once, when the object is constructed. The getters return the live fields
 * rather than copies. Initial ids for session topics are resolved back through the ProtocolManager
 * singleton, which reaches the local broker.
 */
package cn.aldevia.sdk.core.protocol;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XLinkCoreProtocolInterceptor implements ProtocolInterceptor {
    public static final String TAG = "XLinkCoreProtocolInterceptor";

    /**
     * Session ids are positive (1 to 13), while client, client-info and pairing ids are negative
     * (-1 to -9 and -127), so no id appears in two groups.
     */
    public final Map<Integer, String> sessionTopics = new HashMap<>();
    public final Map<Integer, String> clientTopics = new HashMap<>();
    public final Map<Integer, String> pairingTopics = new HashMap<>();
    public final Map<Integer, String> clientInfoTopics = new HashMap<>();
    public final Set<String> cloudTopics = new HashSet<>();

    {
        // The braced placeholders {session_id}, {client_id} and {pairing_session_id} are filled in
        // by ProtocolManager.buildTopics before the broker uses these topics.
        sessionTopics.put(4, "$xlink/device/{session_id}/datapoint/get");
        sessionTopics.put(3, "$xlink/device/{session_id}/datapoint/set");
        sessionTopics.put(2, "$xlink/device/{session_id}/datapoint/sync");
        sessionTopics.put(1, "$xlink/device/{session_id}/reset");
        sessionTopics.put(6, "$xlink/device/{session_id}/session/result");
        sessionTopics.put(5, "$xlink/device/{session_id}/ticket/get");
        sessionTopics.put(7, "$xlink/device/{session_id}/datapoint/set/result");
        sessionTopics.put(8, "$xlink/device/{session_id}/datapoint/get/result");
        sessionTopics.put(9, "$xlink/device/{session_id}/ticket/get/result");
        sessionTopics.put(10, "$xlink/device/{session_id}/probe");
        sessionTopics.put(11, "$xlink/device/{session_id}/probe/result");
        sessionTopics.put(12, "$xlink/device/{session_id}/app/event");
        sessionTopics.put(13, "$xlink/device/{session_id}/device/event");
        clientTopics.put(-3, "$xlink/device/{client_id}/pairing/handshake");
        clientTopics.put(-8, "$xlink/device/{client_id}/session/handshake");
        clientTopics.put(-7, "$xlink/device/{client_id}/disconnect");
        clientTopics.put(-4, "$xlink/device/{client_id}/pairing/handshake/result");
        clientTopics.put(-9, "$xlink/device/{client_id}/session/handshake/result");
        clientTopics.put(-127, "$xlink/device/{client_id}/production/test");
        clientInfoTopics.put(-1, "$xlink/device/{client_id}/info/get");
        clientInfoTopics.put(-2, "$xlink/device/{client_id}/info/get/result");
        pairingTopics.put(-5, "$xlink/device/{pairing_session_id}/pairing");
        pairingTopics.put(-6, "$xlink/device/{pairing_session_id}/pairing/result");

        cloudTopics.add("$6/{device_id}");
        cloudTopics.add("$8/{device_id}");
        cloudTopics.add("$a/{device_id}");
        cloudTopics.add("$l/{device_id}");
        cloudTopics.add("$m/{device_id}");
        cloudTopics.add("$y/{device_id}");
    }

    @Override
    public boolean isSupportedProtocolVersion(byte version) {
        return version == 5
                || version == 6;
    }

    @Override
    public byte getProtocolVersion() {
        return 6;
    }

    @Override
    public Set<String> getPresubscribedCloudTopics() {
        // Returns the field itself, so any change a caller makes affects every later caller.
        return cloudTopics;
    }

    /**
     * Unknown types yield an immutable empty map. The four known types return their live maps.
     */
    @Override
    public Map<Integer, String> getPresubscribedFixTopics(String fixTopicType) {
        Map<Integer, String> topics;
        switch (fixTopicType) {
            case "TOPIC_TYPE_CLIENT_INFO":
                topics = clientInfoTopics;
                break;
            case "TOPIC_TYPE_CLIENT":
                topics = clientTopics;
                break;
            case "TOPIC_TYPE_PAIRING":
                topics = pairingTopics;
                break;
            case "TOPIC_TYPE_SESSION":
                topics = sessionTopics;
                break;
            default:
                topics = Collections.emptyMap();
                break;
        }
        return topics;
    }

    /**
     * Builds a new list on each call holding one range, tagged with byte 1, that carries the whole
     * session map; every device gets the same range.
     */
    @Override
    public List<Map.Entry<Byte, Map<Integer, String>>> getPresubscribedSessionTopicsRanges(String deviceId) {
        List<Map.Entry<Byte, Map<Integer, String>>> subscribedRanges = new ArrayList<>();
        subscribedRanges.add(new AbstractMap.SimpleEntry<Byte, Map<Integer, String>>(Byte.valueOf((byte) 1), sessionTopics));
        return subscribedRanges;
    }

    /**
     * All three fixed types share the constant 64535; for example, ("TOPIC_TYPE_CLIENT", null, 0)
     * gives 64535. For TOPIC_TYPE_SESSION, the second argument is passed as the device id to
     * ProtocolManager.getDynamicInitTopicId. A null second argument or an unknown type gives -1.
     */
    @Override
    public int getInitTopicId(String fixTopicType, String topicId, int index) {
        int initTopicId = -1;
        switch (fixTopicType) {
            case "TOPIC_TYPE_PAIRING":
            case "TOPIC_TYPE_CLIENT":
            case "TOPIC_TYPE_CLIENT_INFO":
                initTopicId = 64535;
                break;
            case "TOPIC_TYPE_SESSION":
                if (topicId != null) {
                    initTopicId = ProtocolManager.getInstance().getDynamicInitTopicId(topicId, index);
                }
                break;
            default:
                break;
        }
        return initTopicId;
    }

}

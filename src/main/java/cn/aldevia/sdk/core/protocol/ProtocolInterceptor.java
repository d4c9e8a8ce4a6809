/*
 * A protocol-specific interceptor. It reports which protocol version byte it speaks and accepts,
 * and supplies the topics to subscribe up front: a cloud topic set, fixed topics keyed by int for
 * an ID, and session topic ranges keyed by byte. It also gives the starting topic ID for a topic.
 */
package cn.aldevia.sdk.core.protocol;

import cn.aldevia.sdk.core.Interceptor;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ProtocolInterceptor extends Interceptor {
    boolean isSupportedProtocolVersion(byte protocolVersion);

    byte getProtocolVersion();

    //topics
    Set<String> getPresubscribedCloudTopics();

    Map<Integer, String> getPresubscribedFixTopics(String id);

    List<Map.Entry<Byte, Map<Integer, String>>> getPresubscribedSessionTopicsRanges(String id);

    int getInitTopicId(String id, String topic, int startId);
}

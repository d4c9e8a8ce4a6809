/*
 * Process-wide singleton that passes MQTT payloads to registered interceptors and helps parse
 * topics and decrypt local data. Cloud and local interceptors live in separate copy-on-write sets,
 * and each handle method offers the data to them in registration order until one returns true.
 * extractId and extractSession pull a numeric id and a device tag out of topic strings.
 * decryptLocalData maps a session id to a device tag, then to a session key, and AES-decrypts the
 * data using the MD5 of that key.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.java.encrypt.AesCipher;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;

public class XLinkCoreDataDispatcher {

    public static final String LOG_TAG = "XLinkCoreDataDispatcher";

    public final Set<CloudDataInterceptor> cloudInterceptors = new CopyOnWriteArraySet<>();
    public final Set<LocalDataInterceptor> localInterceptors = new CopyOnWriteArraySet<>();

    /**
     * The lazy prefix reaches the first slash followed by digits, so "abc/123/x" yields 123 and
     * "a/b/45" yields 45.
     */
    public final Pattern sessionIdPattern = Pattern.compile(".+?/(\\d+).*?");
    /**
     * The tag group is optional, so "device//" matches with no group value. "device/ab12/x" yields
     * "ab12".
     */
    public static Pattern deviceTagPattern = Pattern.compile("device/(\\w+)?/");

    public static XLinkCoreDataDispatcher getInstance() {
        return Holder.get();
    }

    private XLinkCoreDataDispatcher() {
    }

    /**
     * Returns -1 when no segment matches, or when the digits overflow int, as in "x/99999999999".
     */
    public int extractId(String topic) {
        int id = -1;
        Matcher matcher = sessionIdPattern.matcher(topic);
        if (matcher.find()) {
            String idStr = matcher.group(1);
            try {
                id = Integer.parseInt(idStr);
            } catch (NumberFormatException e) {
                id = -1;
            }
        }
        return id;
    }

    /**
     * Returns an empty string when the topic has no device segment, and null when the segment
     * between the slashes is empty.
     */
    public String extractSession(String topic) {
        Matcher matcher = deviceTagPattern.matcher(topic);
        String tag = "";
        if (matcher.find()) {
            tag = matcher.group(1);
        }
        return tag;
    }

    /**
     * Returns null on any failure: unknown session id, missing session key, or a decrypt error.
     * Each case is logged, and a padding error also logs the input as hex.
     */
    public byte[] decryptLocalData(String sessionId, byte[] data) {
        byte[] resultArray = null;
        String devTag = XLinkCoreDeviceManager.getInstance().getDeviceTagBySessionId(sessionId);
        if (StringUtil.isEmpty(devTag)) {
            XLog.w(LOG_TAG, null, " decryptLocalData without dev map to unknown sessionId = ", sessionId);
        } else {
            byte[] decryptKey = CoreDeviceHelper.getSessionKey(devTag);
            if (CommonUtil.isEmpty(decryptKey)) {
                XLog.w(LOG_TAG, null, "session key is null when decryptLocalData with sessionId = ",
                        sessionId, " for device = ", devTag);
            } else {
                try {
                    // The AES key is the MD5 digest of the stored session key, not the raw key.
                    resultArray = AesCipher.decrypt(data, ByteUtil.digestMD5(decryptKey));
                } catch (BadPaddingException e) {
                    XLog.e(LOG_TAG, null, "decryptLocalData by BadPaddingException when data = ",
                            ByteUtil.bytesToHex(data));
                } catch (Exception e) {
                    XLog.e(LOG_TAG, e, "decryptLocalData when decrypt fail");
                }
            }
        }
        return resultArray;
    }

    public void registerCloudDataInterceptor(CloudDataInterceptor interceptor) {
        // Null interceptors are ignored, and a set holds each interceptor once.
        if (interceptor != null) {
            if (!cloudInterceptors.contains(interceptor)) {
                cloudInterceptors.add(interceptor);
            }
        }
    }

    public void unregisterCloudDataInterceptor(CloudDataInterceptor interceptor) {
        if (interceptor != null) {
            if (cloudInterceptors.contains(interceptor)) {
                cloudInterceptors.remove(interceptor);
            }
        }
    }

    public void registerLocalDataInterceptor(LocalDataInterceptor interceptor) {
        if (interceptor != null) {
            if (!localInterceptors.contains(interceptor)) {
                localInterceptors.add(interceptor);
            }
        }
    }

    public void unregisterLocalDataInterceptor(LocalDataInterceptor interceptor) {
        if (interceptor != null) {
            if (localInterceptors.contains(interceptor)) {
                localInterceptors.remove(interceptor);
            }
        }
    }

    public void unregisterAllInterceptors() {
        cloudInterceptors.clear();
        localInterceptors.clear();
    }

    public void handleDataFromCloudDevice(int id, String topic, byte[] frame) {
        if (cloudInterceptors.size() > 0) {
            // Iteration runs over a snapshot in registration order, so interceptors added during
            // dispatch wait for the next frame. The first one returning true keeps later ones from
            // seeing the frame.
            for (CloudDataInterceptor interceptor : cloudInterceptors) {
                if (interceptor.handleDataFromCloudDevice(id, topic, frame)) {
                    break;
                }
            }
        }
    }

    public void handleDataFromLocalDevice(String topic, byte[] data) {
        if (localInterceptors.size() > 0) {
            for (LocalDataInterceptor interceptor : localInterceptors) {
                if (interceptor.handleDataFromLocalDevice(topic, data)) {
                    break;
                }
            }
        }
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static final class Holder {
        public static final XLinkCoreDataDispatcher INSTANCE = new XLinkCoreDataDispatcher();

        public static XLinkCoreDataDispatcher get() {
            return INSTANCE;
        }
    }
}

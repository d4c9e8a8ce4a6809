/*
 * Adds payload encryption to local MQTT request/response tasks. When the target device reports
 * AES-128-CBC, outgoing request payloads are encrypted and incoming response payloads decrypted
 * with the key the subclass provides; otherwise both pass through the parent task's interceptors.
 * A failure in either direction records an error on the task and returns null in place of the
 * request or payload.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.core.java.encrypt.EncryptManager;
import cn.aldevia.sdk.core.java.encrypt.Encryptor;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;

import java.security.GeneralSecurityException;

/**
 * Description: 本地通信的request可能需要进行加密
 */
public abstract class XLinkLocalEncryptMQTTTask<T> extends XLinkLocalMQTTTask<T> {
    public static final String TAG = "XLinkLocalEncryptMQTTTask";

    public XLinkLocalEncryptMQTTTask(Builder builder) {
        super(builder);
    }

    public static abstract class Builder<T extends XLinkLocalEncryptMQTTTask<V>, B extends Builder, V>
            extends XLinkLocalMQTTTask.Builder<T, B, V> {
    }

    //==========需要加密的配置接口==========
    private boolean isEncryptionRequired() {
        // Encryption applies only when the device reports AES-128-CBC.
        return getCoreDevice() != null && getCoreDevice().getSuppertedEncryptType() == ProtocolConstant.SESSION_LOCAL_ENCRYPTION_TYPE_AES_128_CBC;
    }

    /**
     * Subclasses supply the key, which is used both to encrypt requests and to decrypt their
     * responses.
     */
    public abstract byte[] getEncryptorKey();

    /**
     * Returns the shared encryptor held by EncryptManager; subclasses may override this to use
     * another.
     */
    public Encryptor getEncryptor() {
        return EncryptManager.encryptor;
    }

    /**
     * 部分不需要加密的，可以不用重写
     */
    @Override
    public XLinkMQTTRepReqTask.Request interceptRequest(XLinkMQTTRepReqTask.Request request) {
        // Null requests and empty payloads are not encrypted and go to the parent interceptor
        // instead.
        if (isEncryptionRequired() && request != null && !CommonUtil.isEmpty(request.payload)) {
            try {
                byte[] encryptorKey = getEncryptorKey();
                byte[] beforePayload = request.payload;
                request.payload = getEncryptor().encrypt(request.payload, encryptorKey);
                XLog.d(TAG, null, "before doEncrypt: topic=", request.topic,
                        " payloadLength=", String.valueOf(beforePayload.length));
            } catch (Exception e) {
                XLog.e(TAG, null, "exception occurs when local request encrypted-->", e);
                setError(new XLinkCoreException("encrypt fail", 400302, e));
                // Any exception drops the request: the error is recorded and null is returned in
                // place of the request.
                request = null;
            }
        } else {
            request = super.interceptRequest(request);
        }
        return request;
    }

    /**
     * 部分不需要解密的，可以不用重写
     */
    @Override
    public byte[] interceptResponse(byte[] payload) {
        // A null payload is always an error, whether or not encryption is on.
        if (payload == null) {
            XLog.e(TAG, "weired!!!, response payload from client is null");
            setError(new XLinkCoreException("payload is null", 400316));
            return null;
        } else if (isEncryptionRequired()) {
            try {
                byte[] realPayload = getEncryptor().decrypt(payload, getEncryptorKey());
                XLog.d(TAG, null, "before decrypt: topic=", responseTopic(),
                        " payloadLength=", String.valueOf(payload.length));
                return realPayload;
            } catch (GeneralSecurityException e) {
                XLog.e(TAG, null, "exception occurs when local request decrypted-->", e);
                setError(new XLinkCoreException("decrypt fail", 400303, e));
                return null;
            }
        } else {
            return super.interceptResponse(payload);
        }
    }
}

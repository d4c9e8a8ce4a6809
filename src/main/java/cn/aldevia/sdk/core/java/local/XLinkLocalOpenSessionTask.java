/*
 * Opens an encrypted local session with a paired device by a handshake on the device's client
 * topics. onStart resolves the device's client id. provideRequest creates a fresh session from the
 * pairing data and encrypts its timestamp and key parameters into an auth block. For protocol
 * version 6 and up it adds topic range frames that reserve ids for presubscribed session topics.
 * onResponse decrypts the reply with the same pairing-derived key, stores the device's session id
 * and public key, subscribes the session topics, registers the reserved topics and returns the
 * session; a rejected handshake deletes the pairing session.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.encrypt.AesCipher;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.SessionReadable;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.SessionHandshakeAuthPacket;
import cn.aldevia.sdk.core.java.model.local.SessionHandshakeRequestPacket;
import cn.aldevia.sdk.core.java.model.local.SessionHandshakeResponsePacket;
import cn.aldevia.sdk.core.java.model.local.TopicRangeFrame;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.MqttClientInterface;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCoreOpenLocalSessionResult;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.core.protocol.ProtocolManager;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskConfig;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XLinkLocalOpenSessionTask extends XLinkLocalMQTTTask<XLinkCoreOpenLocalSessionResult> {

	public static final String TAG = "XLinkLocalOpenSessionTask";

	/**
	 * Set in onStart and used by the handshake topics and the disconnect subscription.
	 */
	public String clientId;

	public int msgId;

	/**
	 * Filled by buildHandshakeRequest: maps each reserved start topic id to one range frame's
	 * topic templates, read back in onResponse once the session id is known.
	 */
	public Map<Integer, Map<Integer, String>> presubscribedTopics;

	private XLinkLocalOpenSessionTask(Builder builder) {
		super(builder);
		msgId = TaskConfig.defaultConfig().getMessageId();
		setTaskName(TAG);
	}

	/**
	 * A valid pairing session is required; without one the task fails with 400311 and no new
	 * session is generated.
	 */
	private SessionReadable prepareSession() {
		if (!CoreDeviceHelper.isPairingSessionValid(getCoreDevice().getMacAddress())) {
			XLog.d(TAG, "device is not ready for connection");
			setError(new XLinkCoreException("device not ready for local connection", 400311));
			return null;
		}
		SessionReadable session = XLinkCoreDeviceManager.getInstance().generateSession(getCoreDevice().getDeviceTag());
		XLog.d(TAG, "using pair session:");
		CoreDeviceHelper.printPairingSession(TAG, getCoreDevice().getMacAddress());
		XLog.d(TAG, "generated local session:" + session);
		return session;
	}

	private SessionHandshakeRequestPacket buildHandshakeRequest() {
		SessionReadable session = prepareSession();
		if (session == null) {
			return null;
		}
		try {
			// One timestamp, cut to the low 32 bits of the clock, goes into both the encrypted
			// auth packet and the outer request.
			int timestamp = (int) System.currentTimeMillis();
			SessionHandshakeAuthPacket authPacket = new SessionHandshakeAuthPacket()
					.setTimestamp(timestamp)
					.setDHParamP(session.getDHParamP())
					.setDHParamG(session.getDHParamG())
					.setAppSessionPubKey(session.getAppSessionPubKey());
			byte[] authBytes = ModelActionManager.packetModel2Bytes(authPacket);
			// The AES key is the MD5 digest of the pairing session key; onResponse derives the
			// same key to decrypt the reply.
			byte[] md5Key = ByteUtil.digestMD5(CoreDeviceHelper.getPairingSessionKey(getCoreDevice().getMacAddress()));
			byte[] authData = AesCipher.encrypt(authBytes, md5Key);
			SessionHandshakeRequestPacket requestPacket = new SessionHandshakeRequestPacket()
					.setMsgId((short) this.msgId)
					.setTimestamp(timestamp)
					.setPairingId(CoreDeviceHelper.getPairingSessionId(getCoreDevice().getMacAddress()))
					.setAuthData(authData);
			// Older protocol versions send no range frames and register no dynamic topics.
			if (getCoreDevice().getProtocolVersion() >= 6) {
				List<Map.Entry<Byte, Map<Integer, String>>> rangeFrameMap =
						ProtocolManager.getInstance().getPresubscribedSessionTopicsRanges(getCoreDevice().getDeviceTag());
				if (rangeFrameMap.size() > 0) {
					if (this.presubscribedTopics == null) {
						this.presubscribedTopics = new HashMap<>();
					}
					// Cleared on each build so that a repeated request keeps no ranges from an
					// earlier attempt.
					this.presubscribedTopics.clear();
					ArrayList<TopicRangeFrame> topicRangeFrames = new ArrayList<>();
					for (Map.Entry<Byte, Map<Integer, String>> entry : rangeFrameMap) {
						// Reserves session topic ids for this entry's topics; the frame sends the
						// returned start id and the count, e.g. three topics give a frame of size
						// 3 at that id.
						int startId = ProtocolManager.getInstance().getInitTopicId(
								"TOPIC_TYPE_SESSION",
								getCoreDevice().getDeviceTag(),
								entry.getValue().size());
						TopicRangeFrame rangeFrame = new TopicRangeFrame()
								.setFrameType(entry.getKey())
								.setInitTopicId(startId)
								.setTopicsSize(entry.getValue().size());
						topicRangeFrames.add(rangeFrame);
						// Keyed by start id so onResponse can bind the same topics to this range.
						presubscribedTopics.put(startId, entry.getValue());
					}
					requestPacket.setTopicRangeFrames(topicRangeFrames);
				}
			}
			return requestPacket;
		} catch (GeneralSecurityException e) {
			XLog.e(TAG, e, "exception occurs when local request creating session packet");
			setError(new XLinkCoreException("encrypt authData error:", 400304, e));
			return null;
		}
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public void onResponse(byte[] bytes) {
		byte[] plainPayload;
		try {
			byte[] md5Key = ByteUtil.digestMD5(CoreDeviceHelper.getPairingSessionKey(getCoreDevice().getMacAddress()));
			// A decrypt failure ends the task with 400305 before any parsing.
			plainPayload = AesCipher.decrypt(bytes, md5Key);
		} catch (GeneralSecurityException e) {
			XLog.e(TAG, e, "decrypt local open session response fail");
			setError(new XLinkCoreException("decrypt authData error:", 400305, e));
			return;
		}

		SessionHandshakeResponsePacket packet = ModelActionManager.parseBytes(SessionHandshakeResponsePacket.class, plainPayload);
		// The msgId is checked only after decryption; a reply to another handshake leaves the task
		// waiting.
		if (packet != null && (packet.msgId & 0xFFFF) == this.msgId) {
			if (packet.isSuccess()) {
				boolean update = XLinkCoreDeviceManager.getInstance().updateSession(
						getCoreDevice().getDeviceTag(),
						ByteUtil.bytesToHex(packet.sessionId).toLowerCase(),
						packet.devSessionPubKey
				);
				// If the session cannot be stored, the open fails with 400312 even though the
				// device accepted it.
				if (update) {
					SessionReadable session = XLinkCoreDeviceManager.getInstance().getReadableSession(getCoreDevice().getDeviceTag());
					XLog.i(TAG, "update local session :" + session);
					XLinkCoreOpenLocalSessionResult result = new XLinkCoreOpenLocalSessionResult(session);
					// Subscription runs through a callback; a failure there is only logged and
					// does not fail the task.
					subscribeSessionTopics(session);
					if (getCoreDevice().getProtocolVersion() >= 6) {
						if (this.presubscribedTopics != null) {
							for (Map.Entry<Integer, Map<Integer, String>> entry : presubscribedTopics.entrySet()) {
								// Each stored topic map gets its {session_id} placeholder filled
								// with the new session id, then is registered under its start id
								// for the device's client address.
								Map<Integer, String> map =
										ProtocolManager.getInstance()
												.buildTopics(
														entry.getValue(),
														"{session_id}",
														session.getSessionId());
								String path = XLinkCoreDeviceManager.getInstance()
										.getDeviceClientAddrInfo(getCoreDevice().getDeviceTag());
								ProtocolManager.getInstance()
										.localSubscribedDynamicTopics(path, entry.getKey(), map);
							}
						}
					}
					setResult(result);
					return;
				}
				setError(new XLinkCoreException("session open fail cause updating session fail", 400312));
				return;
			} else {
				int fullErrorCode = XLinkErrorCodeHelper.generateErrorCode(
						1,
						(short) 9,
						(short) packet.ret);
				// Discarding the pairing session makes the next attempt fail in prepareSession
				// with 400311 until a valid pairing session exists again.
				XLinkCoreDeviceManager.getInstance().deletePairingSession(getCoreDevice().getMacAddress());
				setError(new XLinkCoreException("session open fail and delete old pairing info", fullErrorCode));
			}
		}
	}

	@Override
	public void onStart(Task<XLinkCoreOpenLocalSessionResult> task) {
		super.onStart(task);
		clientId = XLinkCoreDeviceManager.getInstance().getDeviceClientId(getCoreDevice().getDeviceTag());
		if (clientId == null) {
			setError(new XLinkCoreException(getCoreDevice().getDeviceTag() + " client id is null", 400201));
		}
	}

	@Override
	public XLinkMQTTRepReqTask.Request provideRequest() {
		// A null packet means buildHandshakeRequest or prepareSession has already set the error.
		SessionHandshakeRequestPacket requestPacket = buildHandshakeRequest();
		if (requestPacket == null) {
			return null;
		}
		byte[] bytes = ModelActionManager.packetModel2Bytes(requestPacket);
		XLinkMQTTRepReqTask.Request sendRequest = new XLinkMQTTRepReqTask.Request();
		sendRequest.qos = MQTTQoS.AT_LEAST_ONCE;
		sendRequest.retain = false;
		sendRequest.topic = ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/session/handshake", clientId);
		sendRequest.payload = bytes;
		return sendRequest;
	}

	@Override
	public String responseTopic() {
		return ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/session/handshake/result", clientId);
	}

	private void subscribeSessionTopics(SessionReadable session) {
		// Subscribes the session's datapoint sync and device event topics plus the client-level
		// disconnect topic, all at least once.
		String[] topics = new String[]{
				ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/datapoint/sync", session.getSessionId()),
				ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/disconnect", clientId),
				ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/device/event", session.getSessionId()),
		};
		getMQTTClientTask().subscribeTopic(topics, MQTTQoS.AT_LEAST_ONCE, new
				MqttClientInterface.SubscribeCallback() {
					@Override
					public void onFailure(Throwable cause) {
						XLog.e(TAG, "subscribeTopic fail", cause);
					}

					@Override
					public void onSuccess() {
						XLog.d(TAG, "subscribeTopic onSuccess: $xlink/device/{session_id}/datapoint/sync");
					}
				});
	}

	public static class Builder extends XLinkLocalMQTTTask.Builder<XLinkLocalOpenSessionTask, Builder, XLinkCoreOpenLocalSessionResult> {

		private Builder() {
		}

		@Override
		public XLinkLocalOpenSessionTask build() {
			return new XLinkLocalOpenSessionTask(this);
		}
	}
}

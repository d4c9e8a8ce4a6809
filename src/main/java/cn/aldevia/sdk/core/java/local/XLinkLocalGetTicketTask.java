/*
 * Fetches a ticket of a chosen type from a device over its local session. The builder holds the
 * ticket type. provideRequest puts the type, this task's msgId and a timestamp into a request on
 * the session's ticket/get topic. onResponse accepts only the reply with the same msgId and yields
 * the ticket bytes or an error. Session id and key come from the device tag on each call, so the
 * task fails with 400312 when no local session exists.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.GetTicketRequestPacket;
import cn.aldevia.sdk.core.java.model.local.GetTicketResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

public class XLinkLocalGetTicketTask extends XLinkLocalEncryptMQTTTask<byte[]> {

	public static final String TAG = "XLinkLocalGetTicketTask";

	/**
	 * Copied from the builder at construction, so builder changes made later do not reach this
	 * task.
	 */
	public byte ticketType;

	public int msgId;

	private XLinkLocalGetTicketTask(Builder builder) {
		super(builder);
		this.ticketType = builder.ticketType;
		this.msgId = TaskConfig.defaultConfig().getMessageId();
		setTaskName(TAG);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public byte[] getEncryptorKey() {
		return CoreDeviceHelper.getSessionKey(getCoreDevice().getDeviceTag());
	}

	public int getMsgId() {
		return msgId;
	}

	@Override
	public void onResponse(byte[] bytes) {
		// Null or empty replies are only logged and leave the task waiting for another reply.
		if (bytes == null || bytes.length <= 0) {
			XLog.d(TAG, "response data is null or empty");
			return;
		}
		GetTicketResponsePacket packet =
				ModelActionManager.parseBytes(GetTicketResponsePacket.class, bytes);
		// Same 16-bit msgId match as the datapoint get task: a mismatched or unparsable reply sets
		// neither result nor error.
		if (packet != null && (packet.msgId & 0xFFFF) == msgId) {
			if (packet.isSuccess()) {
				XLog.d(TAG, "get ticket success: device=" + ByteUtil.bytesToHex(getCoreDevice().getMac()));
				// A success reply without a ticket gives an empty byte array instead of null.
				setResult(CommonUtil.emptyByteArrayIfNull(packet.ticket));
			} else {
				// The device's ret value is merged with fixed constants into the SDK error code
				// passed to the caller.
				int fullErrorCode = XLinkErrorCodeHelper.generateErrorCode(
						1,
						(short) 17,
						(short) packet.ret);
				XLog.d(TAG, "get ticket fail");
				setError(new XLinkCoreException("GetTicketResponsePacket is invalid", fullErrorCode));
			}
		}
	}

	@Override
	public XLinkMQTTRepReqTask.Request provideRequest() {
		String sessionId = CoreDeviceHelper.getSessionId(getCoreDevice().getDeviceTag());
		if (StringUtil.isEmpty(sessionId)) {
			setError(new XLinkCoreException("local session is empty", 400312));
			return null;
		}
		GetTicketRequestPacket packet = new GetTicketRequestPacket()
				.setMsgId((short) msgId)
				.setTicketType(ticketType)
				.setTimestamp((int) System.currentTimeMillis());
		byte[] bytes = ModelActionManager.packetModel2Bytes(packet);
		XLinkMQTTRepReqTask.Request sendRequest = new XLinkMQTTRepReqTask.Request();
		sendRequest.qos = MQTTQoS.AT_LEAST_ONCE;
		sendRequest.retain = false;
		sendRequest.topic = ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/ticket/get", sessionId);
		sendRequest.payload = bytes;
		return sendRequest;
	}

	@Override
	public String responseTopic() {
		String sessionId = CoreDeviceHelper.getSessionId(getCoreDevice().getDeviceTag());
		if (StringUtil.isEmpty(sessionId)) {
			setError(new XLinkCoreException("local session is empty", 400312));
			return null;
		}
		return ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/ticket/get/result", sessionId);
	}

	public static class Builder extends XLinkLocalEncryptMQTTTask.Builder<XLinkLocalGetTicketTask, Builder, byte[]> {

		/**
		 * Stays 0 if setTicketType is never called.
		 */
		public byte ticketType;

		public Builder setTicketType(byte ticketType) {
			this.ticketType = ticketType;
			return this;
		}

		private Builder() {
		}

		@Override
		public XLinkLocalGetTicketTask build() {
			return new XLinkLocalGetTicketTask(this);
		}
	}
}

/*
 * Reads a device's data points over its local MQTT session as one request/response exchange.
 * provideRequest packs a get request carrying this task's msgId and sends it to the session's
 * datapoint/get topic, and responseTopic names the matching result topic. onResponse turns the
 * reply with the same msgId into a list of data points or an error. The session id and key are
 * looked up from the device tag on every call, so a local session must already exist.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.GetRequestPacket;
import cn.aldevia.sdk.core.java.model.local.GetResponsePacket;
import cn.aldevia.sdk.core.java.mqtt.MQTTQoS;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.task.TaskConfig;

import java.util.ArrayList;
import java.util.List;

public class XLinkLocalGetTask extends XLinkLocalEncryptMQTTTask<List<XLinkDataPoint>> {

	public static final String TAG = "XLinkLocalGetTask";

	/**
	 * Drawn from the shared task config at construction; the request sends it as a short and
	 * replies are matched against it.
	 */
	public int msgId;

	private XLinkLocalGetTask(Builder builder) {
		super(builder);
		msgId = TaskConfig.defaultConfig().getMessageId();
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
		GetResponsePacket packet =
				ModelActionManager.parseBytes(GetResponsePacket.class, bytes);
		// Replies that fail to parse or carry another msgId set neither result nor error, so the
		// task keeps waiting. The mask reads the short as 0..65535, e.g. (short) -1 becomes 65535.
		if (packet != null && (packet.msgId & 0xFFFF) == msgId) {
			if (packet.isSuccess()) {
				// A successful reply with no data point section yields an empty list, not null.
				List<XLinkDataPoint> dataPoints = new ArrayList<>();
				if (packet.hasDataPoint()) {
					dataPoints = XLinkDataPoint.parseDataPoints(packet.payload, 1);
				}
				setResult(dataPoints);
			} else {
				// The device's ret value is merged with fixed constants into one SDK error code.
				int fullErrorCode = XLinkErrorCodeHelper.generateErrorCode(
						1,
						(short) 15,
						(short) packet.ret);
				setError(new XLinkCoreException("get datapoint local is invalid", fullErrorCode));
			}
		}
	}

	@Override
	public XLinkMQTTRepReqTask.Request provideRequest() {
		String sessionId = CoreDeviceHelper.getSessionId(getCoreDevice().getDeviceTag());
		if (StringUtil.isEmpty(sessionId)) {
			// Without a session id there is no topic to address, so the task fails with 400312 and
			// no request is returned.
			setError(new XLinkCoreException("local session is empty", 400312));
			return null;
		}
		GetRequestPacket packet = new GetRequestPacket()
				.setDataPointNoneTemplate(true)
				.setTimestamp((int) System.currentTimeMillis())
				.setMsgId((short) this.msgId);
		byte[] bytes = ModelActionManager.packetModel2Bytes(packet);
		XLinkMQTTRepReqTask.Request sendRequest = new XLinkMQTTRepReqTask.Request();
		sendRequest.qos = MQTTQoS.AT_LEAST_ONCE;
		sendRequest.retain = false;
		sendRequest.topic = ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/datapoint/get", sessionId);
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
		return ProtocolConstant.buildSessionTopic("$xlink/device/{session_id}/datapoint/get/result", sessionId);
	}

	public static class Builder extends XLinkLocalEncryptMQTTTask.Builder<XLinkLocalGetTask, Builder, List<XLinkDataPoint>> {

		private Builder() {
		}

		@Override
		public XLinkLocalGetTask build() {
			return new XLinkLocalGetTask(this);
		}
	}
}

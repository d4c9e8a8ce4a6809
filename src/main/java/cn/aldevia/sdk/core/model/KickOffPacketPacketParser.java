/*
 * Converts a KickOffPacket to and from its six-byte form with a big-endian ByteBuffer, using the
 * same field order as KickOffPacket.packet.
 */
package cn.aldevia.sdk.core.model;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class KickOffPacketPacketParser {
	/*
	 * 二进制转为对象
	 */
	public final static KickOffPacket parse(byte buf[]){
		KickOffPacket model = new KickOffPacket();
		parse(buf,model);
		return model;
	}
	
	/*
	 * 对象转为二进制
	 */
	public final static byte[] toBytes(KickOffPacket model){
		int packageLen = parseLen(model);
		// buf only supplies the length; the bytes returned are the ByteBuffer's own array.
		byte buf[] = new byte[packageLen];
		ByteBuffer bb=ByteBuffer.allocate(buf.length);
		bb.put(model.flag);
		bb.putInt(model.id);
		bb.put(model.reason);
		return bb.array();
	}
	
	public final static int parse(byte buf[],KickOffPacket model){
		// The whole array is wrapped, and bytes past the sixth are ignored.
		ByteBuffer bb=ByteBuffer.wrap(buf,0,buf.length-0);
		try {
			model.flag = bb.get();
			model.id = bb.getInt();
			model.reason = bb.get();
		} catch (BufferUnderflowException e) {
		
		}
		
		// Returns the bytes consumed. A short buffer stops at the failing read: with 3 bytes, flag
		// is read, getInt underflows without moving, so 1 is returned and id and reason keep their
		// previous values.
		return bb.position();
	}
	
	public static final int parseLen(KickOffPacket model) {
		int packageLen = 0;
		packageLen += 1;// byte
		packageLen += 4;// int
		packageLen += 1;// byte
		return packageLen;
	}
}

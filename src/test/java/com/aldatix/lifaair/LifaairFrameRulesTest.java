/*
 * Pins the purifier frame format that DeviceController builds and parses, without any device. msg
 * and hex turn a command into a 24-byte frame and its hex text for exact comparison. status builds
 * a 64-byte reply in which only the listed payload bytes are set. The checksum test traces sums by
 * hand; the two status tests show that parsing one device kind into a LetDevice sets its model and
 * clears the other kind's. The SDK is stopped after the class so a later test class starts without
 * it.
 */
package com.aldatix.lifaair;

import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.app_base.init.lifaair.model.Msg_Purifier;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import unnamed.DeviceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The purifier frame rules the device jobs rest on: frame checksum and status decoding of both device kinds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class LifaairFrameRulesTest {

    /** Leaves the sandbox without the running IoT SDK the app's base started, for the next test class. */
    @AfterClass
    public static void stopSdk() {
        // deinit runs only when a config exists, that is when the SDK was started in this sandbox.
        if (XLinkSDK.getConfig() != null) {
            XLinkSDK.deinit();
        }
    }

    static Msg_Purifier msg(String type, int d0, int d1) {
        Msg_Purifier msg = new Msg_Purifier();
        // The head text is written as the bytes A5 A5 5A 5A; their unsigned sum, 165 + 165 + 90 +
        // 90 = 510, enters every checksum.
        msg.setHead("0xA5A55A5A");
        msg.setType(type);
        msg.setLength(12);
        msg.setByte_d0(d0);
        msg.setByte_d1(d1);
        return msg;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            // A negative byte still prints as two digits: %X on a Byte adds 256 first, so (byte)
            // 0xC8 gives "C8".
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }

    /** A 64-byte status reply: 12 header bytes, then the 52 payload bytes given as index/value pairs. */
    static String status(int... pairs) {
        byte[] f = new byte[64];
        for (int i = 0; i < pairs.length; i += 2) {
            // Payload index p lands at frame byte 12 + p; values are cut to a byte, so 0xf5 and
            // 0x80 keep their bit patterns.
            f[12 + pairs[i]] = (byte) pairs[i + 1];
        }
        return hex(f).toLowerCase();
    }

    static LetDevice device() {
        LetDevice device = new LetDevice();
        device.setMac("78:0f:77:c2:4e:01");
        return device;
    }

    @Test
    public void checksumIsBeafPlusTheUnsignedBytesLowByteFirst() {
        // Frame layout: head, two checksum bytes, two type bytes, length 12 as four bytes low
        // first, data bytes d0 and d1, then ten zero bytes.
        DeviceController controller = new DeviceController(RuntimeEnvironment.getApplication());
        // With zero data: 0xBEAF + 510 + 2 + 12 = 0xC0BB, stored as BB C0. With data 1 and 200:
        // 0xBEAF + 510 + 1 + 12 + 1 + 200 = 0xC183, stored as 83 C1.
        assertEquals("A5A55A5ABBC002000C000000000000000000000000000000", hex(controller.buildPacket(msg("0x0200", 0, 0))));
        // Power on: 0xBEAF + 510 + 1 + 12 + 2 + 2 = 0xC0BE.
        assertEquals("A5A55A5ABEC001000C000000" + "0202" + "00000000000000000000", hex(controller.buildPacket(msg("0x0100", 2, 2))));
        // Data bytes above 0x7F count unsigned: speed 121 = 0x79, 200 = 0xC8.
        assertEquals("A5A55A5A83C101000C000000" + "01C8" + "00000000000000000000", hex(controller.buildPacket(msg("0x0100", 1, 200))));
    }

    @Test
    public void statusFrameBDecodesAnAirCleaner() {
        DeviceController controller = new DeviceController(RuntimeEnvironment.getApplication());
        LetDevice device = device();
        // Payload 0 is 0x25; 11 gives HEPA 70; 17 and 18 read low byte first as 0x028A = 650 CO2;
        // 19 gives 4 hundredths, 0.04 methanal; 13 and 14 read as 0x80F5; 25 gives PM2.5 90; 42
        // wind speed 50; 43 state 0x80.
        String frame = status(0, 0x25, 10, 80, 11, 70, 12, 60, 13, 0xf5, 14, 0x80, 15, 45, 17, 0x8a, 18, 0x02,
                19, 4, 21, 20, 25, 90, 41, 0xa4, 42, 50, 43, 0x80);
        // The return value is not used; the decoded values are read back from the LetDevice. A
        // frame one byte short (63 bytes, as substring(2) below makes) returns null.
        controller.parseStatusFrame(frame, device, "LOCAL");
        assertNull(device.getFreshAirSystemInfo());
        assertEquals(0x25, device.getAirCleaner().getDevice_type());
        assertEquals(70, device.getAirCleaner().getLvxin_HEPA());
        // Signed tenths: 0x00F5 with the sign bit set is -24.5.
        assertEquals(-24.5, device.getAirCleaner().getTemp(), 0.001);
        assertEquals(650, device.getAirCleaner().getCo2());
        assertEquals(0.04, device.getAirCleaner().getMethanal(), 0.001);
        assertEquals("Normal", device.getAirCleaner().getTvoc());
        assertEquals(90, device.getAirCleaner().getPm25());
        assertEquals(50, device.getAirCleaner().getWind_speed());
        assertEquals(0x80, device.getAirCleaner().getKj_state());
        // Short or long replies are not status frames.
        assertNull(controller.parseStatusFrame(frame.substring(2), device(), "LOCAL"));
    }

    @Test
    public void statusFrameADecodesAFreshAirSystem() {
        DeviceController controller = new DeviceController(RuntimeEnvironment.getApplication());
        LetDevice device = device();
        // The device starts with an air cleaner, so the test can show that a fresh-air frame
        // replaces it.
        device.setAirCleaner(new com.aldatix.app_base.init.lifaair.model.AirCleaner("78:0f:77:c2:4e:01", "LOCAL"));
        // Payload 0 is 0x62; 4 gives mode 2; 5 gives 90; 9 and 10 read low first as 0x812C, sign
        // bit plus 300 tenths, -30.0; 11 and 12 give 215 tenths, 21.5; 13 gives 100 tenths, 10.0;
        // 15 gives 40; 17 and 18 give 0x0320 = 800; 19 gives 0.08.
        controller.parseStatusFrame(status(0, 0x62, 4, 2, 5, 90, 6, 85, 9, 0x2c, 10, 0x81, 11, 215, 13, 100, 15, 40,
                17, 0x20, 18, 0x03, 19, 8), device, "REMOTE");
        assertNull(device.getAirCleaner());
        assertEquals(0x62, device.getFreshAirSystemInfo().getDevice_type());
        assertEquals(2, device.getFreshAirSystemInfo().getWork_mode());
        assertEquals(90, device.getFreshAirSystemInfo().getLvxin_intake());
        assertEquals(-30.0, device.getFreshAirSystemInfo().getTem_outdoor(), 0.001);
        assertEquals(21.5, device.getFreshAirSystemInfo().getTem_indoor(), 0.001);
        assertEquals(10.0, device.getFreshAirSystemInfo().getTem_mixedWinds(), 0.001);
        assertEquals(40, device.getFreshAirSystemInfo().getHum());
        assertEquals(800, device.getFreshAirSystemInfo().getCo2());
        assertEquals(0.08, device.getFreshAirSystemInfo().getMethanal(), 0.001);
    }
}

/*
 * Requests 24 hourly history records from a purifier, one pass-through packet per hour index 0 to
 * 23, and hands each decoded record to the presenter's handler as a HistoryObj message. For each
 * hour it builds a Msg_Purifier packet, looks up the LetDevice by mac in the presenter's data
 * manager, queries the device state and, from that callback, sends the packet. A reply is
 * hex-decoded into a 12-byte header and a payload whose length comes from the header; payload byte
 * 19 decides whether measured values are decoded or left at zero.
 */
package unnamed;

import android.os.Message;

import com.aldatix.app_base.init.lifaair.model.DeviceInfo;
import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.app_base.init.lifaair.model.Msg_Purifier;
import com.aldatix.lifaair.model.HistoryObj;

/**
 * 历史数据获取
 */
public class HistoryFetchTask implements Runnable {
    public final HistoryPresenter manager;
    public final DeviceController client;
    public final String mac;

    public HistoryFetchTask(HistoryPresenter manager, DeviceController client, String mac) {
        this.manager = manager;

        this.client = client;
        this.mac = mac;
    }

    @Override
    public void run() {
        // 历史记录时长 24h
        int i = 0;
        // i is the hour index written into byte d0.
        while (i < 24) {
            Msg_Purifier msg_Purifier = new Msg_Purifier();
            msg_Purifier.setHead("0xA5A55A5A");
            msg_Purifier.setType("0x0600");
            // Head, type and length are the same for every hour; only d0 changes, and d1 to d11
            // are sent as zero.
            msg_Purifier.setLength(13);


            //数据位
            msg_Purifier.setByte_d0(i);//小时
            msg_Purifier.setByte_d1(0);
            msg_Purifier.setByte_d2(0);
            msg_Purifier.setByte_d3(0);
            msg_Purifier.setByte_d4(0);
            msg_Purifier.setByte_d5(0);
            msg_Purifier.setByte_d6(0);
            msg_Purifier.setByte_d7(0);

            msg_Purifier.setByte_d8(0);
            msg_Purifier.setByte_d9(0);
            msg_Purifier.setByte_d10(0);
            msg_Purifier.setByte_d11(0);


            // The packet is built before the callbacks and held in a final local so the inner
            // callback can capture it.
            final byte[] packet = client.buildPacket(msg_Purifier);
            // The device is looked up again for each hour, and the findBy result is cast to
            // LetDevice.
            final LetDevice letDevice_temp = (LetDevice) manager.dataManager.findBy(LetDevice.class, "mac", mac);

            /**
             * 先查询设备状态，再发送透传报文并解析返回的历史数据
             */
            client.queryDeviceState(letDevice_temp, new DeviceController.Callback2() {
                @Override
                public void onResult(String result) {
                    // The state query's result is not inspected; the packet is sent whatever it
                    // returned.
                    client.sendPassthrough(letDevice_temp, packet, new DeviceController.Callback2() {
                        @Override
                        public void onResult(String result) {
                            System.out.println("history result:" + result);
                            // An empty reply produces no message for that hour.
                            if (!result.isEmpty()) {
                                byte[] src = DeviceController.hexToBytes(result);
                                // Fewer than 12 bytes cannot hold the header: 4 bytes head, 2
                                // version, 2 type and 4 length.
                                if (src == null || src.length < 12) {
                                    return;
                                }

                                byte[] from = new byte[4];
                                System.arraycopy(src, 0, from, 0, 4);
                                String head = client.bytesToHexString(from);
                                from = new byte[2];
                                System.arraycopy(src, 4, from, 0, 2);
                                int version = Integer.parseInt(client.bytesToHexString(from), 16);
                                from = new byte[2];
                                System.arraycopy(src, 6, from, 0, 2);
                                String type = client.bytesToHexString(from);
                                from = new byte[4];
                                System.arraycopy(src, 8, from, 0, 4);
                                String length = client.bytesToHexString(from);
                                // Only the first of the four length bytes is used; e.g. length
                                // bytes 14 00 00 00 give the hex string "14000000" and length1 =
                                // 0x14 = 20.
                                int length1 = Integer.valueOf(length.substring(0, 2), 16);
                                // The payload must be at least 20 bytes so that index 19 exists,
                                // and must fit after the 12-byte header.
                                if (length1 < 20 || length1 > src.length - 12) {
                                    return;
                                }
                                from = new byte[length1];
                                System.arraycopy(src, 12, from, 0, length1);
                                System.out.println(StringUtils.newBuilder("DATA:").append(client.bytesToHexString(from)).toString());

                                final HistoryObj obj;

                                // Payload byte 19 equal to 1 selects full decoding; any other
                                // value yields a record carrying only bytes 0 and 7.
                                if (from[19] == 1) {
                                    byte[] pm25_temp = new byte[2];
                                    byte[] co2_temp = new byte[2];
                                    byte[] fj_temp = new byte[2];
                                    byte[] cs_temp = new byte[4];
                                    pm25_temp[0] = from[8];
                                    pm25_temp[1] = from[9];
                                    // CO2 uses the low nibble of byte 10 plus byte 11, a 12-bit
                                    // value; the high nibble of byte 10 goes to zx.
                                    co2_temp[0] = (byte) (from[10] & 0x0F);
                                    co2_temp[1] = from[11];
                                    fj_temp[0] = from[12];
                                    fj_temp[1] = from[13];
                                    cs_temp[0] = from[14];
                                    cs_temp[1] = from[15];
                                    cs_temp[2] = from[16];
                                    cs_temp[3] = from[17];

                                    // The byte is sign-extended before shifting, so 0x90 gives -7
                                    // rather than 9.
                                    int zx = (from[10] >> 4);

                                    byte model = from[7];

                                    // Each field is read big-endian by turning its bytes into hex
                                    // and parsing base 16; e.g. bytes 01 2C give 300.
                                    int deconpm25 = Integer.valueOf(client.bytesToHexString(pm25_temp), 16);
                                    int deconco2 = Integer.valueOf(client.bytesToHexString(co2_temp), 16);
                                    int deconfj = Integer.valueOf(client.bytesToHexString(fj_temp), 16);
                                    // The four cs bytes are parsed as a long, so values above
                                    // 0x7FFFFFFF stay positive.
                                    long deconcs = Long.parseLong(client.bytesToHexString(cs_temp), 16);

                                    int speed = 0;
                                    // sampleCount is set to 121 on the shared presenter and then
                                    // used as the divisor below.
                                    manager.sampleCount = 121;
                                    System.out.println("speed -----净化器----");
                                    // Mode 0 or 16 gives a base of 40 and 32 gives 50; any other
                                    // mode leaves 0, so speed ends at 0.
                                    switch (model) {
                                        case 0:
                                        case 16:
                                            speed = 40;
                                            break;
                                        case 32:
                                            speed = 50;
                                            break;
                                    }
                                    // speed = base × cs / (121 × 3600), computed in long; e.g.
                                    // base 40 and cs 435600 give 17424000 / 435600 = 40.
                                    speed = (int) (speed * deconcs / (manager.sampleCount * 60 * 60));
                                    System.out.println("speed value:" + deconcs);
                                    System.out.println("speed:" + speed);


                                    obj = new HistoryObj(from[0], deconfj, deconco2, zx, deconpm25, speed, model);

                                } else {
                                    obj = new HistoryObj(from[0], 0, 0, 0, 0, 0, from[7]);
                                }

                                // obtainMessage binds the message to manager.handler, so
                                // sendToTarget delivers the record on that handler's thread.
                                Message message = manager.handler.obtainMessage();
                                message.obj = obj;
                                message.sendToTarget();
                            }

                        }
                    });
                }
            });

            // The loop exits when stopped is true. Requests already sent still deliver their
            // replies.
            if (manager.stopped) {//停止
                return;
            }
            i++;

        }
    }


}

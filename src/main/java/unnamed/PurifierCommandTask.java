package unnamed;

import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.app_base.init.lifaair.model.Msg_Purifier;

/**
 * Sends purifier command value in byte d1, with d0 fixed at 1 and all other bytes 0. It queries
 * the device state first, then sends the packet, and passes both replies to handleStatus.
 */
public class PurifierCommandTask implements Runnable {
    public final int value;
    public final LetDevice device;
    public final PurifierControlPresenter purifierOwner;

    public PurifierCommandTask(PurifierControlPresenter owner, int value, LetDevice device) {
        this.purifierOwner = owner;
        this.value = value;
        this.device = device;
    }

    @Override
    public void run() {
        int d0 = 1;
        int d1 = value;
        int d2 = 0;
        int d3 = 0;
        int d4 = 0;
        int d5 = 0;
        int d6 = 0;
        int d7 = 0;
        int d8 = 0;
        int d9 = 0;
        int d10 = 0;
        int d11 = 0;

        Msg_Purifier msg = new Msg_Purifier();
        msg.setHead("0xa5a55a5a");
        msg.setType("0x0100");
        msg.setLength(13);
        msg.setByte_d0(d0);
        msg.setByte_d1(d1);
        msg.setByte_d2(d2);
        msg.setByte_d3(d3);
        msg.setByte_d4(d4);
        msg.setByte_d5(d5);
        msg.setByte_d6(d6);
        msg.setByte_d7(d7);
        msg.setByte_d8(d8);
        msg.setByte_d9(d9);
        msg.setByte_d10(d10);
        msg.setByte_d11(d11);

        // The packet is built before the query, so the query callback only sends it.
        final byte[] packet = this.purifierOwner.transport.buildPacket(msg);
        this.purifierOwner.transport.queryDeviceState(device, new DeviceController.Callback2() {
            @Override
            public void onResult(String result1) {
                PurifierCommandTask.this.purifierOwner.transport.sendPassthrough(device, packet, new DeviceController.Callback2() {
                    @Override
                    public void onResult(String result2) {
                        PurifierCommandTask.this.purifierOwner.applyRequestResult(device, result1, result2);
                    }
                });
            }
        });
    }
}

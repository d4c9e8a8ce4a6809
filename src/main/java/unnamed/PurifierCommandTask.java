/*
 * Sends one purifier command carrying value in byte_d1. run builds the message and packs it
 * through the presenter's transport, queries the device state, then sends the packet as
 * passthrough and hands both the state and the reply to applyRequestResult.
 */
package unnamed;

import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.app_base.init.lifaair.model.Msg_Purifier;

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
        Msg_Purifier msg = new Msg_Purifier();
        msg.setHead("0xa5a55a5a");
        msg.setType("0x0100");
        msg.setLength(13);
        // Only d0 and d1 carry data; d2 to d11 are sent as zero.
        msg.setByte_d0(1);
        msg.setByte_d1(value);
        msg.setByte_d2(0);
        msg.setByte_d3(0);
        msg.setByte_d4(0);
        msg.setByte_d5(0);
        msg.setByte_d6(0);
        msg.setByte_d7(0);
        msg.setByte_d8(0);
        msg.setByte_d9(0);
        msg.setByte_d10(0);
        msg.setByte_d11(0);

        // Built once before the state query, so the nested callbacks only reuse these bytes.
        final byte[] packet = this.purifierOwner.transport.buildPacket(msg);
        this.purifierOwner.transport.queryDeviceState(device, new DeviceController.Callback2() {
            @Override
            public void onResult(String netState) {
                // The send starts only after the state query answers, and the state it returned is
                // carried into the final callback together with the reply.
                PurifierCommandTask.this.purifierOwner.transport.sendPassthrough(device, packet, new DeviceController.Callback2() {
                    @Override
                    public void onResult(String reply) {
                        PurifierCommandTask.this.purifierOwner.applyRequestResult(device, netState, reply);
                    }
                });
            }
        });
    }
}

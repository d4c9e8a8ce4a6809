/*
 * Builds a purifier control message from the setting, status, timer, mode and level values,
 * encodes it to bytes through the presenter's transport and logs it as hex. It then queries the
 * device state and, in that callback, sends the bytes as passthrough. The reply sends message 111
 * to the given handler and is passed, with the queried state, to the presenter.
 */
package unnamed;

import android.os.Handler;

import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.app_base.init.lifaair.model.Msg_Purifier;

public class SuperSettingTask implements Runnable {
    public final PurifierControlPresenter host;
    public final int settingValue;
    public final int statusValue;
    public final int timerValue;
    public final int modeValue;
    public final int levelValue;
    public final LetDevice device;

    public SuperSettingTask(PurifierControlPresenter presenter, int settingValue, int statusValue, int timerValue, int modeValue, int levelValue, LetDevice device, Handler handler) {
        this.host = presenter;
        this.settingValue = settingValue;
        this.statusValue = statusValue;
        this.timerValue = timerValue;
        this.modeValue = modeValue;
        this.levelValue = levelValue;
        this.device = device;
        this.replyHandler = handler;
    }

    public final Handler replyHandler;

    @Override
    public void run() {
        Msg_Purifier msg_Purifier = new Msg_Purifier();
        msg_Purifier.setHead("0xa5a55a5a");
        msg_Purifier.setType("0x0100");
        msg_Purifier.setLength(13);
        msg_Purifier.setByte_d0(3);
        // Each 16-bit value is split low byte first: settingValue 300 (0x012C) gives d1 = 0x2C and
        // d2 = 0x01, and bits above 16 are dropped.
        msg_Purifier.setByte_d2((this.settingValue >> 8) & 255);
        msg_Purifier.setByte_d1(this.settingValue & 255);
        msg_Purifier.setByte_d4((this.statusValue >> 8) & 255);
        msg_Purifier.setByte_d3(this.statusValue & 255);
        msg_Purifier.setByte_d6((this.timerValue >> 8) & 255);
        msg_Purifier.setByte_d5(this.timerValue & 255);
        // Mode and level are set without masking, unlike the 16-bit fields.
        msg_Purifier.setByte_d7(this.modeValue);
        msg_Purifier.setByte_d8(this.levelValue);
        msg_Purifier.setByte_d9(0);
        msg_Purifier.setByte_d10(0);
        msg_Purifier.setByte_d11(0);
        byte[] packet = this.host.transport.buildPacket(msg_Purifier);
        AppUtils.log("发送数据：", "run: " + DeviceController.bytesToHex(packet));
        this.host.transport.queryDeviceState(this.device, new DeviceController.Callback2() {
            @Override
            public void onResult(String netState) {
                // Sending is nested in the state callback, so netState is known when the reply is
                // applied.
                host.transport.sendPassthrough(device, packet, new DeviceController.Callback2() {
                    @Override
                    public void onResult(final String reply) {
                        replyHandler.sendEmptyMessage(111);
                        AppUtils.log("updateUI: ", "设置结果: " + reply);
                        host.applyRequestResult(device, netState, reply);
                    }
                });
            }
        });
    }
}

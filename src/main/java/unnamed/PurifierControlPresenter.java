/*
 * Sends control commands to a purifier device off the main thread and turns the device's reply
 * into a stored and reported device state. sendCommand starts a thread that runs SendCommandTask,
 * which builds and encodes a command message, queries the device state, and then sends the encoded
 * bytes as a passthrough message. The reply, together with the type returned by the query, reaches
 * applyRequestResult, which saves the result through the SdkInitializer store and passes it to the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.app_base.init.lifaair.model.Msg_Purifier;

import java.util.Timer;

public class PurifierControlPresenter {
   public Timer timer;
   public PurifierControlPresenter.DeviceListener listener;
   public Context context;
   public DeviceController transport;
   public SdkInitializer deviceStore;

   public PurifierControlPresenter(Context context) {
      // The context must implement DeviceListener; any other context makes this cast throw
      // ClassCastException.
      this.listener=(DeviceListener)context;
      this.context=context;
      this.transport=new DeviceController(this.context);
      this.deviceStore=SdkInitializer.getInstance(this.context);
   }

   /**
    * A null or empty response marks the device as failed with state 0, stores only those two
    * fields by name, and still notifies the listener. Otherwise the response is parsed against the
    * device and the net state, and the listener hears only about a non-null parse result.
    */
   public void applyRequestResult(LetDevice device, String netState, String response) {
      if(TextUtils.isEmpty(response)){
         device.setRequestSuccess(false);
         device.setState(0);
         this.deviceStore.update(device, "state");
         this.deviceStore.update(device,"isRequestSuccess");
         // Called on whichever thread runs the reply callback, so the listener may be called off
         // the main thread.
         this.listener.onDeviceChanged(device);
      }else{
         LetDevice parsed=this.transport.parseStatusFrame(response,device,netState);
         if(parsed!=null){
            this.deviceStore.save(parsed);
            this.listener.onDeviceChanged(parsed);
         }
      }
   }

   public void sendCommand(int command, LetDevice device) {
      // Starts a new thread for each command; nothing orders two commands sent close together.
      new Thread(new SendCommandTask(this, command, device)).start();
   }

    public interface DeviceListener {
        void onDeviceChanged(LetDevice device);
    }

   public static class SendCommandTask implements Runnable {
      public final PurifierControlPresenter owner;
      public final int command;
      public final LetDevice device;

      public SendCommandTask(PurifierControlPresenter owner, int command, LetDevice device) {
         this.owner = owner;
         this.command = command;
         this.device = device;
      }

      @Override
      public void run() {
         // Builds a fixed message in which only byte_d1 varies with the command. The header, type,
         // length and byte_d0 are constants, and the remaining bytes are zero.
         Msg_Purifier purifier = new Msg_Purifier();
         purifier.setHead("0xa5a55a5a");
         purifier.setType("0x0100");
         purifier.setLength(0xD);
         purifier.setByte_d0(2);
         purifier.setByte_d1(this.command);
         purifier.setByte_d2(0);
         purifier.setByte_d3(0);
         purifier.setByte_d4(0);
         purifier.setByte_d5(0);
         purifier.setByte_d6(0);
         purifier.setByte_d7(0);
         purifier.setByte_d8(0);
         purifier.setByte_d9(0);
         purifier.setByte_d10(0);
         purifier.setByte_d11(0);
         byte[] encoded = this.owner.transport.buildPacket(purifier);
         // The state query runs first because its result type is needed before the encoded bytes
         // are sent.
         this.owner.transport.queryDeviceState(this.device, new SendCommandTask.EncodedCommandReply(this,encoded));
      }

       public static class EncodedCommandReply implements DeviceController.Callback2 {
          public final SendCommandTask task;
          public final byte[] encoded;

          public EncodedCommandReply(SendCommandTask task, byte[] encoded) {
             this.task = task;
             this.encoded = encoded;
          }

          @Override
          public void onResult(String type) {
              SendCommandTask task = this.task;
              // Sends the bytes encoded before the query and carries the query's type on to the
              // reply handler.
              task.owner.transport.sendPassthrough(task.device, this.encoded, new StatusReplyHandler(this,type));
          }

            public static class StatusReplyHandler implements DeviceController.Callback2 {
                public final EncodedCommandReply encodedReply;
                public final String type;

                public StatusReplyHandler(EncodedCommandReply encodedReply, String type) {
                    this.encodedReply = encodedReply;
                    this.type = type;
                }

                @Override
                public void onResult(String receivedReply) {
                    if (this.encodedReply.task.device.getFreshAirSystemInfo() != null) {
                        this.encodedReply.task.device.getFreshAirSystemInfo().getWork_mode();
                    }
                    SendCommandTask task = this.encodedReply.task;
                    // Passes the query's type as the netState argument, together with the raw
                    // reply text.
                    task.owner.applyRequestResult(task.device, this.type, receivedReply);
                }
            }
        }
   }
}

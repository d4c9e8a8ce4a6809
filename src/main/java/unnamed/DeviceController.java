/*
 * Controls air-purifier and fresh-air devices through the SdkCallHandler singleton. It handles
 * account login, family setup, device state queries and binary passthrough commands. queryData
 * builds a 24-byte frame with buildPacket, and sendPassthrough sends it Base64-encoded, returning
 * the reply to the caller as hex text. parseStatusFrame decodes a 128-character hex status string:
 * it picks parseFrameA or parseFrameB from the top two bits of one byte, and applyFieldValues
 * writes the decoded values into the device model by reflection. Login chains asynchronously
 * through fetchFamilyList, createFamily and fetchFamilyDetail, which store the chosen family and
 * its first room in static BaseAplication fields read by buildFamilyJson and buildRoomJson.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.init.lifaair.model.AirCleaner;
import com.aldatix.app_base.init.lifaair.model.FreshAirSystemInfo;
import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.app_base.init.lifaair.model.Msg_Purifier;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a context and a main-thread handler per instance; the static family helpers take an
 * instance as their controller and use its netClient and context.
 */
public class DeviceController {

    /**
     * Every request in this class goes through this shared handler, including those from the
     * static family helpers.
     */
    public SdkCallHandler netClient;

    public Context context;
    /**
     * Static, so all instances share it; login stops scheduling retries once it is above 3 and
     * resets it to 0 on success.
     */
    public static int retryCount=1;

    /**
     * Bound to the main looper, so delayed login retries run on the UI thread.
     */
    public Handler mainHandler=new Handler(Looper.getMainLooper());


    /**
     * Fetches the handler singleton and initializes the SDK with this context; the context is kept
     * for resource lookups and Wi-Fi access.
     */
    public DeviceController(Context context) {
        this.context = context;
        netClient=SdkCallHandler.getInstance();
        //初始化sdk
        SdkInitializer.init(context);
    }


    /**
     * Receives lowercase hex text or an empty string from sendPassthrough and queryData, or a
     * state name from queryDeviceState.
     */
    public interface Callback2{
        void onResult(String data);
    }


    /**
     * Sends raw bytes as a DevPassthough command: the device description comes from
     * buildDeviceJson, and the payload is the unwrapped Base64 of data under a "data" key.
     */
    public void sendPassthrough(LetDevice device, byte[] data, final Callback2 callback){

        String json=buildDeviceJson(device).toString();
        String str = Base64.encodeToString(data, Base64.NO_WRAP);
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("data", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netClient.runDeviceCommand("DevPassthough", json, null, jsonObject2.toString(), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                JsonParser p=new JsonParser();
                JsonObject root=p.parse(response).getAsJsonObject();
                // Status 0 means success: the reply's data field is Base64-decoded and passed on
                // as hex, so bytes A5 0C become "a50c". Any other status yields an empty string.
                if(root.get("status").getAsInt()==0){
                    byte[] data2=Base64.decode(root.get("data").getAsString(),Base64.NO_WRAP);
                    // If the decoded data is empty, bytesToHexString returns null, so the callback
                    // receives null.
                    String str2 = bytesToHexString(data2);
                    callback.onResult(str2);
                }else{
                    callback.onResult("");
                }
            }
        });
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, padded with a leading
     * 0 when needed: -1 gives "ff" and 10 gives "0a". Null or empty input returns null rather than
     * an empty string.
     */
    public String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++){
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 扫描发现本地局域网所有设备
     */
    public void scanDevices(final EasyConfigCallback callback){
        new JsonObject();
        // Results go to the given EasyConfigCallback; no device JSON accompanies this command.
        netClient.handleCommand("ScanDevices", null, callback);
    }



    /**
     * Targets AirCleaner when the device has one and otherwise expects a FreshAirSystemInfo to be
     * present. It is synchronized on this controller, like parseStatusFrame, which calls into it.
     */
    public final synchronized LetDevice applyFieldValues(final List values, final LetDevice device) {
        // 根据 device 获取其所对应的类
        Class<?> clazz = device.getAirCleaner() != null ?
                AirCleaner.class : FreshAirSystemInfo.class;
        // 通过反射获取所有成员变量
        Field[] fields = clazz.getDeclaredFields();
        List<Field> list = new ArrayList<>();
        // 将加了 FieldIndex 注解的成员变量过滤出来
        for (Field field : fields) {
            // Only fields carrying FieldIndex receive values; all other declared fields are left
            // alone.
            FieldIndex fieldIndex = (FieldIndex) field.getAnnotation(FieldIndex.class);
            if (fieldIndex != null) {
                list.add(field);
            }
        }
        fields = list.toArray(new Field[list.size()]);

        // 如果数据长度与字段数量不一致
        if (values.size() != fields.length) {
            // When the value count differs from the number of annotated fields, the whole list
            // goes to the model's own setter instead of being assigned field by field.
            if (device.getAirCleaner() != null) {
                device.getAirCleaner().setAirCleaner(values);
            } else {
                device.getFreshAirSystemInfo().setFreshAirSystemInfo(values);
            }
            if (device.getFreshAirSystemInfo() != null)
                AppUtils.log("新风机设备参数：", device.getFreshAirSystemInfo().toString());
            device.updateData();
            return device;
        }

        // 根据注解中的 index 将成员变量排序
        Arrays.sort(fields, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Field field1 = (Field) o1;
                Field field2 = (Field) o2;
                FieldIndex fieldIndex1 = field1.getAnnotation(FieldIndex.class);
                FieldIndex fieldIndex2 = field2.getAnnotation(FieldIndex.class);
                // Sorts by ascending annotation index, so values.get(0) lands in the field with
                // the lowest index.
                return fieldIndex1.index() - fieldIndex2.index();
            }
        });

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            // setAccessible allows private model fields to be written; an IllegalAccessException
            // only prints a stack trace, and the loop continues with the next field.
            field.setAccessible(true);
            try {
                if (device.getAirCleaner() != null) {
                    field.set(device.getAirCleaner(), values.get(i));
                } else {
                    field.set(device.getFreshAirSystemInfo(), values.get(i));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // updateData runs on both paths, after the values are stored.
        device.updateData();
        return device;
    }


    /**
     * Accepts only exactly 128 hex characters (64 bytes); null, empty or any other length returns
     * null. Cutting the first 24 characters (12 bytes) leaves 52 two-character entries.
     */
    public synchronized LetDevice parseStatusFrame(String resp, LetDevice device, String netType) {
        if (TextUtils.isEmpty(resp) || resp.length() != 128) {
            return null;
        }
        // 切除前12个字节
        resp = resp.substring(24);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < resp.length(); i += 2) {
            list.add(resp.substring(i, i + 2));
        }
        int head = Integer.valueOf( list.get(0),16).intValue();
        // The top two bits of the first remaining byte choose the frame. For example, 0x45 gives 1
        // (frame A with the fresh-air model), 0x05 gives 0, and 0x85 gives 2, which is decoded as
        // frame B just like 0.
        int flag = head>>6;
        if( flag==1){

            // A device keeps only one model: the AirCleaner is cleared, and the fresh-air model is
            // either created or reused with the new network type.
            device.setAirCleaner(null);

            if (device.getFreshAirSystemInfo() == null) {
                device.setFreshAirSystemInfo(new FreshAirSystemInfo(device.getMac(), netType));
            } else {
                device.getFreshAirSystemInfo().setNetWorkType(netType);
            }
            return parseFrameA(list, device);
        }
        else if( flag==0 ) {
            if (device.getAirCleaner() == null) {
                device.setAirCleaner(new AirCleaner(device.getMac(), netType));
            } else {
                device.getAirCleaner().setNetWorkType(netType);
            }
            device.setFreshAirSystemInfo(null);
            return parseFrameB(list, device);
        }
        else{
            //默认为B帧
            if (device.getAirCleaner() == null) {
                device.setAirCleaner(new AirCleaner(device.getMac(), netType));
            } else {
                device.getAirCleaner().setNetWorkType(netType);
            }
            device.setFreshAirSystemInfo(null);
            return parseFrameB(list, device);
        }

    }



    /**
     * 更新设备的状态
     * */
    public void updateDeviceState(LetDevice device,String state){
        // Devices with isShow 0 are left untouched and are not even marked as successfully
        // requested.
        if(device.getIsShow()==0){
            return;
        }
        device.setRequestSuccess(true);
        // Checked in priority order: LOCAL without isLian gives 3, then local==1 gives 4, then a
        // Bluetooth connection gives 8 when isDump, else 1 or 2 by isOpen; without a Bluetooth
        // connection the state is 5.
        if(state.equals("LOCAL")&&!device.isLian())
            device.setState(3);
        else{
            if(device.getLocal()==1){
                device.setState(4);
            }
            else{
                if(device.getBle_state()==1){//蓝牙连接为在线
                    if(device.isDump()){
                        device.setState(8);
                    }else{
                        if(device.isOpen()){
                            device.setState(1);
                        }else{
                            device.setState(2);
                        }
                    }

                }else{
                    device.setState(5);
                }

            }
        }
    }


    /**
     * Builds the type-0x0200 frame with twelve zero data bytes, passes it to sendPassthrough, and
     * returns an empty string at once; the reply arrives only through the callback.
     */
    public String queryData(LetDevice device, final Callback2 callback){
        //0200 协议
        Msg_Purifier msg_purifier = new Msg_Purifier();
        msg_purifier.setLength(13);
        msg_purifier.setHead("0xA5A55A5A");
        msg_purifier.setType("0x0200");
        msg_purifier.setByte_d0(00);
        msg_purifier.setByte_d1(00);
        msg_purifier.setByte_d2(00);
        msg_purifier.setByte_d3(00);
        msg_purifier.setByte_d4(00);
        msg_purifier.setByte_d5(00);
        msg_purifier.setByte_d6(00);
        msg_purifier.setByte_d7(00);
        msg_purifier.setByte_d8(00);
        msg_purifier.setByte_d9(00);
        msg_purifier.setByte_d10(00);
        msg_purifier.setByte_d11(00);
        byte[] header = buildPacket(msg_purifier);
        sendPassthrough(device,header,callback);
        return "";
    }

    /**
     * Returns an empty string immediately; the state name is delivered later through the callback.
     */
    public String queryDeviceState(LetDevice device, final Callback2 callback){
        String json=buildDeviceJson(device).toString();
        netClient.runDeviceCommand("DevStateQuery", json, null, null, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                JsonParser p=new JsonParser();
                JsonObject root=p.parse(response).getAsJsonObject();
                // On a non-zero status the callback is never called. Codes 0 to 3 map to names,
                // and any other code passes an empty string.
                if(root.get("status").getAsInt()==0){
                    int state=root.get("state").getAsInt();
                    String stateStr="";
                    switch (state){
                        case 0:stateStr="NOT_INIT";break;
                        case 1:stateStr="LOCAL";break;
                        case 2:stateStr="REMOTE";break;
                        case 3:stateStr="OFFLINE";break;
                    }
                    callback.onResult(stateStr);
                }
            }
        });
        return "";
    }

    /**
     * Places mac, name, did, pid and cookie in deviceInfo, inside an outer object with fixed type
     * 3 and empty icon and context. A JSONException is only printed, so the result keeps whatever
     * was put before it.
     */
    public final JSONObject buildDeviceJson(LetDevice device){
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("mac",device.getMac());
            jsonObject2.put("name",device.getName());
            jsonObject2.put("did",device.getDid());
            jsonObject2.put("pid",device.getPid());
            jsonObject2.put("cookie",device.getCookie());
            jsonObject.put("type", 3);
            jsonObject.put("name",device.getName());
            jsonObject.put("icon", "");
            jsonObject.put("context", "");
            jsonObject.put("deviceInfo", jsonObject2);
            jsonObject.put("endPointId",device.getEndPointId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }



    /**
     * Uses a stored random UUID as the account id, creating and committing one on first run so
     * that later logins reuse it. Sets the prefs field, which the response callback reads again.
     */
    public void login(final Context context){

        prefs=new PasswordStore(context);
        String accessToken=prefs.preferences.getString("accessToken","");
        // The empty default for a missing key is also the signal to generate a new token.
        if(accessToken.isEmpty()){
            accessToken= UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor .putString("accessToken", accessToken);
            editor .commit();
        }


        JsonObject jo = new JsonObject();
        jo.addProperty("companyId", "YOUR_COMPANY_ID");
        jo.addProperty("accountId",accessToken);
        jo.addProperty("accessToken", "99");
        jo.addProperty("nickName", "");
        jo.addProperty("iconUrl", "");
        String json = jo.toString();

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                @SuppressWarnings("deprecation") JsonParser p = new JsonParser();

                JsonObject root = p.parse(response).getAsJsonObject();
                // On success the returned userId is saved under "userid", the family flow starts,
                // and both the retry counter and any queued retry are cleared.
                if (root.get("status").getAsInt() == 0) {
                    String loginNo = root.get("userId").getAsString();

                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor .putString("userid", loginNo);
                    editor .commit();

                    fetchFamilyList(DeviceController.this,context);
                    retryCount=0;//重置

                    // A null argument removes every pending callback and message on this handler,
                    // which cancels a RetryTask still waiting from delayRetry.
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.removeMessages(0);

                }else{
                    // On failure another attempt is scheduled 200 ms later unless retryCount is
                    // above 3; this callback only reads the counter on this path.
                    if(retryCount>3){//重试超过3次后不再重试
                        return;
                    }
                    delayRetry();

                }
            }
        };

        // Queued as a ConfigCommandTask on the shared handler; the callback runs when the response
        // arrives.
        netClient.submit(netClient.new ConfigCommandTask("LoginWithOauth", json, callback));
    }

    /**
     * Set by login; the login callback reads this field when the response arrives, so it uses
     * whichever store was assigned most recently.
     */
    public PasswordStore prefs;

    /**
     * Reads the user id from the private "SP" preferences file; a missing id is sent as an empty
     * string.
     */
    public static void fetchFamilyList(DeviceController controller,final Context context) {
        SharedPreferences sp = context.getSharedPreferences("SP", context.MODE_PRIVATE);
        String loginNo = sp.getString("userid", "");
        JsonObject jo = new JsonObject();
        jo.addProperty("userid", loginNo);

        String json = jo.toString(); //获取家庭列表json字符串

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                JsonParser p= new JsonParser();
                JsonObject root=p.parse(response).getAsJsonObject();
                if (root.get("status").getAsInt() == 0) {
                    JsonArray familys = root.get("familyList").getAsJsonArray();
                    // An empty list leads to createFamily, whose success calls this method again.
                    // Otherwise the first family is stored as BaseAplication.currentFamily before
                    // fetchFamilyDetail runs, because fetchFamilyDetail reads it through
                    // buildFamilyJson.
                    if (familys.size() == 0) {//没有创建家庭，请求网络新建家庭
                        createFamily(controller);
                    } else {
                        BaseAplication.currentFamily = familys.get(0).getAsJsonObject();
                        fetchFamilyDetail(controller);
                    }

                }
            }
        };
        controller.netClient.submit(controller.netClient.new FamilyCommandTask("GetFamilyList", json, callback));
    }

    /**
     * 创建家庭
     */
    public static void createFamily(DeviceController controller) {
        // Creates a family named MyHome with empty location fields; on success the list is fetched
        // again so the new family gets selected.
        String familyName = "MyHome";
        JSONObject json= new JSONObject();
        try {
            json.put("name",familyName);
            json.put("country", "");
            json.put("province", "");
            json.put("city", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                JsonParser p= new JsonParser();
                JsonObject root=p.parse(response).getAsJsonObject();
                if(root.get("status").getAsInt()==0){
                    fetchFamilyList(controller,controller.context);
                }

            }

        };

        controller.netClient.submit(controller.netClient.new FamilyCommandTask("CreateFamily", json.toString(), callback));
    }

    /**
     * 家庭详情
     */
    public static void fetchFamilyDetail(DeviceController controller) {
        // Builds its request from currentFamily, so it relies on fetchFamilyList having set it. On
        // success the first room becomes BaseAplication.defaultRoom, which buildRoomJson reads.
        String familyjson = controller.buildFamilyJson().toString();//获取家庭详情json字符串

        ResponseCallback callback2 = new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                JsonParser p= new JsonParser();
                JsonObject root2=p.parse(response).getAsJsonObject();
                if (root2.get("status").getAsInt() == 0) {
                    BaseAplication.defaultRoom = root2.get("roomList").getAsJsonArray().get(0).getAsJsonObject();
                }
            }

        };

        controller.netClient.submit(controller.netClient.new FamilyCommandTask("GetFamilyDetailInfo", familyjson, callback2));

    }

    public JSONObject buildFamilyJson() {//获取家庭详情json字符串
        JSONObject json = new JSONObject();
        try {
            // Returns an empty object when no family is selected; location and version fields are
            // copied only when present.
            if(BaseAplication.currentFamily==null) return json;
            json.put("familyId", BaseAplication.currentFamily.get("familyId").getAsString());
            json.put("name", BaseAplication.currentFamily.get("name").getAsString());
            json.put("icon", "");
            if(BaseAplication.currentFamily.get("country")!=null)
                json.put("country", BaseAplication.currentFamily.get("country").getAsString());
            if(BaseAplication.currentFamily.get("province")!=null)
                json.put("province", BaseAplication.currentFamily.get("province").getAsString());
            if(BaseAplication.currentFamily.get("city")!=null)
                json.put("city", BaseAplication.currentFamily.get("city").getAsString());
            if(BaseAplication.currentFamily.get("version")!=null)
                json.put("version", BaseAplication.currentFamily.get("version").getAsString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Lays out 24 bytes: a 4-byte head, a 2-byte checksum, a 2-byte type, a 4-byte length and 12
     * data bytes. The length bytes are always 0c 00 00 00.
     */
    public byte[] buildPacket(Msg_Purifier msg_purifier) {
        byte[] headerpacket = new byte[24];
        byte[] packet_head = hexToBytes(msg_purifier.getHead());
        int head_sum_1 = Integer.valueOf(msg_purifier.getHead().substring(2, 4), 16);
        int head_sum_2 = Integer.valueOf(msg_purifier.getHead().substring(4, 6), 16);
        int head_sum_3 = Integer.valueOf(msg_purifier.getHead().substring(6, 8), 16);
        int head_sum_4 = Integer.valueOf(msg_purifier.getHead().substring(8, 10), 16);
        // Head bytes are parsed from the string as unsigned values; for "0xA5A55A5A" the sum is
        // 165+165+90+90 = 510.
        int head_sum = head_sum_1 + head_sum_2 + head_sum_3 + head_sum_4;
        byte[] packet_type = hexToBytes(msg_purifier.getType());
        String hex_length = Integer.toHexString(msg_purifier.getLength());
        byte[] packet_length = hexToBytes("0c000000");
        byte[] packet_data = new byte[]{
                (byte) msg_purifier.getByte_d0(),
                (byte) msg_purifier.getByte_d1(),
                (byte) msg_purifier.getByte_d2(),
                (byte) msg_purifier.getByte_d3(),
                (byte) msg_purifier.getByte_d4(),
                (byte) msg_purifier.getByte_d5(),
                (byte) msg_purifier.getByte_d6(),
                (byte) msg_purifier.getByte_d7(),
                (byte) msg_purifier.getByte_d8(),
                (byte) msg_purifier.getByte_d9(),
                (byte) msg_purifier.getByte_d10(),
                (byte) msg_purifier.getByte_d11()};
        int sum_head = 0;
        for (int i = 0; i < packet_head.length; i++) {
            sum_head = sum_head + packet_head[i];
        }
        System.out.println("sum_head" + sum_head);
        // Type and length bytes are summed as signed Java bytes, while data bytes are masked to
        // 0..255. The 0x0200 type sums to 2 and the fixed length sums to 12.
        int sum_type = 0;
        for (int i = 0; i < packet_type.length; i++) {
            sum_type = sum_type + packet_type[i];
        }
        System.out.println("sum_type" + sum_type);
        int sum_length = 0;
        for (int i = 0; i < packet_length.length; i++) {
            sum_length = sum_length + packet_length[i];
        }
        System.out.println("sum_length" + sum_length);
        int sum_data = 0;
        for (int i = 0; i < packet_data.length; i++) {
            sum_data = sum_data + (packet_data[i] & 0xff);
        }
        System.out.println("sum_data" + sum_data);
        Integer num = 48815;
        // The checksum is 48815 plus the head, type, length and data sums; for queryData's frame
        // that is 48815+510+2+12+0 = 49339, hex "c0bb".
        int sum_check = Integer.parseInt((num + head_sum + sum_type + sum_length + sum_data) + "", 10);
        String hex_check = Integer.toHexString(sum_check);
        byte[] packet_check = new byte[2];
        // The checksum is stored low byte first, so "c0bb" becomes BB then C0. Splitting by
        // substring expects exactly four hex digits, that is a sum from 0x1000 to 0xFFFF.
        String packet_check_1 = hex_check.substring(2, 4);
        String packet_check_2 = hex_check.substring(0, 2);
        byte[] packet_check_1_byte = hexToBytes(packet_check_1);
        byte[] packet_check_2_byte = hexToBytes(packet_check_2);
        System.arraycopy(packet_check_1_byte, 0, packet_check, 0, packet_check_1_byte.length);
        System.arraycopy(packet_check_2_byte, 0, packet_check, packet_check_1_byte.length, packet_check_2_byte.length);
        // The resulting offsets are: head 0-3, checksum 4-5, type 6-7, length 8-11 and data 12-23.
        System.arraycopy(packet_head, 0, headerpacket, 0, packet_head.length);
        System.arraycopy(packet_check, 0, headerpacket, packet_head.length, 2);
        System.arraycopy(packet_type, 0, headerpacket, packet_head.length + 2, packet_type.length);
        System.arraycopy(packet_length, 0, headerpacket, packet_head.length + 2 + packet_type.length, packet_length.length);
        System.arraycopy(packet_data, 0, headerpacket, packet_head.length + 2 + packet_type.length + packet_length.length, 12);
        String hexheader = bytesToHex(headerpacket);
        System.out.println("查询数据字符串" + hexheader);
        return headerpacket;
    }

    /**
     * Reads BaseAplication.defaultRoom, which fetchFamilyDetail sets. Any exception, including a
     * missing room, is printed and the partly filled object is returned.
     */
    public final JSONObject buildRoomJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("roomId", BaseAplication.defaultRoom.get("roomId").getAsString());
            json.put("name", BaseAplication.defaultRoom.get("name").getAsString());
            json.put("type", BaseAplication.defaultRoom.get("type").getAsInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    public final static byte[] HEX_CHARS = "0123456789ABCDEF".getBytes();
    /**
     * Uppercase counterpart of bytesToHexString: each byte becomes its high then low nibble from
     * HEX_CHARS, so 0xA5 gives "A5". Empty input returns an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes.length == 0) {
            return "";
        }
        byte[] hex = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = HEX_CHARS[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_CHARS[bytes[i] & 0x0f];
        }
        return new String(hex);
    }

    /**
     * A 1- or 3-character string first gets a leading 0, then every "0x" is removed. So
     * "0xA5A55A5A" gives A5 A5 5A 5A, "0x0200" gives 02 00, and "0x5" becomes "05". Since the byte
     * count is length/2, an odd length left over drops its last character.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() == 1 || hex.length() == 3) {
            hex = StringUtils.prepend("0", hex);
        }
        if (hex.indexOf("0x") != -1) {
            hex = hex.replace("0x", "");
        }
        byte[] bytes = new byte[hex.length() / 2];
        char ch1 = 0;
        char ch2 = 0;
        for (int i = 0, j = 0; j < bytes.length; j++) {
            ch1 = hex.charAt(i++);
            ch2 = hex.charAt(i++);
            bytes[j] = (byte) ((hexDigitValue(ch1) << 4) | hexDigitValue(ch2));
        }
        return bytes;
    }

    /**
     * Maps 0-9, A-F and a-f to 0..15; the final mask keeps any other character inside 0..15
     * instead of failing.
     */
    public static int hexDigitValue(char c) {
        if (c < 'A')
            c -= '0';
        else if (c < 'a')
            c = (char) (c - 'A' + 0xa);
        else
            c = (char) (c - 'a' + 0xa);
        return c & 0xf;
    }



    /**
     * Requests a scan and then reads the current connection's SSID. Double quotes are removed only
     * when the returned SSID, quotes included, does not appear in WifiInfo.toString().
     */
    public String getWifiSsid(){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.getConnectionInfo();
        wifiManager.startScan();
        WifiInfo info = wifiManager.getConnectionInfo();
        String infoStr = "" + info.toString();
        String ssid = "" + info.getSSID().toString();
        if(!infoStr.contains(ssid)){
            ssid = "" + ssid.replaceAll("\"", "");
        }
        return ssid;
    }

    public List<String> savedSsids;

    /**
     * Turns the 52 entries from parseStatusFrame into 29 values, in order. Entries 1-3, 37-40 and
     * 45-48 are skipped, 9-14 form three signed pairs, 17-34 form nine unsigned pairs, and every
     * other entry is one unsigned byte.
     */
    public final LetDevice parseFrameA(List<String> list, LetDevice device) {
        int i = 0;
        List<Object> list2 = new ArrayList();
        //正负标志：第8位

        while (i < list.size()) {
            if ((i <= 0 || i >= 4) && (i <= 36 || i >= 41) && (i <= 44 || i >= 49)) {
                if (i >= 9 && i != 15 && i != 16 && i != 35 && i != 36 && i <= 40) {
                    if (i < 15) {
                        // The low byte is at i and the high byte at i+1, with its first hex digit
                        // dropped; the result is divided by 10 and negated when bit 7 of the high
                        // byte is set. For example, "2c","81" reads as 0x12c = 300, giving -30.0.
                        double value = Integer.parseInt(list.get(i + 1).substring(1) + list.get(i), 16) / 10.0;
                        if (Integer.parseInt(list.get(i + 1), 16) >>7 == 1) {
                            value = -value;
                        }
                        list2.add(Double.valueOf(value));
                        // This extra step skips the high byte just consumed, so pairs start at 9,
                        // 11 and 13.
                        i++;
                    } else if (i > 16 && i < 35) {
                        // Unsigned little-endian pair: "20","00" reads as 0x0020 = 32.
                        int tmp = Integer.parseInt(list.get(i + 1) + list.get(i), 16);
                        if (i == 19) {
                            // The pair starting at 19 is divided by 100, so 1234 becomes 12.34.
                            double value = tmp / 100.0;
                            list2.add(Double.valueOf(value));
                        } else if (i == 21) {
                            String[] strings = context.getResources().getStringArray(ArrayResources.tvoc_array);
                            // The pair at 21 becomes one of five tvoc_array labels by range: up to
                            // 16, 17-30, 31-51, 52-75, and above 75. A value of 32 picks
                            // strings[2]; the array needs at least five entries.
                            if (tmp <= 16) {
                                list2.add(strings[0]);

                            } else if (tmp > 16 && tmp <= 30) {
                                list2.add(strings[1]);

                            } else if (tmp > 30 && tmp <= 51) {
                                list2.add(strings[2]);

                            } else if (tmp > 51 && tmp <= 75) {
                                list2.add(strings[3]);

                            } else if (tmp > 75) {
                                list2.add(strings[4]);

                            }
                        } else {
                            list2.add(Integer.valueOf(tmp));

                        }
                        i++;
                    }
                } else {
                    // A single unsigned byte, so "ff" gives 255.
                    list2.add(Integer.valueOf(Integer.parseInt(list.get(i), 16)));
                }
            }
            i++;

        }
        // The return value is not needed, because applyFieldValues writes into this same device
        // object.
        applyFieldValues(list2, device);
        return device;
    }

    /**
     * Uses the same rules as parseFrameA with different ranges: entries 1-9, 29-40 and 44-48 are
     * skipped, 13-14 form one signed pair, and 17-28 form six unsigned pairs. The 52 entries
     * therefore give 19 values.
     */
    public final LetDevice parseFrameB(List<String> list, LetDevice device) {
        int i = 0;

        List<Object> list2 = new ArrayList();
        //正负标志：第8位

        while (i < list.size()) {
            if ((i <= 0 || i >= 10) && (i <= 28 || i >= 41) && (i <= 43 || i >= 49)) {
                if (i >= 13 && i != 15 && i != 16 && i <= 40) {
                    if (i > 12 && i < 15) {
                        // The same signed reading as in frame A; here only the pair starting at 13
                        // reaches it.
                        double value = Integer.parseInt(list.get(i + 1).substring(1, list.get(i + 1).length()) + list.get(i), 16) / 10.0;
                        if (Integer.parseInt(list.get(i + 1), 16) >>7 == 1) {
                            value = -value;
                        }
                        list2.add(Double.valueOf(value));

                        i++;
                    } else if (i > 16 && i < 29) {
                        // Within these pairs, 19 is divided by 100 and 21 becomes a TVOC label, as
                        // in frame A.
                        int tmp = Integer.parseInt(list.get(i + 1) + list.get(i), 16);
                        if (i == 19) {
                            double value = tmp / 100.0;
                            list2.add(Double.valueOf(value));
                        } else if (i == 21) {
                            String[] strings = context.getResources().getStringArray(ArrayResources.tvoc_array);
                            if (tmp <= 16) {
                                list2.add(strings[0]);


                            } else if (tmp > 16 && tmp <= 30) {
                                list2.add(strings[1]);


                            } else if (tmp > 30 && tmp <= 51) {
                                list2.add(strings[2]);


                            } else if (tmp > 51 && tmp <= 75) {
                                list2.add(strings[3]);


                            } else if (tmp > 75) {
                                list2.add(strings[4]);

                            }
                        } else {
                            list2.add(Integer.valueOf(tmp));

                        }
                        i++;
                    }
                } else {
                    list2.add(Integer.valueOf(Integer.parseInt(list.get(i), 16)));
                }
            }
            i++;

        }


        applyFieldValues(list2, device);
        return device;
    }


    /**
     * Posts a RetryTask holding this controller to the main looper after 200 ms; a successful
     * login cancels it through removeCallbacksAndMessages.
     */
    private void delayRetry(){
        // 200毫秒后重新登录
        mainHandler.postDelayed(new RetryTask(this), 200L);
    }



}

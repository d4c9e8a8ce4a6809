/*
 * Configures a device-control SDK whose shared objects live in static fields. init builds the
 * storage directories, applies string options to the shared device controller, initialises the
 * native network layer and starts the controller's work thread. It then reads the license info to
 * get a uid and license id, turns the id into service host names, and gives the same id to the
 * session, HTTP login listener, transport and token objects. Existing static objects are reused
 * across init calls, while the account's listener list is rebuilt with controller, httpClient,
 * session and token. getLid reads the license id back once init has created the controller.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.broadlink.networkapi.NetworkAPI;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 博联服务
 */
public final class BroadlinkSdk {

    /**
     * 博联设备网络通信
     */
    public static BroadlinkDeviceController controller;

    /**
     * Login listener that init gives the license id, the HTTP_TIMEOUT value and the shared
     * transport; it is also published as AppContext.loginListener.
     */
    public static BroadlinkLoginListener httpClient;

    /**
     * Gets the license id and a network API handle in init and is published as SdkContext.session.
     */
    public static SessionConfig        session;

    public static TokenConfig          token;
    /**
     * 用户信息
     */
    public static AccountManager       account;

    /**
     * 获取licenseID
     */
    public static String getLid() {
        // Before init there is no controller, so null is returned; afterwards the result is the
        // "lid" field, null if the field is absent, or "" if the license text fails to parse as
        // JSON.
        if (null == controller) {
            return null;
        }
        String rtn = "";
        String res = controller.networkApi.LicenseInfo(controller.key);
        try {
            JSONObject json = new JSONObject(res);
            rtn = json.optString("lid", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rtn;
    }
    
    /**
     * 初始化SDK
     * 
     * @param key 密钥
     * @param secret 密钥
     * @param options 初始化选项
     */
    public static void init(Context context, String key, String secret, SdkConfig options) {
        if (options == null) {
            options = new SdkConfig();
        }
        // A missing or empty SDK_FILE_PATH falls back to a "let" folder under a cache directory.
        String filepath = options.params.get("SDK_FILE_PATH");
        if (filepath == null || filepath.equals("")) {
            // 默认使用外部存储（已挂载时）或内部存储的cache目录下的let目录
            String basePath =
                    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() != null ? context.getExternalCacheDir().toString()
                            : context.getCacheDir().toString()
                            : context.getCacheDir().toString();
            filepath = StringUtils.join(StringUtils.normalizePath(basePath), File.separator,
                    "let");
        }
        // The script, ui, temp and ircode folders sit directly under filepath; mkdirs results are
        // ignored, so a folder that cannot be created is not reported here.
        AppUtils.scriptPath = StringUtils.join(StringUtils.normalizePath(filepath), File.separator, "script");
        AppUtils.uiPath = StringUtils.join(StringUtils.normalizePath(filepath), File.separator, "ui");
        AppUtils.tempPath = StringUtils.join(StringUtils.normalizePath(filepath), File.separator, "temp");
        AppUtils.irCodePath = StringUtils.join(StringUtils.normalizePath(filepath), File.separator, "ircode");
        new File(AppUtils.scriptPath).mkdirs();
        new File(AppUtils.uiPath).mkdirs();
        new File(AppUtils.tempPath).mkdirs();
        new File(AppUtils.irCodePath).mkdirs();

        // The controller is created only on the first init; later calls overwrite its fields.
        if (null == controller)
            controller = new BroadlinkDeviceController();
        String tmp;
        controller.contextHolder = new ContextHolder(context);
        // Default native log level, replaced only when CONTROLLER_JNI_LOG_LEVEL parses as an
        // integer.
        int jniloglevel = 4;
        // For each numeric option below, a missing or non-integer value leaves the controller's
        // current value and the parse error is swallowed.
        tmp = options.params.get("CONTROLLER_LOCAL_TIMEOUT");
        if (tmp != null) {
            try {
                controller.localTimeout = Integer.parseInt(tmp);
            } catch (Exception e) {
                e.toString();
            }
        }
        tmp = options.params.get("CONTROLLER_REMOTE_TIMEOUT");
        if (tmp != null) {
            try {
                controller.remoteTimeout = Integer.parseInt(tmp);
            } catch (Exception e) {
                e.toString();
            }
        }
        tmp = options.params.get("CONTROLLER_SEND_COUNT");
        if (tmp != null) {
            try {
                controller.sendCount = Integer.parseInt(tmp);
            } catch (Exception e) {
                e.toString();
            }
        }
        tmp = options.params.get("CONTROLLER_QUERY_COUNT");
        if (tmp != null) {
            try {
                controller.queryCount = Integer.parseInt(tmp);
            } catch (Exception e) {
                e.toString();
            }
        }
        tmp = options.params.get("CONTROLLER_DEVICE_CONFIG_TIMEOUT");
        if (tmp != null) {
            try {
                controller.deviceConfigTimeout = Integer.parseInt(tmp);
            } catch (Exception e) {
                e.toString();
            }
        }
        tmp = options.params.get("CONTROLLER_NETMODE");
        if (tmp != null) {
            try {
                controller.netMode = Integer.parseInt(tmp);
            } catch (Exception e) {
                e.toString();
            }
        }
        tmp = options.params.get("CONTROLLER_JNI_LOG_LEVEL");
        if (tmp != null) {
            try {
                jniloglevel = Integer.parseInt(tmp);
            } catch (Exception e) {
                e.toString();
            }
        }
        // The key must be set before LicenseInfo is called below and in getLid.
        controller.key = key;
        controller.networkApi = NetworkAPI.c(context);
        // Native init settings: the script folder, the log level, and localctrl, which is true
        // only when netMode is 0.
        JSONObject object = new JSONObject();
        try {
            object.put("filepath", AppUtils.scriptPath);
            object.put("loglevel", jniloglevel);
            if (controller.netMode == 0) {
                object.put("localctrl", true);
            } else {
                object.put("localctrl", false);
            }
            tmp = object.toString();
            controller.networkApi.SDKInit(tmp);
        } catch (JSONException e) {
            e.toString();
        }
        // The scheduler is assigned and running is set to true before the work thread is started.
        controller.scheduler = new TaskScheduler(controller, new ControllerCallback(controller));
        controller.running = true;
        controller.workThread = controller.new WorkThread();
        controller.workThread.start();
        // uid and lid start as "" and stay so if the text fails to parse, but become null if the
        // parsed JSON lacks the key.
        tmp = controller.networkApi.LicenseInfo(controller.key);
        String uid = "", lid = "";
        try {
            JSONObject json = new JSONObject(tmp);

            uid = json.optString("uid", null);

            lid = json.optString("lid", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.accountHost = String.format("https://%sbizaccount.ibroadlink.com", lid);
        AppUtils.familyHost = String.format("https://%sbizihcv0.ibroadlink.com", lid);
        String.format("https://%sbizpd.ibroadlink.com", lid);
        AppUtils.rcCodeHost = String.format("https://%srccode.ibroadlink.com", lid);
        AppUtils.appManageHost = String.format("https://%sbizappmanage.ibroadlink.com", lid);
        AppUtils.oauthHost = String.format("https://%soauth.ibroadlink.com", lid);
        AppUtils.rtasQueryHost = "rtasquery.ibroadlink.com";
        String.format("http://172.16.10.169:15353");
        if (session == null)
            session = new SessionConfig();
        session.networkApi = NetworkAPI.c(context);

        session.lid = lid;
        SdkContext.session = session;
        // The network manager takes deviceConfigTimeout, so CONTROLLER_DEVICE_CONFIG_TIMEOUT must
        // already be parsed above.
        SdkContext.networkManager = new NetworkManager(controller.networkApi, controller.deviceConfigTimeout);
        if (httpClient == null)
            httpClient = new BroadlinkLoginListener();

        httpClient.lid = lid;

        // 初始化选项
        tmp = options.params.get("HTTP_TIMEOUT");
        if (tmp != null) {
            try {
                httpClient.timeout = Integer.parseInt(tmp);
            } catch (Exception e) {}
        }
        // A non-empty FAMILY_HOST replaces the derived family host; baseUrl is assigned after this
        // so it picks up the override.
        tmp = options.params.get("FAMILY_HOST");
        if (!TextUtils.isEmpty(tmp)) {
            AppUtils.familyHost = tmp;
        }
        ApiUtil.baseUrl = AppUtils.familyHost;
        // 初始化底层http通信发送类
        synchronized (HttpTransport.class) {
            if (null == HttpTransport.instance) {
                HttpTransport.instance = new HttpTransport();
            }
        }
        // The shared transport receives the same license id as the listener.
        httpClient.session = HttpTransport.instance;
        httpClient.session.lid = httpClient.lid;
        AppContext.loginListener = httpClient;
        if (token == null)
            token = new TokenConfig();
        token.lid = lid;

        // 初始化选项
        tmp = options.params.get("HTTP_TIMEOUT");
        if (tmp != null) {
            try {
                Integer.parseInt(tmp);
            } catch (Exception e) {}
        }
        if (account == null)
            account = new AccountManager();

        // The list is replaced on each init, so repeated calls do not register the same objects
        // twice.
        account.listeners = new ArrayList<>();
        account.uid = uid;

        // 初始化选项
        tmp = options.params.get("ACCOUNT_HTTP_TIMEOUT");
        if (null == tmp)
            tmp = options.params.get("HTTP_TIMEOUT");
        if (tmp != null) {
            try {
                account.timeout = Integer.parseInt(tmp);
            } catch (Exception e) {}
        }
        // A non-empty ACCOUNT_HOST replaces the host derived from the license id.
        tmp = options.params.get("ACCOUNT_HOST");
        if (!TextUtils.isEmpty(tmp)) {
            AppUtils.accountHost = tmp;
        }
        
        //添加到集合中
        account.listeners.add(controller);
        account.listeners.add(httpClient);
        account.listeners.add(session);
        account.listeners.add(token);
    }
}

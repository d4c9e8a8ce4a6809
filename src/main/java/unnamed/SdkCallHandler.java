/*
 * Turns string-named JSON commands into calls on the Broadlink SDK controller and hands back JSON
 * status strings built by ResponseUtil. Device, family and configuration commands run as Runnable
 * tasks on a two-thread pool that submit creates lazily, so their ResponseCallback fires on a pool
 * thread. handleCommand runs setup and discovery actions on the caller's thread and reports
 * through an EasyConfigCallback. initialize has to run before the SDK-backed paths: it checks
 * storage permissions, initializes the SDK with the license, starts the controller timer once,
 * registers listeners and gives three session stores and clients the license and license id.
 * Shared status codes are 0 on success, -3001 when an exception is caught, -3002 when input is
 * missing and -3007 when an action is not known.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLBaseBodyResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;
import cn.com.broadlink.sdk.result.controller.BLPassthroughResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkCallHandler
{

	/**
	 * Shared handler, created on the first getInstance call and returned unchanged by every later
	 * call.
	 */
	public static SdkCallHandler instance;

	public static SdkCallHandler getInstance()
	{

		if (instance == null)
		{
			instance = new SdkCallHandler();
		}
		return instance;
	}
	

    /**
     * Created by submit on first use; once the pool is shut down, submit drops new tasks, so their
     * callbacks never run.
     */
    public ExecutorService executor;
    
    /**
     * The json argument is passed on to the task, which uses it for the sub-device branch when it
     * holds a deviceInfo object.
     */
    public void runDeviceCommand(String action,String extra, String json, String peerInfo, ResponseCallback callback)
    {
        // Returns at once; the task's result is delivered later on one of the pool threads.
        submit(new DeviceCommandTask(action, extra, json, peerInfo, callback));
    }
    
    /**
     * Parses the main device from extra's deviceInfo and an optional sub-device from json,
     * registers both with the SDK controller, then branches on action; peerJson carries the
     * action-specific parameters.
     */
    public class DeviceCommandTask implements Runnable
    {
		
		public String action;
		public String json;
        public String extra;
		public ResponseCallback callback;
        /**
         * Action parameters as JSON: the control payload for DevControl, scriptPath for
         * QueryProfile, base64 data for DevPassthough and the history fields for GetDeviceHistory.
         */
        public String peerJson;

		public DeviceCommandTask(String action, String extra,String json,String peerInfo, ResponseCallback callback)
		{
			this.action = action;
			this.json = json;
            this.peerJson = peerInfo;
            this.extra = extra;
			this.callback = callback;
		}
		
        @Override
        public void run()
        {
            // Stays null only when GetDeviceHistory gets a null result, in which case the callback
            // is given null.
            String responseJson = null;
            // Only action and extra are required; json and peerJson may be null, and each branch
            // checks peerJson itself.
            if (action != null && extra != null)
            {
                try
                {
                    EasyConfigController controller = EasyConfigController.getInstance();
                    JSONObject jsonObject = new JSONObject(extra);
                    JSONObject deviceInfo = jsonObject.optJSONObject("deviceInfo");
                    // optInt gives 0 when the key is missing, and 0 takes the script branch of
                    // DevControl.
                    int type = jsonObject.optInt("type");
                    if (deviceInfo == null)
                    {
                        responseJson = ResponseUtil.fromStatus(-3002);
                    }
                    else
                    {
                        // Both devices are added to the SDK controller before any action runs,
                        // whatever that action is.
                        BLDNADevice device = controller.parseDevice(deviceInfo);
                        BroadlinkSdk.controller.addDevice(device);
                        JSONObject subDeviceInfo;
                        BLDNADevice subDevice;
                        // A sub-device exists only when json is non-empty and holds a deviceInfo
                        // object; when subDevice is null, each action targets the main device.
                        if (!TextUtils.isEmpty(json) && (subDeviceInfo = new JSONObject(json).optJSONObject("deviceInfo")) != null)
                        {
                            subDevice = controller.parseDevice(subDeviceInfo);
                            BroadlinkSdk.controller.addDevice(subDevice);
                        }
                        else
                        {
                            subDevice = null;
                        }

                        if (action.equals("DevControl"))
                        {
                            // Worked routing: type 1 or 3 goes to dnaControl below, type 10 to
                            // sendCode, and any other value, including the default 0, to
                            // sendIrdaScript.
                            if (type != 3 && type != 1)
                            {
                                // optString returns an empty string for a missing key, so a
                                // missing context still reaches the send call; only a null device
                                // or a null peerJson gives -3002.
                                String controlContext = jsonObject.optString("context");
                                if (device != null && peerJson != null && controlContext != null)
                                {
                                    // Reads type again from the same object, so this matches the
                                    // type variable above.
                                    responseJson = jsonObject.optInt("type") == 10
                                            ? EasyConfigController.sendCode(device, controlContext, peerJson)
                                            : EasyConfigController.sendIrdaScript(device, controlContext, peerJson);
                                }
                                else
                                {
                                    responseJson = ResponseUtil.fromStatus(-3002);
                                }
                            }
                            else
                            {
                                String did = device.b;
                                String subDid = subDevice == null ? null : subDevice.b;
                                BroadlinkDeviceController deviceController = BroadlinkSdk.controller;
                                BLStdControlResult controlResult;
                                if (deviceController == null)
                                {
                                    controlResult = null;
                                }
                                else
                                {
                                    // The sub-device value is null when there is no sub-device;
                                    // peerJson is passed through unchanged with the fixed command
                                    // name dev_ctrl.
                                    BLControllerDNAControlResult dnaResult = deviceController.dnaControl(did, subDid, peerJson, "dev_ctrl", null);
                                    // Copies the DNA result into a standard control result: c is
                                    // copied, a goes into both a and b, and d is filled only on
                                    // success by parsing the returned string as JSON.
                                    controlResult = new BLStdControlResult();
                                    controlResult.c = dnaResult.c;
                                    controlResult.b = controlResult.a = dnaResult.a;
                                    if (dnaResult.a())
                                    {
                                        controlResult.d = EasyConfigController.fromJson(new JSONObject(dnaResult.d));
                                    }
                                }
                                // On failure values stays null and is passed on as is, so the
                                // response carries the status from a without any data.
                                HashMap<String, Object> values = null;
                                if (controlResult.a())
                                {
                                    values = new HashMap<String, Object>();
                                    values.put("data", EasyConfigController.toJson(controlResult.d));
                                }
                                responseJson = ResponseUtil.fromResult(controlResult.a, values);
                            }
                        }
                        else if (action.equals("QueryProfile"))
                        {
                            String scriptPath;
                            // scriptPath is optional: it is null when there are no parameters or
                            // they lack the key.
                            if (peerJson != null)
                            {
                                scriptPath = new JSONObject(peerJson).optString("scriptPath", null);
                            }
                            else
                            {
                                scriptPath = null;
                            }
                            String productId = device.d;
                            // When a sub-device is present, its value takes the place of the main
                            // device's in both the query and the download.
                            if (subDevice != null)
                            {
                                productId = subDevice.d;
                            }
                            BLProfileStringResult profileResult = BroadlinkSdk.controller.queryProfile(productId, scriptPath);
                            // Retry once after downloading the script
                            if (profileResult.a == -3103)
                            {
                                BroadlinkDeviceController deviceController = BroadlinkSdk.controller;
                                // Runs only when the first query returned -3103; if the download
                                // succeeds, the profile is queried once more, and otherwise the
                                // first result is the one reported.
                                BLDownloadScriptResult downloadResult = deviceController != null ? deviceController.downloadScript(productId) : null;
                                if (downloadResult.a())
                                {
                                    profileResult = BroadlinkSdk.controller.queryProfile(productId, scriptPath);
                                }
                            }
                            // msg is always set, and profile is added only when the query
                            // succeeds.
                            HashMap<String, Object> values = new HashMap<String, Object>();
                            values.put("msg", profileResult.c);
                            if (profileResult.a())
                            {
                                values.put("profile", profileResult.d);
                            }
                            responseJson = ResponseUtil.fromResult(profileResult.a, values);
                        }
                        else if (action.equals("DevPassthough"))
                        {
                            if (device != null && peerJson != null)
                            {
                                // data must be base64 without line breaks; if it is missing or
                                // malformed, decoding throws, and the catch below turns that into
                                // -3001.
                                String data = new JSONObject(peerJson).optString("data", null);
                                BLPassthroughResult passthroughResult = BroadlinkSdk.controller.passthrough(device.b, subDevice == null ? null : subDevice.b,
                                        Base64.decode(data, Base64.NO_WRAP), null);
                                HashMap<String, Object> values = new HashMap<String, Object>();
                                values.put("msg", passthroughResult.c);
                                if (passthroughResult.a())
                                {
                                    // The reply bytes are encoded back to base64 with the same
                                    // NO_WRAP flag used for the request.
                                    values.put("data", Base64.encodeToString(passthroughResult.d, Base64.NO_WRAP));
                                }
                                responseJson = ResponseUtil.fromResult(passthroughResult.a, values);
                            }
                            else
                            {
                                responseJson = ResponseUtil.fromStatus(-3002);
                            }
                        }
                        else if (action.equals("DevStateQuery"))
                        {
                            // The sub-device's value replaces the main device's when present, and
                            // it is used as the key into the controller's devices map.
                            String did = device.b;
                            if (subDevice != null)
                            {
                                did = subDevice.b;
                            }
                            BroadlinkDeviceController deviceController = BroadlinkSdk.controller;
                            BLDNADevice knownDevice;
                            int state;
                            // State is read from the controller's cached device entry and is 0
                            // when there is no controller or no entry for that key.
                            if (deviceController != null && (knownDevice = deviceController.devices.get(did)) != null)
                            {
                                state = knownDevice.m;
                            }
                            else
                            {
                                state = 0;
                            }
                            HashMap<String, Object> values = new HashMap<String, Object>();
                            values.put("msg", "success");
                            values.put("state", state);
                            // Always reports status 0 with msg success, even when the state fell
                            // back to 0.
                            responseJson = ResponseUtil.fromResult(0, values);
                        }
                        else if (action.equals("GetDeviceHistory"))
                        {
                            if (device != null && peerJson != null)
                            {
                                String did = device.b;
                                String targetDid = subDevice != null ? subDevice.b : did;
                                // reportType, startTime, endTime and familyId are optional and are
                                // passed as null when absent.
                                JSONObject params = new JSONObject(peerJson);
                                String reportType = params.optString("reportType", null);
                                String startTime = params.optString("startTime", null);
                                String endTime = params.optString("endTime", null);
                                BLBaseBodyResult historyResult = BroadlinkSdk.controller.queryDeviceHistory(targetDid, params.optString("familyId", null), startTime, endTime, reportType);
                                // A null result sets no response, so the callback is later given
                                // null rather than a status string.
                                if (historyResult != null)
                                {
                                    HashMap<String, Object> values = new HashMap<String, Object>();
                                    values.put("msg", historyResult.c);
                                    if (historyResult.a())
                                    {
                                        values.put("data", historyResult.d);
                                    }
                                    responseJson = ResponseUtil.fromResult(historyResult.a, values);
                                }
                            }
                            else
                            {
                                responseJson = ResponseUtil.fromStatus(-3002);
                            }
                        }
                        else
                        {
                            // Any other action name, compared case-sensitively, gives -3007.
                            responseJson = ResponseUtil.fromStatus(-3007);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    e.printStackTrace();
                    // Any exception, such as invalid JSON in extra, json or peerJson or a failure
                    // in the SDK, becomes -3001; the exception's message is not used.
                    responseJson = ResponseUtil.fromStatus(-3001);
                }
            }
            else
            {
                // Missing action or extra gives -3002 without touching the controller.
                responseJson = ResponseUtil.fromStatus(-3002);
            }
            ResponseCallback callback = this.callback;
            // Each run calls the callback exactly once when it is set, always on the pool thread.
            if (callback != null)
            {
                callback.onResponse(responseJson);
            }
        }
    }
    
    /**
     * No more than two tasks run at once; further tasks wait in the pool's queue until a thread is
     * free.
     */
    public final void submit(Runnable task)
    {
        if (executor == null)
        {
            executor = Executors.newFixedThreadPool(2);
        }
        if (!executor.isShutdown())
        {
            executor.execute(task);
        }
    }
    
    /**
     * Runs on the caller's thread; a null action or a bad json string throws inside the try and is
     * reported as -3001.
     */
    public void handleCommand(String action, String json, EasyConfigCallback callback)
    {

		try
		{
			
			EasyConfigController controller = EasyConfigController.getInstance();
            JSONObject jsonObject = null;
            // A null json leaves jsonObject null; EasyConfig and ScanDevices pass that null on,
            // while APList throws on it and reports -3001.
            if (json != null)
            {
                jsonObject = new JSONObject(json);
            }

			if (action.equals("EasyConfig"))
			{
                controller.startConfig(jsonObject, callback);
			}
			else if (action.equals("EasyConfigCancel"))
			{
				// Cancels in the SDK, clears the configuring flag, then interrupts and drops the
				// setup thread, so a later APConfig is no longer refused with -3008.
				BroadlinkSdk.controller.networkApi.deviceEasyConfigCancel();
				controller.configuring = false;
				Thread configThread = controller.thread;
				if (configThread != null)
				{
					configThread.interrupt();
					controller.thread = null;
				}
                if (callback != null)
                {
                    // Reports 0 every time, whether or not a setup thread was running.
                    callback.onResult(ResponseUtil.fromStatus(0));
                }
			}
			else if (action.equals("APConfig"))
			{
				// APConfig is refused with -3008 whenever the controller still has a setup thread
				// set.
				if (controller.thread != null)
				{
					if (callback != null)
					{
                        callback.onResult(ResponseUtil.fromStatus(-3008));
					}
					return;
				}
				if (jsonObject == null)
				{
                    if (callback != null)
                    {
                        callback.onResult(ResponseUtil.fromStatus(-3002));
                    }
					return;
				}
				// Missing ssid or password become empty strings through optString, and type
				// defaults to 0.
				String ssid = jsonObject.optString("ssid");
				String password = jsonObject.optString("password");
				int type = jsonObject.optInt("type", 0);

				// apConfig is called directly, so this runs on the caller's thread and the
				// callback fires only after it returns.
				BLAPConfigResult config = BroadlinkSdk.controller.apConfig(ssid, password, type, null);

				HashMap<String, Object> values = new HashMap<String, Object>();
				values.put("msg", config.c);
				// did and pid are added only on success; msg is always included.
				if (config.a())
				{
					values.put("did", config.e);
                    values.put("pid", config.f);
				}
				if (callback != null)
				{
					callback.onResult(ResponseUtil.fromResult(config.a, values));
				}
			}
			else if (action.equals("APList"))
			{
                // timeout defaults to 0 when the key is missing; the new thread belongs to the
                // controller and reports through the callback itself.
                int ms = jsonObject.optInt("timeout");
                controller.new ApListThread(ms, callback).start();
			}
			else if (action.equals("ScanDevices"))
			{
				controller.getDeviceList(jsonObject, callback);
			}
			else
			{
				if (callback != null)
				{
                    callback.onResult(ResponseUtil.fromStatus(-3007));
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (callback != null)
			{
                callback.onResult(ResponseUtil.fromStatus(-3001));
			}
		}

    }
    
    /**
     * Parses json, makes sure the FamilyRequestHandler instance exists, then passes the action to
     * its static dispatch; invalid JSON gives -3001 and a null action or json gives -3002.
     */
    public class FamilyCommandTask implements Runnable
    {

		public String action;
		public String json;
		public ResponseCallback callback;

		public FamilyCommandTask(String action, String json, ResponseCallback callback)
		{
			this.action = action;
			this.json = json;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			String responseJson;
			if (action != null && json != null)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(json);
					// Locking on the class means that two pool threads running at once still
					// create only one instance.
					synchronized (FamilyRequestHandler.class)
					{
						if (FamilyRequestHandler.instance == null)
						{
							FamilyRequestHandler.instance = new FamilyRequestHandler();
						}
					}
					// dispatch is called only after the instance check above, so it is never
					// reached with a null instance.
					responseJson = FamilyRequestHandler.dispatch(action, jsonObject);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					responseJson = ResponseUtil.fromStatus(-3001);
				}
			}
			else
			{
				responseJson = ResponseUtil.fromStatus(-3002);
			}
			ResponseCallback callback = this.callback;
			if (callback != null)
			{
				callback.onResponse(responseJson);
			}
		}
	}

    /**
     * Like FamilyCommandTask, but passes a configuration action to ConfigCommandHandler; every
     * failure is reported through the callback as status -3001.
     */
    public class ConfigCommandTask implements Runnable
    {

        public String action;
        public String json;
        public ResponseCallback callback;

        public ConfigCommandTask(String action, String json, ResponseCallback callback)
        {
            this.action = action;
            this.json = json;
            this.callback = callback;

        }

        @Override
        public void run()
        {
            String responseJson;
            if (action != null && json != null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(json);
                    // Uses the same class-lock creation as FamilyCommandTask, so the two pool
                    // threads cannot create two instances.
                    synchronized (ConfigCommandHandler.class)
                    {
                        if (ConfigCommandHandler.instance == null)
                        {
                            ConfigCommandHandler.instance = new ConfigCommandHandler();
                        }
                    }
                    responseJson = ConfigCommandHandler.handle(action, jsonObject);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    responseJson = ResponseUtil.fromStatus(-3001);
                }
            }
            else
            {
                // A null action or json is reported as -3002, not -3001, and no handler is
                // created.
                responseJson = ResponseUtil.fromStatus(-3002);
            }
            ResponseCallback callback = this.callback;
            if (callback != null)
            {
                callback.onResponse(responseJson);
            }
        }
    }
    

	/**
	 * Returns a status string at once, on the caller's thread; the checks come first, so
	 * permissions give -3009 and a missing json or license gives -3002, both before the SDK is
	 * touched.
	 */
	public String initialize(Context context, String json)
	{
		try
		{

			// From API 23 on, both external storage read and write must be granted at run time; if
			// either is missing, the method returns -3009 before parsing json.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				int hasReadExternalStoragePermission = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
				int hasWriteExternalStoragePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				boolean promt = hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED || hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED;
				if (promt)
				{
					return ResponseUtil.fromStatus(-3009);
				}
			}

			if (json == null)
			{
				return ResponseUtil.fromStatus(-3002);
			}
			JSONObject jsonObject = new JSONObject(json);
			String license = jsonObject.optString("license");
			String channel = jsonObject.optString("channel");
			// -1 marks a missing loglevel, and then no config is passed; for example loglevel 4 is
			// stored as the string "4" under CONTROLLER_JNI_LOG_LEVEL.
			int loglevel = jsonObject.optInt("loglevel", -1);
			// optString gives an empty string for a missing license, so both a missing and an
			// empty license give -3002.
			if (TextUtils.isEmpty(license))
			{
				return ResponseUtil.fromStatus(-3002);
			}

			SdkConfig config = null;
			if (loglevel != -1)
			{
				config = new SdkConfig();
				config.params.put("CONTROLLER_JNI_LOG_LEVEL", String.valueOf(loglevel));
			}

			// BroadlinkSdk.controller is read only after this call, and each later step skips its
			// work when that controller is null.
			BroadlinkSdk.init(context, license, channel, config);
			EasyConfigController controller = EasyConfigController.getInstance();

			// Start the controller's periodic task once
			BroadlinkDeviceController timerController = BroadlinkSdk.controller;
			// The null check on timer under the controller's lock means repeated initialize calls
			// start only one timer, which runs at once and then every 5000 ms.
			if (timerController != null)
			{
				synchronized (timerController)
				{
					if (timerController.timer == null)
					{
						timerController.timer = new Timer();
						timerController.timer.schedule(new ControllerTimerTask(timerController), 0L, 5000L);
					}
				}
			}

			DeviceEventListener deviceListener = new DeviceEventListener(controller);
			BroadlinkDeviceController listenerController = BroadlinkSdk.controller;
			if (listenerController != null)
			{
				// Assignment replaces any earlier device listener.
				listenerController.deviceListener = deviceListener;
			}

			ProfileEventListener profileListener = new ProfileEventListener(controller);
			BroadlinkDeviceController profileController = BroadlinkSdk.controller;
			if (profileController != null)
			{
				// The profile listener is appended to the list, so each initialize call adds one
				// more.
				profileController.profileListeners.add(profileListener);
			}

			// The three session setups below share one pattern: create the store under its class
			// lock if absent, create the client if absent, set the client's licenseId from
			// BroadlinkSdk.getLid, and give it a fresh RequestContext that carries the same id.
			synchronized (SessionStore.class)
			{
				if (SessionStore.sharedInstance == null)
				{
					SessionStore.sharedInstance = new SessionStore();
				}
			}
			SessionStore sessionStore = SessionStore.sharedInstance;
			String sessionLicenseId = BroadlinkSdk.getLid();
			if (AppUtils.sessionClient == null)
			{
				AppUtils.sessionClient = new SessionClient();
			}
			SessionClient sessionClient = AppUtils.sessionClient;
			sessionClient.licenseId = sessionLicenseId;
			// A new RequestContext is obtained on every initialize call and replaces the client's
			// earlier one.
			sessionClient.requestContext = RequestContext.obtain();
			sessionClient.requestContext.licenseId = sessionClient.licenseId;
			// The store keeps the license string, while the client keeps the license id from
			// getLid.
			sessionStore.label = license;

			synchronized (AccountSessionStore.class)
			{
				if (AccountSessionStore.instance == null)
				{
					AccountSessionStore.instance = new AccountSessionStore();
				}
			}
			AccountSessionStore accountSessionStore = AccountSessionStore.instance;
			String accountLicenseId = BroadlinkSdk.getLid();
			if (AppUtils.accountSessionClient == null)
			{
				AppUtils.accountSessionClient = new AccountSessionClient();
			}
			AccountSessionClient accountSessionClient = AppUtils.accountSessionClient;
			accountSessionClient.licenseId = accountLicenseId;
			accountSessionClient.requestContext = RequestContext.obtain();
			accountSessionClient.requestContext.licenseId = accountSessionClient.licenseId;
			accountSessionStore.license = license;

			synchronized (ScriptSessionStore.class)
			{
				if (ScriptSessionStore.instance == null)
				{
					ScriptSessionStore.instance = new ScriptSessionStore();
				}
			}
			ScriptSessionStore scriptSessionStore = ScriptSessionStore.instance;
			String scriptLicenseId = BroadlinkSdk.getLid();
			scriptSessionStore.license = license;
			if (AppUtils.scriptSessionClient == null)
			{
				AppUtils.scriptSessionClient = new ScriptSessionClient();
			}
			ScriptSessionClient scriptSessionClient = AppUtils.scriptSessionClient;
			scriptSessionClient.licenseId = scriptLicenseId;
			scriptSessionClient.requestContext = RequestContext.obtain();
			scriptSessionClient.requestContext.licenseId = scriptSessionClient.licenseId;
			return ResponseUtil.fromStatus(0);

		}
		catch (Exception e)
		{
			e.toString();
			// Any exception, including invalid JSON or a failure in SDK init, gives -3001, and its
			// details are dropped.
			return ResponseUtil.fromStatus(-3001);
		}
	}
}

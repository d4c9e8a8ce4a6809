/*
 * Thin Android entry point over XLinkSDK. init installs the Android message-handling helper and
 * initializes the SDK once, while start and stop act only after initialization. defaultLogConfig
 * builds a debug-level log setup that writes files under external storage. Each lifecycle method
 * reports through its boolean whether it actually called into the SDK.
 */
package cn.aldevia.wrapper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.aldevia.sdk.common.BaseLog;
import cn.aldevia.sdk.common.LogInfoProvider;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.wrapper.handler.XLinkXHMLHelperImp;
import cn.aldevia.wrapper.util.AndroidLogger;

import unnamed.StringUtils;

public class XLinkAndroidSDK {


    /**
     * The helper is registered before XLinkSDK.init, so it is already in place while init runs. A
     * second call returns false and leaves the first configuration and helper untouched.
     */
    public static boolean init(XLinkConfig config) {
        if (!XLinkSDK.isInitialized()) {
            XLinkHandlerHelper.getInstance().setHandlerHelperable(XLinkXHMLHelperImp.getInstance());
            XLinkSDK.init(config);
            return true;
        }
        return false;
    }

    /**
     * Returns false without calling the SDK when initialization has not happened yet; stop follows
     * the same rule.
     */
    public static boolean start() {
        if (XLinkSDK.isInitialized()) {
            XLinkSDK.start();
            return true;
        }
        return false;
    }

    public static boolean stop() {
        if (XLinkSDK.isInitialized()) {
            XLinkSDK.stop();
            return true;
        }
        return false;
    }

    public static BaseLog.Config defaultLogConfig(Context context) {

        // Buffer and debug levels are both DEBUG and file logging is on. Files go to the directory
        // that LogInfoProviderImpl below reports.
        BaseLog.Config logConfig = new BaseLog.Config()
                .setBufferLevel(Log.DEBUG)
                .setDebugLevel(Log.DEBUG)
                .setEnableLogFile(true)
                .setLogInfoProvider(new LogInfoProviderImpl(context.getPackageName()))
                .setLoggable(new AndroidLogger());
        return logConfig;
    }

    public static class LogInfoProviderImpl implements LogInfoProvider {

        public String packName;

        public LogInfoProviderImpl(String packName) {
            this.packName = packName;
        }

        @Override
        public String provideLogFileName(String date) {
            // Names are a fixed prefix plus the supplied date text: date "D" gives "log_D" here
            // and "archive_D" for the zip name.
            return StringUtils.concat("log_", date);
        }

        @Override
        public String provideLogFilesStoragePath() {
            // Resolves to the external storage root plus /xlink/ plus the package name, so package
            // "pkg" maps to <storage>/xlink/pkg.
            String fileStoragePath = Environment.getExternalStorageDirectory().getPath().concat("/xlink/").concat(packName);
            return fileStoragePath;
        }

        @Override
        public String provideLogZipFileName(String date) {
            return StringUtils.concat("archive_", date);
        }


    }
}

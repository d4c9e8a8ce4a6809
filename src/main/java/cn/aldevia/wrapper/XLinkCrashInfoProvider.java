/*
 * Supplies the crash reporter with where crash files go, how they are named, and a text dump of
 * the device build. The constructors resolve a directory, using external storage when it is
 * mounted and the app cache directory otherwise. They create that directory during construction
 * and fail fast with IllegalArgumentException when it cannot be made. The overridden getters then
 * only return the stored or computed values.
 */
package cn.aldevia.wrapper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.crash.CrashInfoProviderable;

import java.io.File;

import unnamed.StringUtils;

public class XLinkCrashInfoProvider implements CrashInfoProviderable {
    /**
     * Absolute directory for crash files, fixed once the constructor has ensured it exists.
     */
    public String mStoragePath;
    /**
     * APP的包名（查询自己的）
     */
    public String mPackName;

    public XLinkCrashInfoProvider(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param path    SD卡路径 ,如果为空，则默认为 /xlink/crash。自定义定义路径参数，如：/logs 或 logs
     */
    public XLinkCrashInfoProvider(Context context, String path) {
        // The path is resolved before delegating, so an empty path turns into the default
        // /xlink/crash under the chosen storage root.
        this(context.getPackageName(), getFilePath(context, path));
    }

    /**
     * @param packName 你app的的包名
     * @param path     SD卡路径
     */
    public XLinkCrashInfoProvider(String packName, String path) {
        mStoragePath = path;
        mPackName = packName;
        // An existing directory is reused. A missing one is created together with its parents, and
        // failure to create it aborts construction.
        File file = new File(mStoragePath);
        boolean success = true;
        if (!file.exists()) {
            success = file.mkdirs();
        }
        if (!success) {
            throw new IllegalArgumentException(StringUtils.newBuilder("can't create storage directory,is file path enabled?")
                    .append(mStoragePath).toString());
        }
    }

    @Override
    public String provideCrashFileName(String date) {
        // Package name, date and "_crash" are joined in that order: package "pkg" and date "D"
        // give "pkgD_crash", and with no package name the result is "D_crash".
        return null != mPackName
                ? mPackName.concat(date).concat("_crash")
                : date.concat("_crash");
    }

    @Override
    public String provideCrashFileStoragePath() {
        return mStoragePath;
    }

    @Override
    public String provideEnvironment() {
        return dumpDeviceRomInfo();
    }

    /**
     * Android开发机型，版本等参数
     *
     * @return 机型信息
     */
    public static String dumpDeviceRomInfo() {
        // Writes one "KEY:value" line per Build field, joined by newlines. The 500 is only the
        // builder's starting capacity.
        StringBuilder sb = new StringBuilder(500);
        sb.append("MODEL:").append(android.os.Build.MODEL);
        sb.append("\nRELEASE:").append(android.os.Build.VERSION.RELEASE);
        sb.append("\nPRODUCT:").append(android.os.Build.PRODUCT);
        sb.append("\nDISPLAY:").append(Build.DISPLAY);
        sb.append("\nBRAND:").append(Build.BRAND);
        sb.append("\nDEVICE:").append(Build.DEVICE);
        sb.append("\nCODENAME:").append(Build.VERSION.CODENAME);
        sb.append("\nSDK_INT:").append(Build.VERSION.SDK_INT);
        sb.append("\nCPU_ABI:").append(Build.CPU_ABI);
        sb.append("\nHARDWARE:").append(Build.HARDWARE);
        sb.append("\nHOST:").append(Build.HOST);
        sb.append("\nID:").append(Build.ID);
        sb.append("\nMANUFACTURER:").append(Build.MANUFACTURER);
        return sb.toString();
    }

    /**
     * Normalizes path, then picks the storage root. An empty path (per StringUtil.isEmpty) gives
     * "/xlink/crash", "logs" becomes "/logs", and "/logs" is kept. The result is the external
     * storage directory plus path when that medium is mounted, otherwise the app cache directory
     * plus path, e.g. <cache>/logs.
     */
    public static String getFilePath(Context context, String path) {
        if (StringUtil.isEmpty(path)) {
            path = "/xlink/crash";
        } else {
            if (!path.startsWith("/")) {
                path = "/".concat(path);
            }
        }

        boolean sdMount = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        return sdMount ? Environment.getExternalStorageDirectory() + path :
                context.getCacheDir() + path;
    }


}

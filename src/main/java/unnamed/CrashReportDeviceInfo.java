/*
 * Gathers device, app and environment facts for crash reports and caches each one after it is
 * first read. The constructor reads package, build and manifest meta-data values up front, and the
 * getters fill their fields lazily. Most getters guard their caches with this object's monitor,
 * while getBoardPlatform, getUuid and loadSdkInfos use their own lock objects. One shared instance
 * is kept through getOrCreate, and getInstance returns it, or null until getOrCreate has run.
 * Failed reads are stored as the text "fail", "null" or "unknown", or as a negative size.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.bugly.crashreport.common.info.PlugInBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Nearly every getter follows one pattern: return the cached field if it is set, otherwise compute
 * it, store it and return it. Whether a failure is retried depends on what gets stored: null or a
 * non-positive size is read again on the next call, while a marker string stays fixed.
 */
public final class CrashReportDeviceInfo
{
    /**
     * Holds the joined "imei|imsi|androidId" text that getDeviceIdentity builds once and then
     * keeps for the life of the object.
     */
    public String deviceIdentity;
    /**
     * Holds the application context when the constructor could get one, so the object does not
     * keep a shorter-lived context alive; otherwise it holds the context as passed in.
     */
    public final Context context;
    public boolean enabled;
    /**
     * Holds a random UUID that getUuid creates on first use under uuidLock and never changes
     * afterwards.
     */
    public String uuid;
    public String userName = "unknown";
    public String userId = "unknown";
    public String userExtra = "";
    public final String model;
    public final String brand;
    public final String osVersion;
    public final String processId;
    public String packageName;
    public String versionName;
    public String versionCode;
    public String appVersion;
    public boolean firstInstall;
    /**
     * For the four identifier caches, null means not read yet. getImei and getImsi can store null
     * again after a failed read, so those reads are retried.
     */
    public String imei = null;
    public String macAddress = null;
    public String imsi = null;
    public String androidId = null;
    /**
     * For the three size caches, -1 means not read yet. Their getters read again whenever the
     * stored value is zero or below, so failures and unmounted storage are never cached.
     */
    public long romTotalSize = -1L;
    public long ramSize = -1L;
    public long sdcardSize = -1L;
    public String cpuArch = null;
    public String boardPlatform = null;
    /**
     * Holds the key/value pairs loadSdkInfos copies from the "BuglySdkInfos" preferences. Writes
     * to it happen under infosLock.
     */
    public HashMap<String,String> sharedInfos;
    /**
     * Serves only as the monitor for the double-checked fill of boardPlatform in getBoardPlatform.
     */
    public final Object boardLock;
    /**
     * Guards the copy loop in loadSdkInfos that writes into sharedInfos.
     */
    public final Object infosLock;
    /**
     * When false, getAndroidId, getMacAddress2, getImsi and getImei return "" and leave their
     * caches untouched, so reads resume once it is turned back on.
     */
    public boolean collectEnabled = true;
    public String country = null;
    public String appId = null;
    public String channel = null;
    public boolean debugEnabled;
    /**
     * Null means the root check has not run yet. After isRooted it holds whatever
     * DeviceUtils.isRooted returned.
     */
    public Boolean rooted = null;
    public String romInfo = null;
    public String buildTag = null;
    public String networkType = null;
    /**
     * Holds the trimmed, comma-separated names from the disable meta-data entry, or null when that
     * entry is absent or empty.
     */
    public List<String> disabledModules = null;
    /**
     * No method here assigns cpuCores or cpuFrequency, so their getters return -1 unless other
     * code sets the public fields.
     */
    public int cpuCores = -1;
    public int cpuFrequency = -1;
    /**
     * Both maps are read through synchronized getters that return copies. sdkInfos receives the
     * "SDK_INFO" entry from loadSdkInfos.
     */
    public Map<String, String> customInfos;
    public Map<String, String> sdkInfos;
    public String storageInfo = null;
    public String emulatorInfo = null;
    public String simInfo = null;
    public String certInfo = null;
    public String appName = "unknown";
    public String rdmUuid;
    /**
     * Holds the process-wide instance that getOrCreate creates. Access goes through static
     * synchronized methods that lock on the class.
     */
    public static CrashReportDeviceInfo instance;
    public long lastCollectTime = 0L;
    public long collectCount = 0L;
    public boolean pending;
    public long sessionStart = 0L;
    public long sessionUptime = 0L;
    /**
     * Serves only as the monitor for the double-checked creation of uuid.
     */
    public final Object uuidLock;
    /**
     * Holds the wall-clock time in milliseconds at which this object was constructed.
     */
    public final long createTime;
    public long elapsedTime;

    public CrashReportDeviceInfo(final Context context) {
        this.imei = null;
        this.macAddress = null;
        this.imsi = null;
        this.androidId = null;
        this.romTotalSize = -1L;
        this.ramSize = -1L;
        this.sdcardSize = -1L;
        this.cpuArch = null;
        this.boardPlatform = null;
        this.collectEnabled = true;
        this.country = null;
        this.appId = null;
        this.channel = null;
        this.rooted = null;
        this.romInfo = null;
        this.buildTag = null;
        this.networkType = null;
        this.disabledModules = null;
        this.cpuCores = -1;
        this.cpuFrequency = -1;
        this.customInfos = new HashMap<String, String>();
        this.sdkInfos = new HashMap<String, String>();
        this.appName = "unknown";
        this.lastCollectTime = 0L;
        this.collectCount = 0L;
        this.sessionStart = 0L;
        this.sessionUptime = 0L;
        this.debugEnabled = false;
        this.versionName = null;
        this.versionCode = null;
        this.rdmUuid = null;
        this.pending = false;
        this.firstInstall = false;
        this.sharedInfos = new HashMap<String, String>();
        this.storageInfo = null;
        this.emulatorInfo = null;
        this.simInfo = null;
        this.certInfo = null;
        this.uuidLock = new Object();
        this.boardLock = new Object();
        this.infosLock = new Object();
        // The timestamp is taken before any package or meta-data lookups, so createTime does not
        // include their cost.
        final long currentTimeMillis = System.currentTimeMillis();
        this.createTime = currentTimeMillis;
        Context applicationContext;
        // Prefers the application context. The lookups below still use the context that was passed
        // in.
        if (context != null && (applicationContext = context.getApplicationContext()) != null) {
            this.context = applicationContext;
        }
        else {
            this.context = context;
        }
        // versionName is copied from appVersion before any meta-data override, so it keeps the
        // package's real versionName even when BUGLY_APP_VERSION later replaces appVersion.
        final PackageInfo packageInfo = AppUtils2.getPackageInfo(context);
        if (packageInfo != null) {
            try {
                this.appVersion = packageInfo.versionName;
            }
            catch (Throwable t) {
                if (!SdkLogger.error(t)) {
                    t.printStackTrace();
                }
                this.appVersion = "fail";
            }
            this.versionName = this.appVersion;
            try {
                // Turns the integer versionCode into text. For example, versionCode 42 becomes
                // "42".
                this.versionCode = Integer.toString(packageInfo.versionCode);
            }
            catch (Throwable t2) {
                if (!SdkLogger.error(t2)) {
                    t2.printStackTrace();
                }
                this.versionCode = "fail";
            }
        }
        this.packageName = AppUtils2.getPackageName(context);
        String processName = null;
        try {
            // Looks up the process name for the current pid. If the lookup throws, processId stays
            // null.
            processName = AppUtils2.getProcessName(android.os.Process.myPid());
        }
        catch (Throwable t3) {
            t3.printStackTrace();
        }
        this.processId = processName;
        String brand;
        try {
            brand = Build.BRAND;
        }
        catch (Throwable t4) {
            if (!SdkLogger.error(t4)) {
                t4.printStackTrace();
            }
            brand = "fail";
        }
        this.brand = brand;
        String model;
        try {
            model = Build.MODEL;
        }
        catch (Throwable t5) {
            if (!SdkLogger.error(t5)) {
                t5.printStackTrace();
            }
            model = "fail";
        }
        this.model = model;
        String s;
        try {
            s = Build.VERSION.RELEASE;
        }
        catch (Throwable t6) {
            if (!SdkLogger.error(t6)) {
                t6.printStackTrace();
            }
            s = "fail";
        }
        // Builds text such as "Android 13,level 33". If reading the release fails, it becomes
        // "Android fail,level 33".
        this.osVersion = "Android " + s + ",level " + DeviceUtils.getSdkLevel();
        Map<String, String> buglyTags = null;
        if (context != null) {
            try {
                // Flag 128 is PackageManager.GET_META_DATA. Without it, applicationInfo.metaData
                // would be null and none of the keys below would be found.
                final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo.metaData != null) {
                    // Only keys that are present are put in the map, so a missing key later reads
                    // as null and leaves the matching field at its default.
                    buglyTags = new HashMap<String, String>();
                    final Object value = applicationInfo.metaData.get("BUGLY_DISABLE");
                    if (value != null) {
                        buglyTags.put("BUGLY_DISABLE", value.toString());
                    }
                    final Object value2 = applicationInfo.metaData.get("BUGLY_APPID");
                    if (value2 != null) {
                        buglyTags.put("BUGLY_APPID", value2.toString());
                    }
                    final Object value3 = applicationInfo.metaData.get("BUGLY_APP_CHANNEL");
                    if (value3 != null) {
                        buglyTags.put("BUGLY_APP_CHANNEL", value3.toString());
                    }
                    final Object value4 = applicationInfo.metaData.get("BUGLY_APP_VERSION");
                    if (value4 != null) {
                        buglyTags.put("BUGLY_APP_VERSION", value4.toString());
                    }
                    final Object value5 = applicationInfo.metaData.get("BUGLY_ENABLE_DEBUG");
                    if (value5 != null) {
                        buglyTags.put("BUGLY_ENABLE_DEBUG", value5.toString());
                    }
                    final Object value6 = applicationInfo.metaData.get("com.tencent.rdm.uuid");
                    if (value6 != null) {
                        buglyTags.put("com.tencent.rdm.uuid", value6.toString());
                    }
                }
            }
            catch (Throwable t7) {
                if (!SdkLogger.error(t7)) {
                    t7.printStackTrace();
                }
                // On any lookup failure the whole map is dropped, so no meta-data override is
                // applied at all.
                buglyTags = null;
            }
        }
        if (buglyTags != null) {
            List<String> disabledModules = null;
            try {
                final String s2 = buglyTags.get("BUGLY_DISABLE");
                if (s2 != null && s2.length() != 0) {
                    // Splits on commas and trims each part. For example, " crash, anr ,native"
                    // becomes [crash, anr, native]. Arrays.asList returns a fixed-size list backed
                    // by the array.
                    final String[] split = s2.split(",");
                    for (int i = 0; i < split.length; ++i) {
                        split[i] = split[i].trim();
                    }
                    disabledModules = Arrays.asList(split);
                }
            }
            catch (Throwable t8) {
                if (!SdkLogger.error(t8)) {
                    t8.printStackTrace();
                }
            }
            try {
                // Assigned even when it is null, which happens when the entry is absent or parsing
                // threw.
                this.disabledModules = disabledModules;
                final String s3 = buglyTags.get("BUGLY_APPID");
                if (s3 != null) {
                    this.appId = s3;
                }
                final String s4 = buglyTags.get("BUGLY_APP_VERSION");
                if (s4 != null) {
                    this.appVersion = s4;
                }
                final String s5 = buglyTags.get("BUGLY_APP_CHANNEL");
                if (s5 != null) {
                    this.channel = s5;
                }
                final String s6 = buglyTags.get("BUGLY_ENABLE_DEBUG");
                if (s6 != null) {
                    // Compares without regard to case, so "TRUE" and "True" turn debug on, and any
                    // other text turns it off.
                    this.debugEnabled = s6.toLowerCase().equals("true");
                }
                final String s7 = buglyTags.get("com.tencent.rdm.uuid");
                if (s7 != null) {
                    this.rdmUuid = s7;
                }
            }
            catch (Throwable t9) {
                if (!SdkLogger.error(t9)) {
                    t9.printStackTrace();
                }
            }
        }
        try {
            // Treats the absence of the SDK's "bugly_db_" database file as a first install. A null
            // context throws here, the exception is caught, and firstInstall stays false.
            if (!context.getDatabasePath("bugly_db_").exists()) {
                this.firstInstall = true;
                SdkLogger.info("App is first time to be installed on the device.");
            }
        }
        catch (Throwable t10) {
            if (BuglyConfig.debugMode) {
                t10.printStackTrace();
            }
        }
        SdkLogger.info("com info create end");
    }

    public static synchronized CrashReportDeviceInfo getInstance() {
        return CrashReportDeviceInfo.instance;
    }

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized CrashReportDeviceInfo getOrCreate(final Context context) {
        if (CrashReportDeviceInfo.instance == null) {
            CrashReportDeviceInfo.instance = new CrashReportDeviceInfo(context);
        }
        return CrashReportDeviceInfo.instance;
    }

    public final synchronized String getCpuArch() {
        if (this.cpuArch == null) {
            String cpuArch = "";
            try {
                // Falls back to the JVM's "os.arch" property when the device helper returns null.
                // Because the value is concatenated onto "", a null from both sources is stored as
                // the text "null".
                String arch = DeviceUtils.getCpuArch();
                if (arch == null) {
                    arch = System.getProperty("os.arch");
                }
                cpuArch += arch;
            }
            catch (Throwable t) {
                if (!SdkLogger.error(t)) {
                    t.printStackTrace();
                }
                cpuArch = "fail";
            }
            this.cpuArch = cpuArch;
        }
        return this.cpuArch;
    }

    public final synchronized long getSdcardSize() {
        // Recomputes whenever the cache is zero or negative. An unmounted card stores 0 and a
        // failure stores -2, so both cases are read again on the next call.
        if (this.sdcardSize <= 0L) {
            long i = 0L;
            if (Environment.getExternalStorageState().equals("mounted")) {
                try {
                    final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    final int n = statFs.getBlockSize();
                    i = statFs.getBlockCount();
                    // The int block size is widened to long before multiplying. For example,
                    // 4096-byte blocks times 7,800,000 blocks gives 31,948,800,000 bytes.
                    i = n * i;
                }
                catch (Throwable t) {
                    if (!SdkLogger.error(t)) {
                        t.printStackTrace();
                    }
                    i = -2L;
                }
            }
            this.sdcardSize = i;
        }
        return this.sdcardSize;
    }

    public final synchronized long getRamSize() {
        // Any non-positive result from DeviceUtils.getTotalRam is stored but read again on the
        // next call.
        if (this.ramSize <= 0L) {
            this.ramSize = DeviceUtils.getTotalRam();
        }
        return this.ramSize;
    }

    public final synchronized long getRomTotalSize() {
        if (this.romTotalSize <= 0L) {
            long n = -1L;
            try {
                final File dataDirectory = Environment.getDataDirectory();
                final StatFs statFs = new StatFs(dataDirectory.getPath());
                // The cast makes the product long before multiplying, so large partitions do not
                // wrap around as they would with int arithmetic. On failure, -1 is stored and the
                // read is retried on the next call.
                n = (long) statFs.getBlockSize() * statFs.getBlockCount();
            }
            catch (Throwable t) {
                if (!SdkLogger.error(t)) {
                    t.printStackTrace();
                }
            }
            this.romTotalSize = n;
        }
        return this.romTotalSize;
    }

    public final synchronized String getAndroidId() {
        if (!this.collectEnabled) {
            // Returns "" without caching, so a later call after collection is re-enabled still
            // performs the read.
            return "";
        }
        if (this.androidId == null) {
            final Context context = this.context;
            String androidId = "fail";
            if (context != null) {
                try {
                    // Stores "fail" when there is no context or the lookup throws, "null" when the
                    // setting is missing, and the lowercase ID otherwise. All three are non-null,
                    // so the read is never repeated.
                    final String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    androidId = "null";
                    if (string != null) {
                        androidId = string.toLowerCase();
                    }
                }
                catch (Throwable t) {
                    SdkLogger.error(t);
                }
            }
            this.androidId = androidId;
        }
        return this.androidId;
    }

    public final synchronized String getMacAddress2() {
        if (!this.collectEnabled) {
            return "";
        }
        if (this.macAddress == null) {
            String lowerCase = "fail";
            final Context context = this.context;
            if (context != null) {
                try {
                    // Stores the lowercase MAC address, "null" when the system reports none, or
                    // "fail" when there is no context or the call throws. After the first call the
                    // value stays fixed.
                    final String macAddress = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
                    if (macAddress == null) {
                        lowerCase = "null";
                    }
                    else {
                        lowerCase = macAddress.toLowerCase();
                    }
                }
                catch (Throwable t) {
                    if (!SdkLogger.error(t)) {
                        t.printStackTrace();
                    }
                }
            }
            this.macAddress = lowerCase;
        }
        return this.macAddress;
    }

    public final synchronized String getImsi() {
        if (!this.collectEnabled) {
            return "";
        }
        if (this.imsi == null) {
            final Context context = this.context;
            String subscriberId;
            // Without READ_PHONE_STATE, the text "null" is cached and the permission is not
            // checked again on later calls. When the read throws, real null is stored instead, so
            // the read is retried.
            if (!AppUtils2.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                SdkLogger.warn("no READ_PHONE_STATE permission to get IMSI");
                subscriberId = "null";
            }
            else if (context != null) {
                try {
                    subscriberId = ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();
                    if (subscriberId != null) {
                        subscriberId = subscriberId.toLowerCase();
                    }
                }
                catch (Throwable t) {
                    subscriberId = null;
                }
            }
            else {
                subscriberId = null;
            }
            this.imsi = subscriberId;
        }
        return this.imsi;
    }

    public final synchronized String getImei() {
        if (!this.collectEnabled) {
            return "";
        }
        if (this.imei == null) {
            final Context context = this.context;
            String deviceId;
            // Works like getImsi: a missing permission caches the text "null", while a thrown
            // exception or a null context stores real null, so the read happens again next call.
            if (!AppUtils2.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                SdkLogger.warn("no READ_PHONE_STATE permission to get IMEI");
                deviceId = "null";
            }
            else if (context != null) {
                try {
                    deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
                    if (deviceId != null) {
                        deviceId = deviceId.toLowerCase();
                    }
                }
                catch (Throwable t) {
                    deviceId = null;
                }
            }
            else {
                deviceId = null;
            }
            this.imei = deviceId;
        }
        return this.imei;
    }

    public final String getBoardPlatform() {
        // Uses double-checked locking on boardLock. If the property read returns null, later calls
        // go through the lock and read the property again.
        if (this.boardPlatform == null) {
            synchronized (this.boardLock) {
                if (this.boardPlatform == null) {
                    this.boardPlatform = SystemUtils.getProperty(this.context, "ro.board.platform");
                }
            }
        }
        return this.boardPlatform;
    }

    public final void loadSdkInfos() {
        try {
            // Reads every entry in the "BuglySdkInfos" preferences. Each value is turned into a
            // string, and an entry whose conversion fails is skipped while the others are still
            // copied.
            final Map<String, ?> all = this.context.getSharedPreferences("BuglySdkInfos", 0).getAll();
            if (!all.isEmpty()) {
                synchronized (this.infosLock) {
                    for (final Map.Entry<String, ?> entry : all.entrySet()) {
                        try {
                            this.sharedInfos.put(entry.getKey(), entry.getValue().toString());
                        }
                        catch (Throwable t) {
                            SdkLogger.error(t);
                        }
                    }
                }
            }
        }
        catch (Throwable t2) {
            SdkLogger.error(t2);
        }
        // Runs on every call, whether or not anything was loaded, so pairs already in sharedInfos
        // are rebuilt into SDK_INFO each time.
        if (!this.sharedInfos.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            for (final Map.Entry<String, String> entry2 : this.sharedInfos.entrySet()) {
                sb.append("[");
                sb.append(entry2.getKey());
                sb.append(",");
                sb.append(entry2.getValue());
                // Produces text such as "[k1,v1] [k2,v2] ", in whatever order the HashMap
                // iterates.
                sb.append("] ");
            }
            final String keyValueStr = sb.toString();
            // Locks this object because getSdkInfos is synchronized on this object and copies
            // sdkInfos.
            synchronized (this) {
                // The text always contains at least one bracketed pair, so in practice the warning
                // branch is taken only if the built string is blank.
                if (keyValueStr != null && keyValueStr.trim().length() > 0) {
                    this.sdkInfos.put("SDK_INFO", keyValueStr);
                }
                else {
                    SdkLogger.warn("server key&value should not be empty %s %s", "SDK_INFO", "" + keyValueStr);
                }
            }
        }
    }

    public final String getCertificateInfo() {
        // The method is not synchronized, and only a non-null result is cached. When no package
        // name, package info or signature is found, the method returns null and the lookup is
        // repeated on the next call.
        if (this.certInfo != null) {
            return this.certInfo;
        }
        final Context context = this.context;
        final String appPackage = AppUtils2.getPackageName(context);
        String info = null;
        certLookup: {
            if (appPackage == null) {
                break certLookup;
            }
            PackageInfo packageInfo;
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
                packageInfo = context.getPackageManager().getPackageInfo(appPackage, 64);
                if (packageInfo == null) {
                    break certLookup;
                }
            }
            catch (PackageManager.NameNotFoundException ex2) {
                break certLookup;
            }
            final Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length != 0) {
                // Only the first signature is described. It is parsed as an X.509 certificate from
                // its encoded bytes.
                final byte[] signatureBytes = signatures[0].toByteArray();
                final StringBuilder sb = new StringBuilder();
                if (signatureBytes != null && signatureBytes.length > 0) {
                    try {
                        final CertificateFactory factory = CertificateFactory.getInstance("X.509");
                        if (factory == null) {
                            break certLookup;
                        }
                        final X509Certificate x509Certificate = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(signatureBytes));
                        if (x509Certificate == null) {
                            break certLookup;
                        }
                        sb.append("Issuer|");
                        final Principal issuer = x509Certificate.getIssuerDN();
                        if (issuer != null) {
                            sb.append(issuer.toString());
                        }
                        else {
                            sb.append("unknown");
                        }
                        sb.append("\n");
                        sb.append("SerialNumber|");
                        final BigInteger serialNumber = x509Certificate.getSerialNumber();
                        if (issuer != null) {
                            sb.append(serialNumber.toString(16));
                        }
                        else {
                            sb.append("unknown");
                        }
                        sb.append("\n");
                        sb.append("NotBefore|");
                        final Date notBefore = x509Certificate.getNotBefore();
                        if (issuer != null) {
                            sb.append(notBefore.toString());
                        }
                        else {
                            sb.append("unknown");
                        }
                        sb.append("\n");
                        sb.append("NotAfter|");
                        final Date notAfter = x509Certificate.getNotAfter();
                        if (issuer != null) {
                            sb.append(notAfter.toString());
                        }
                        else {
                            sb.append("unknown");
                        }
                        sb.append("\n");
                        sb.append("SHA1|");
                        // Hashes the certificate's encoded form, not the raw signature bytes. The
                        // SHA1 line comes before the MD5 line, and the MD5 line is last with no
                        // trailing newline.
                        final String sha1 = SystemUtils.toHex(MessageDigest.getInstance("SHA1").digest(x509Certificate.getEncoded()));
                        if (sha1 != null && sha1.length() > 0) {
                            sb.append(sha1);
                        }
                        else {
                            sb.append("unknown");
                        }
                        sb.append("\n");
                        sb.append("MD5|");
                        final String md5 = SystemUtils.toHex(MessageDigest.getInstance("MD5").digest(x509Certificate.getEncoded()));
                        if (md5 != null && md5.length() > 0) {
                            sb.append(md5);
                        }
                        else {
                            sb.append("unknown");
                        }
                    }
                    catch (CertificateException ex) {
                        if (!SdkLogger.error(ex)) {
                            ex.printStackTrace();
                        }
                    }
                    catch (Throwable t) {
                        if (!SdkLogger.error(t)) {
                            t.printStackTrace();
                        }
                    }
                }
                // If an exception stops the builder partway, the lines appended so far are kept as
                // the result. "unknown" is used only when nothing was appended.
                if (sb.length() == 0) {
                    info = "unknown";
                }
                else {
                    info = sb.toString();
                }
            }
        }
        this.certInfo = info;
        return this.certInfo;
    }

    public final synchronized Map<String, PlugInBean> getPluginMap() {
        return null;
    }

    public final synchronized Map<String, PlugInBean> getPluginMapCopy() {
        return null;
    }

    public final String getCountry2() {
        // Not synchronized. Uses the default locale's country code (for example "CN" or "US"),
        // which is an empty string when the locale has none, and stores "fail" on error.
        if (this.country == null) {
            String country;
            try {
                country = Locale.getDefault().getCountry();
            }
            catch (Throwable t) {
                if (!SdkLogger.error(t)) {
                    t.printStackTrace();
                }
                country = "fail";
            }
            this.country = country;
        }
        return this.country;
    }

    public final synchronized Boolean isRooted() {
        if (this.rooted == null) {
            // The result is cached only when it is non-null. A null from DeviceUtils.isRooted
            // makes the next call check again.
            this.rooted = DeviceUtils.isRooted(this.context);
        }
        return this.rooted;
    }

    public final synchronized String getRomInfo() {
        if (this.romInfo == null) {
            // Concatenating onto "" turns a null result into the text "null", so the value is
            // always cached after the first call.
            this.romInfo = "" + DeviceUtils.getRomInfo(this.context);
            SdkLogger.debug("rom:%s", this.romInfo);
        }
        return this.romInfo;
    }

    public final String getStorageInfo() {
        if (this.storageInfo != null) {
            return this.storageInfo;
        }
        String info = null;
        BufferedReader bufferedReader = null;
        try {
            final StringBuilder sb = new StringBuilder();
            // Builds "type,name,cid" from the first eMMC block device's sysfs files. A missing
            // file leaves its part empty, for example ",name," when only the name file exists.
            if (new File("/sys/block/mmcblk0/device/type").exists()) {
                bufferedReader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/type"));
                final String line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(line);
                }
                bufferedReader.close();
            }
            sb.append(",");
            if (new File("/sys/block/mmcblk0/device/name").exists()) {
                bufferedReader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/name"));
                final String line2 = bufferedReader.readLine();
                if (line2 != null) {
                    sb.append(line2);
                }
                bufferedReader.close();
            }
            sb.append(",");
            if (new File("/sys/block/mmcblk0/device/cid").exists()) {
                bufferedReader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/cid"));
                final String line3 = bufferedReader.readLine();
                if (line3 != null) {
                    sb.append(line3);
                }
            }
            info = sb.toString();
        }
        catch (Throwable t) {
            SdkLogger.error(t);
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException ex) {
                    SdkLogger.error(ex);
                }
            }
        }
        // If an exception occurred, null is stored here, so the next call reads the files again.
        this.storageInfo = info;
        return this.storageInfo;
    }

    public final String getEmulatorInfo() {
        if (this.emulatorInfo != null) {
            return this.emulatorInfo;
        }
        final Context context = this.context;
        final StringBuilder sb = new StringBuilder();
        // Each property that is present adds a "key|value" entry. Only the first two end with a
        // newline, so a device with all three gives
        // "ro.genymotion.version|v\nandroVM.vbox_dpi|d\nqemu.sf.fake_camera|c".
        final String genymotionVersion = SystemUtils.getProperty(context, "ro.genymotion.version");
        if (genymotionVersion != null) {
            StringUtils.appendAll(sb, "ro.genymotion.version", "|", genymotionVersion, "\n");
        }
        final String vboxDpi = SystemUtils.getProperty(context, "androVM.vbox_dpi");
        if (vboxDpi != null) {
            StringUtils.appendAll(sb, "androVM.vbox_dpi", "|", vboxDpi, "\n");
        }
        final String fakeCamera = SystemUtils.getProperty(context, "qemu.sf.fake_camera");
        if (fakeCamera != null) {
            sb.append("qemu.sf.fake_camera");
            sb.append("|");
            sb.append(fakeCamera);
        }
        // An empty string is also cached, so a device with none of these properties is not checked
        // again.
        return this.emulatorInfo = sb.toString();
    }

    public final String getSimInfo() {
        if (this.simInfo != null) {
            return this.simInfo;
        }
        final Context context = this.context;
        final StringBuilder sb = new StringBuilder();
        final String simState = SystemUtils.getProperty(context, "gsm.sim.state");
        if (simState != null) {
            sb.append("gsm.sim.state");
            sb.append("|");
            sb.append(simState);
        }
        // The newline is always added, so a device with neither property caches "\n", and one with
        // only the second caches "\ngsm.sim.state2|READY".
        sb.append("\n");
        final String simState2 = SystemUtils.getProperty(context, "gsm.sim.state2");
        if (simState2 != null) {
            sb.append("gsm.sim.state2");
            sb.append("|");
            sb.append(simState2);
        }
        return this.simInfo = sb.toString();
    }

    public final String getSecurityInfo() {
        final Context context = this.context;
        final StringBuilder sb = new StringBuilder();
        // The two property values are cached in static fields on DeviceUtils, so they are shared
        // by every instance and read at most once unless they come back null.
        if (DeviceUtils.roSecure == null) {
            DeviceUtils.roSecure = SystemUtils.getProperty(context, "ro.secure");
        }
        if (DeviceUtils.roSecure != null) {
            sb.append("ro.secure");
            sb.append("|");
            sb.append(DeviceUtils.roSecure);
            sb.append("\n");
        }
        if (DeviceUtils.roDebuggable == null) {
            DeviceUtils.roDebuggable = SystemUtils.getProperty(context, "ro.debuggable");
        }
        if (DeviceUtils.roDebuggable != null) {
            sb.append("ro.debuggable");
            sb.append("|");
            sb.append(DeviceUtils.roDebuggable);
            sb.append("\n");
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            do {
                line = bufferedReader.readLine();
            } while (line != null && !line.startsWith("TracerPid:"));
            if (line != null) {
                // "TracerPid:" is 10 characters long, so substring(10) drops the label. For
                // example, "TracerPid:\t0" becomes "0", a value of 0 meaning no tracer is
                // attached. The result is not cached.
                final String trim = line.substring(10).trim();
                sb.append("tracer_pid");
                sb.append("|");
                sb.append(trim);
            }
        }
        catch (Throwable t) {
            SdkLogger.error(t);
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException ex) {
                    SdkLogger.error(ex);
                }
            }
        }
        return sb.toString();
    }

    public final String getPowerInfo() {
        final StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            try {
                if (new File("/sys/class/power_supply/ac/online").exists()) {
                    bufferedReader = new BufferedReader(new FileReader("/sys/class/power_supply/ac/online"));
                    final String line = bufferedReader.readLine();
                    if (line != null) {
                        sb.append("ac_online");
                        sb.append("|");
                        sb.append(line);
                    }
                    bufferedReader.close();
                }
                // The newlines are added even when a file is missing, so the result always has
                // three slots. A typical result is
                // "ac_online|1\nusb_online|0\nbattery_capacity|85". The value is not cached.
                sb.append("\n");
                if (new File("/sys/class/power_supply/usb/online").exists()) {
                    bufferedReader = new BufferedReader(new FileReader("/sys/class/power_supply/usb/online"));
                    final String line2 = bufferedReader.readLine();
                    if (line2 != null) {
                        sb.append("usb_online");
                        sb.append("|");
                        sb.append(line2);
                    }
                    bufferedReader.close();
                }
                sb.append("\n");
                if (new File("/sys/class/power_supply/battery/capacity").exists()) {
                    bufferedReader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/capacity"));
                    final String line3 = bufferedReader.readLine();
                    if (line3 != null) {
                        sb.append("battery_capacity");
                        sb.append("|");
                        sb.append(line3);
                    }
                    bufferedReader.close();
                }
            }
            finally {
                // Closes the last reader opened. The earlier ones were already closed inline, and
                // a second close on a BufferedReader has no effect.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    }
                    catch (IOException ex) {
                        SdkLogger.error(ex);
                    }
                }
            }
        }
        catch (Throwable t) {
            SdkLogger.error(t);
        }
        return sb.toString();
    }

    public final synchronized void setUserId(final String s) {
        // Concatenating onto "" stores a null argument as the text "null" rather than as null.
        this.userId = "" + s;
    }

    public final synchronized String getUserIdValue() {
        return this.userId;
    }

    public final synchronized void setUserExtra(final String s) {
        // As with setUserId, a null argument is stored as the text "null".
        this.userExtra = "" + s;
    }

    public final synchronized String getUserName() {
        return this.userName;
    }

    public final synchronized String getDeviceIdentity() {
        if (this.deviceIdentity != null) {
            return this.deviceIdentity;
        }
        // Runs under this object's lock, and the three getters it calls take the same lock again,
        // which Java permits because the lock is reentrant. Missing parts appear as "null", as in
        // "null|null|9774d56d682e549c". If collection was disabled on the first call, "||" is
        // cached and kept from then on.
        return this.deviceIdentity = this.getImei() + "|" + this.getImsi() + "|" + this.getAndroidId();
    }

    public final synchronized Map<String, String> getCustomInfos() {
        // Returns null instead of an empty map. Otherwise it returns a new HashMap, so callers can
        // change the result without affecting the stored map.
        if (this.customInfos.size() <= 0) {
            return null;
        }
        return new HashMap<String, String>(this.customInfos);
    }

    public final synchronized Map<String, String> getSdkInfos() {
        if (this.sdkInfos.size() <= 0) {
            return null;
        }
        return new HashMap<String, String>(this.sdkInfos);
    }

    public final String getUuid() {
        // Uses double-checked locking on uuidLock, so concurrent first calls still produce only
        // one UUID.
        if (this.uuid == null) {
            synchronized (this.uuidLock) {
                if (this.uuid == null) {
                    this.uuid = UUID.randomUUID().toString();
                }
            }
        }
        return this.uuid;
    }

    public final synchronized int getCpuCores() {
        return this.cpuCores;
    }

    public final synchronized int getCpuFrequency() {
        return this.cpuFrequency;
    }

    // Current time in seconds minus the first value of /proc/uptime, i.e. the boot time.
    public final long getUptime() {
        float n = 0.0f;
        BufferedReader bufferedReader = null;
        try {
            // The first field of /proc/uptime is the number of seconds since boot. For example, in
            // "12345.67 54321.00" the value used is "12345.67".
            bufferedReader = new BufferedReader(new FileReader("/proc/uptime"));
            final String line = bufferedReader.readLine();
            if (line != null) {
                final String s = line.split(" ")[0];
                // The long division removes the milliseconds before the value becomes a float.
                final float n3 = System.currentTimeMillis() / 1000L;
                n = Float.parseFloat(s);
                n = n3 - n;
            }
        }
        catch (Throwable t) {
            // If reading or parsing fails before n is set, the method returns 0.
            SdkLogger.error(t);
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException ex) {
                    SdkLogger.error(ex);
                }
            }
        }
        return (long)n;
    }
}

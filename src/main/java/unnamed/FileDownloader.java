/*
 * Checks an update endpoint, compares the advertised version code with the installed one, and
 * downloads a newer APK when one exists. execute makes the GET request, reads the body with
 * readStream, parses it with Gson and, for a higher version, calls downloadApk. downloadApk
 * streams the file to a temp name under an apk folder in the storage dir, then moveFile copies it
 * to the final name and deletes the temp. retryCount is shared by every call on one instance and
 * caps the recursive retries. The result is the final APK path or null.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.aldatix.smart_purifier.model.UpdateObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader implements BackgroundTask {

    /**
     * Counts download attempts across recursive downloadApk calls on this object; it is only ever
     * incremented, so a later execute on the same instance starts from the earlier count.
     */
    public int retryCount = 0;

    public Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * Copies oldPath to newPath in 1444-byte chunks and deletes the source; returns true once
     * copying finishes even if the delete fails, false when the source is missing or any exception
     * is thrown.
     */
    public final boolean moveFile(String oldPath, String newPath) {

        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int length;
                int length2 = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    length2 += length;
                    System.out.println(length2);
                    fs.write(buffer, 0, length);
                }
                inStream.close();

                //删除原文件
                oldFile.delete();
                // Checks the source again through a fresh File and deletes it if still present;
                // the outcome does not change the return value.
                File oldFile2 = new File(oldPath);
                if (oldFile2.exists()) { //文件存在时
                    oldFile2.delete();
                }

                return true;
            }
        } catch (Exception e) {
            AppUtils.log("UpdateVersionService", "复制单个文件操作出错");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param url     apk下载地址
     * @param version 版本name
     * @return null为下载失败， 反之路径为**.apk 文件下载绝对路径
     */
    public String downloadApk(String url, String version) {
        AppEnvironment appEnv = AppEnvironment.getInstance();
        // Example: version "1.2" downloads to <storageDir>/apk/1.2_temp.apk and ends up as
        // <storageDir>/apk/1.2.apk.
        String apkName = version + "_temp.apk";
        String path = appEnv.getStorageDir() + File.separator + "apk";
        File folder = new File(path);
        if (!folder.exists()) {
            // mkdir creates only the last directory, so the storage dir itself must already exist.
            folder.mkdir(); // Make sure the directory exists
        }

        String tempFilePath = folder + File.separator + apkName;
        File myFilePath = new File(tempFilePath);
        // A leftover temp file from an earlier attempt, including a short retried download, is
        // removed before downloading again.
        if (myFilePath.exists()) {
            myFilePath.delete();
        }

        String originalPath = tempFilePath.replace("_temp", "");
        File originPath = new File(originalPath);
        // An already finished APK for this version is returned without any network request.
        if (originPath.exists()) {
            return originalPath;
        }

        InputStream is = null;
        ResponseBody body = null;
        Response response = null;
        FileOutputStream fos = null;
        long contentLength = 0;

        try {
            // Incremented before the request, so the first call sees 1 in the retry checks below.
            ++retryCount; // 增加了尝试次数

            OkHttpClient client = HttpClientHolder.getInstance().getClient();
            if (client == null) return null;

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();

            Call call = client.newCall(request);
            response = call.execute();

            if (response.isSuccessful()) {
                body = response.body();
                contentLength = body.contentLength();
                is = body.byteStream();
            } else {
                // 异常出现，重试
                if (retryCount < 2) {
                    Thread.sleep(2000L);
                    return downloadApk(url, version);
                } else {
                    is = null;
                }
            }

            fos = new FileOutputStream(new File(tempFilePath));

            byte[] buf = new byte[1024];
            int len = 0;
            int sumLength = 0;

            // Copies the body in 1 KB chunks, counting bytes to compare against the declared
            // length.
            while ((len = is.read(buf)) != -1) {
                sumLength += len;
                fos.write(buf, 0, len);
            }
            fos.flush();

            AppUtils.logInfo("UpdateVersionService", " sumLength=  " + sumLength + " ; contentLength = " + contentLength);
            // download success
            if (sumLength > 0 && sumLength >= contentLength) {
                AppUtils.logInfo("UpdateVersionService", "<-----download success----> " + tempFilePath);
                // If the move fails, control falls through to return null.
                if (moveFile(tempFilePath, originalPath)) {
                    return originalPath;
                }
            } else {
                // Short download: deletes the final-path file and retries while the count is below
                // 5, so at most five attempts including earlier ones.
                originPath.delete();
                if (retryCount < 5) {
                    return downloadApk(url, version);
                }
            }
        } catch (InterruptedException e) {
            AppUtils.logInfo("UpdateVersionService", " InterruptedException : " + e);
        } catch (IOException e) {
            AppUtils.logInfo("UpdateVersionService", " IOException : " + e);
        } finally {
            // Closes body, response, input and output in that order; an IOException from one close
            // skips the ones after it.
            try {
                if (body != null) body.close();
                if (response != null) response.close();
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Reads the whole stream into memory and decodes it with the platform default charset; the
     * input is closed only on success, and any exception yields null.
     */
    public final String readStream(InputStream in) {
        String rs;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int i = 0;
            while ((i = in.read(b)) != -1) {
                bo.write(b, 0, i);
            }
            bo.close();
            in.close();
            byte[] responseByte = bo.toByteArray();

            rs = new String(responseByte);
        } catch (Exception e) {
            rs = null;
        }
        return rs;
    }

    @Override
    public Object execute() {
        AppUtils.log("UpdateVersionService", "update startCheck----startCheck----");
        HttpURLConnection conn = null;
        InputStream inStream = null;
        String rs = null;
        try {
            URL url = new URL("http://www.vendor.example/api/update/");
            // Plain GET with 5-second connect and read timeouts.
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            // Only status 200 is parsed; any other status logs a failure and returns null.
            if (conn.getResponseCode() == 200) {
                inStream = conn.getInputStream();
                rs = readStream(inStream);
                AppUtils.log("UpdateVersionService", "update success :" + rs);

                UpdateObj obj = new Gson().fromJson(rs, UpdateObj.class);
                // Installed versionCode and versionName both come from the package manager for
                // this app's own package.
                int appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // versionId must parse as an int; a missing or non-numeric value throws, is caught
                // below, and the method returns null.
                int cloudVersionCode = Integer.parseInt(obj.getVersionId());
                System.out.println("cloudCode:" + cloudVersionCode + " appVersionCode:" + appVersionCode
                        + " versionName:" + versionName);
                // Example: cloud 12 against installed 11 starts a download; an equal or lower code
                // returns null.
                if (cloudVersionCode > appVersionCode) {
                    // The download runs on the calling thread and its path or null is returned
                    // directly.
                    return downloadApk(obj.getUrl(), obj.getVersion());
                }

            } else {
                AppUtils.log("UpdateVersionService", "update failure!");
            }
        } catch (Exception e) {
            AppUtils.logError("UpdateVersionService", "checkUpdate exception:" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

}

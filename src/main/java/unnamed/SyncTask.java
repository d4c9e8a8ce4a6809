/*
 * Checks for a newer app build and downloads it. checkUpdate fetches JSON from the update server,
 * parses it with Gson into an UpdateObj and posts it to updateHandler as message 0. The handler
 * runs on the looper of the thread that built the SyncTask. It compares the server's version id
 * with the installed versionCode, deletes a leftover package file, and starts an AppDownloader
 * thread when the server's version is higher. checkUpdate does blocking network I/O on the thread
 * that calls it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.aldatix.lifaair.model.UpdateObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint({"HandlerLeak"})
public class SyncTask
{
    class UpdateHandler extends Handler
    {

        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            if (message.what == 0)
            {
                UpdateObj updateobj = (UpdateObj)message.obj;
                // k stays 0 if the package lookup fails, and then any positive server version id
                // counts as newer.
                int k = 0;
                String s;
                try
                {
                    k = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                }
                catch (PackageManager.NameNotFoundException namenotfoundexception)
                {
                    namenotfoundexception.printStackTrace();
                    s = "";
                }
                // Remove a package left over from an earlier download of the installed version
                File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/PurifierApp").append(s).append(".apk").toString());
                if (file.exists())
                    file.delete();
                // The version id must be a decimal integer string, or parseInt throws
                // NumberFormatException here. Example: a server id of "12" against an installed
                // versionCode of 11 starts a download, while "11" does nothing.
                int l = Integer.parseInt(updateobj.getVersionId());
                System.out.println((new StringBuilder()).append("cloudCode:").append(l).append(" appVersionCode:").append(k).append(" versionName:").append(s).toString());
                if (l > k)
                {
                    ApkUpdater apkupdater = new ApkUpdater(updateobj.getVersion());
                    String s1 = updateobj.getUrl();
                    apkupdater.listener = new ApkUpdater.UpdateListener() {};
                    (new Thread(new AppDownloader(apkupdater, s1))).start();
                }
            }
        }
    }


    public PopupWindow popupWindow;
    public Context context;
    public Handler updateHandler;

    public SyncTask(Context context1)
    {
        context = context1;
        // The handler binds to the constructing thread's looper, so the SyncTask must be
        // constructed on a thread that has one.
        updateHandler = new UpdateHandler();
    }

    public static void checkUpdate(SyncTask synctask)
    {
        // Nothing is posted when the response isn't 200, when the body can't be read, or when Gson
        // yields null. Any exception thrown, checked or not, is rethrown unchanged, and disconnect
        // is then skipped.
        try
        {
            String s = null;
            AppUtils.log("update startCheck", "----startCheck----");
            URL url = new URL("http://www.update-server.example/api/update/");
            HttpURLConnection httpurlconnection = (HttpURLConnection)url.openConnection();
            // Connecting and reading each give up after 5000 ms; a timeout surfaces as an
            // exception that reaches rethrow.
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.setReadTimeout(5000);
            httpurlconnection.setUseCaches(true);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.setRequestProperty("Content-Type", "application/json");
            httpurlconnection.addRequestProperty("Connection", "Keep-Alive");
            httpurlconnection.connect();
            if (httpurlconnection.getResponseCode() == 200)
            {
                InputStream inputstream = httpurlconnection.getInputStream();
                try
                {
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    // Copies the body in chunks of up to 1024 bytes until read returns -1 at the
                    // end of the stream.
                    byte abyte0[] = new byte[1024];
                    int i;
                    while ((i = inputstream.read(abyte0)) != -1)
                        bytearrayoutputstream.write(abyte0, 0, i);
                    bytearrayoutputstream.close();
                    inputstream.close();
                    // Decodes the bytes with the platform default charset.
                    s = new String(bytearrayoutputstream.toByteArray());
                }
                catch (Exception exception)
                {
                    // A failed read leaves the response null
                }
                AppUtils.log("update success", s);
                // A null body skips parsing, so a failed read posts nothing.
                UpdateObj updateobj = s == null ? null : (UpdateObj)(new Gson()).fromJson(s, UpdateObj.class);
                if (updateobj != null)
                {
                    // obtainMessage takes a pooled Message that already targets this handler.
                    // sendToTarget delivers it there with what set to 0, the only code that
                    // handleMessage acts on.
                    Message message = synctask.updateHandler.obtainMessage();
                    message.obj = updateobj;
                    message.what = 0;
                    message.sendToTarget();
                }
            } else
            {
                AppUtils.log("update failure", "\u8fde\u63a5\u5931\u8d25");
            }
            httpurlconnection.disconnect();
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site, so the compiler accepts throwing any
        // Throwable without a throws clause, and the original exception is thrown as it is. The
        // method never returns; its return type only lets callers write throw rethrow(...).
        throw (T)thrown;
    }

}

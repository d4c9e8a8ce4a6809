/*
 * Downloads an APK over HTTP on whichever thread runs it, writing to the updater's apkPath and
 * sending empty message 0 to the updater's handler when a finished file is present. If the file
 * already exists, no request is made and the message is sent at once. Otherwise the response body
 * is streamed to the file while percent progress is logged, and the finally block deletes the file
 * unless the download counts as complete. When the server gives no length, the file is kept but no
 * message is sent.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppDownloader implements Runnable {
       public final ApkUpdater target;
       public final String url;

       public AppDownloader(ApkUpdater ApkUpdater, String url) {
           this.target = ApkUpdater;
           this.url = url;
       }

       @Override
       public void run() {
           File apkFile = new File(target.apkPath);
           if (apkFile.exists()) {
               System.out.println("已经下载最新版本");
               target.handler.sendEmptyMessage(0);
           } else {
               HttpURLConnection huc = null;
               InputStream is = null;
               FileOutputStream fos = null;
               boolean complete = false;
               try {
                   URL url = new URL(this.url);
                   huc = (HttpURLConnection) url.openConnection();
                   huc.setConnectTimeout(5000);
                   // Only a 200 response is written; any other status leaves complete false, so
                   // the finally block runs the delete.
                   if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {

                       // 获取下载文件的大小
                       long progress = 0;
                       int contentLength = huc.getContentLength();
                       is = huc.getInputStream();
                       fos = new FileOutputStream(target.apkPath);
                       // Each read fills at most this 10 MiB buffer, and only the len bytes
                       // actually read are written.
                       byte[] buffer = new byte[1024 * 1024 * 10];
                       int len = 0;

                       while ((len = is.read(buffer)) != -1) {

                           progress += len;

                           fos.write(buffer, 0, len);

                           if(contentLength>0){
                               // 获取当前下载量
                               int rate = (int)((100L*progress) / contentLength);
                               System.out.println("AppDownload length:" + rate);
                           }
                       }
                       fos.close();
                       // An unknown length (0 or -1) counts as complete, and so does a known
                       // length that was fully received; a stream that ends early stays
                       // incomplete.
                       if (contentLength <= 0 || progress >= contentLength) {
                           complete = true;
                       }
                       if (complete && contentLength > 0) {
                           System.out.println("下载完成");
                           target.handler.sendEmptyMessage(0);
                       }
                   }
               } catch (MalformedURLException e) {
                   e.printStackTrace();
               } catch (IOException e) {
                   e.printStackTrace();
               } finally {
                   try {
                       if (is != null) {
                           is.close();
                       }
                       if (fos != null) {
                           fos.close();
                       }
                   } catch (IOException e) {
                       e.printStackTrace();
                   }

                   // Covers exceptions, non-200 responses and short downloads, so a partial APK is
                   // not left at apkPath to be mistaken for a finished one on the next run.
                   if (!complete) {
                       apkFile.delete();
                   }

                   if (huc != null) {
                       huc.disconnect();
                   }
               }
           }
       }
   }

/*
 * Starts a system download of the APK at the given URL into a fixed file in external storage when
 * the view is clicked. It records the download id on the owning UpdateDialog, then dismisses that
 * dialog.
 */
package unnamed;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

public class ApkDownloadClickListener implements View.OnClickListener {
    public final UpdateDialog owner;
    public final String apkUrl;

    public ApkDownloadClickListener(UpdateDialog dialog, String url) {
        owner = dialog;
        apkUrl = url;
    }

    @Override
    public void onClick(View view) {
        UpdateDialog dialog = owner;
        String url = apkUrl;
        DownloadManager downloadManager = (DownloadManager) dialog.context.getSystemService("download");
        String fileName = "LIFAair.apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription(dialog.context.getString(StringIds.update_title));
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        // Any earlier file at this path is removed before the request is pointed at it.
        if (file.exists()) {
            file.delete();
        }
        request.setDestinationUri(Uri.fromFile(file));
        try {
            // If enqueue throws, the stack trace is printed and downloadId keeps its previous
            // value, but the dialog is still dismissed below.
            dialog.downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.dialog.dismiss();
    }
}

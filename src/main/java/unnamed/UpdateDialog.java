package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldatix.lifaair.model.UpdateObj;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server for the newest version and, when it is newer than the installed one,
 * offers its APK for download in a dialog.
 */
public class UpdateDialog {

    /** The same update service SyncTask asks. */
    public static String updateUrl = "http://www.update-server.example/api/update/";

    public final Activity context;
    public Dialog dialog;
    public long downloadId;

    public UpdateDialog(Activity context) {
        this.context = context;
    }

    /** Blocks on the network, so it runs off the main thread; the dialog is shown on it. */
    public void execute() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl).openConnection();
        // Connecting and each read give up after 5000 ms. Until then, this blocks the calling
        // thread.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        // Any status other than 200 ends quietly, with no dialog.
        if (conn.getResponseCode() != 200) {
            conn.disconnect();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        conn.disconnect();
        // An empty body parses to a null update, which the check below turns into no dialog.
        UpdateObj update = new Gson().fromJson(bytes.toString("UTF-8"), UpdateObj.class);
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any server version above 0 is offered.
            installed = 0;
        }
        // versionId is compared as an integer: "12" against installed 11 shows the dialog. A
        // non-numeric id throws out of execute.
        if (update == null || Integer.parseInt(update.getVersionId()) <= installed) {
            return;
        }
        // Views must be built on the UI thread, and dialog is assigned there as well.
        context.runOnUiThread(() -> {
            TextView download = new TextView(context);
            download.setText(update.getVersion());
            download.setOnClickListener(new ApkDownloadClickListener(this, update.getUrl()));
            dialog = new AlertDialog.Builder(context).setView(download).create();
            dialog.show();
        });
    }
}

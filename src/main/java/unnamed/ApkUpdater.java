/*
 * Holds the path where an update APK is placed on external storage, plus a Handler that shows the
 * update prompt. When the handler receives message 0, it follows the listener back to its
 * UpdateChecker. It then inflates the update dialog, fills its texts, wires the confirm and cancel
 * buttons, and shows the dialog as a full-screen PopupWindow. The listener must hold an
 * UpdateChecker.VersionCallback.UpdateListenerImpl before that message is handled, because the
 * handler casts it and reads its holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * APK的更新包
 */
public class ApkUpdater
{
    public String apkPath;

    public UpdateListener listener;

    public UpdateHandler handler;

    public interface UpdateListener
    {
        
    }

    public ApkUpdater(String type)
    {
        // The type is inserted into the file name: for type "X" the path is the external storage
        // root followed by /PurifierAppX.apk.
        apkPath = Environment.getExternalStorageDirectory() + "/PurifierApp"+type+".apk";

        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // constructing thread must have one.
        handler = new UpdateHandler(this);
    }

    public static class UpdateHandler extends Handler
    {

        /**
         * Held weakly so a queued message does not keep the updater alive; if it has been
         * collected, the message is dropped.
         */
        public WeakReference<ApkUpdater> manager;

        public UpdateHandler(ApkUpdater x) {
            this.manager = new WeakReference<>(x);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only message code 0 triggers the dialog; any other code is ignored.
            if(msg.what == 0)
            {
                ApkUpdater manager = this.manager.get();
                if(manager == null)
                {
                    return;
                }
                UpdateListener listener = manager.listener;
                String apkPath = manager.apkPath;
                UpdateChecker checker = ((UpdateChecker.VersionCallback.UpdateListenerImpl)listener).holder.checker;
                View view = LayoutInflater.from(checker.context).inflate(LayoutResources.update_dialog, null);
                TextView titleView = (TextView) view.findViewById(ViewIds.tv_title);
                TextView infoView = (TextView) view.findViewById(ViewIds.tv_info);
                TextView okView = (TextView) view.findViewById(ViewIds.tv_ok);
                TextView cancelView = (TextView) view.findViewById(ViewIds.tv_cancle);
                titleView.setText(StringResources.update_dia_title);
                infoView.setText(StringResources.update_dia_info);
                okView.setText(StringResources.update_dia_ok);
                cancelView.setText(StringResources.update_dia_cancle);
                // The confirm listener receives the APK path captured when the message was
                // handled.
                okView.setOnClickListener(new UpdateConfirmListener(checker, apkPath));
                cancelView.setOnClickListener(new UpdateCancelListener(checker));
                checker.popupWindow = new PopupWindow(view);
                // -1 is MATCH_PARENT, so the popup covers the whole window in both directions.
                checker.popupWindow.setWidth(-1);
                checker.popupWindow.setHeight(-1);
                Context context = checker.context;
                Activity activity = (Activity) context;
                if(context != null)
                {
                    // Gravity 17 is CENTER, with no extra offset; the popup is anchored to the
                    // activity's decor view.
                    checker.popupWindow.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
                }
            }
        }
    }
}

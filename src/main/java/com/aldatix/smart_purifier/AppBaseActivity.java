package com.aldatix.smart_purifier;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aldatix.app_base.BaseActivity;

/**
 * Base of the app's own screens: dark status bar icons, form error tips, and whether the screen is
 * in front (a push notification only gets a tap action while the app is in the background).
 */
public class AppBaseActivity extends BaseActivity {
    /**
     * True from onResume to onPause only.
     */
    public boolean isForeground;

    @Override
    public boolean isSetDarkStatusIconColor() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so it turns true only once the screen is resumed.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    public Context getContext() {
        return this;
    }

    /** Shows an error tip under a form field. */
    public void setTextAndShow(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Opens the app from a notification the way the launcher does. */
    public PendingIntent createLauncherPendingIntent() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent,
        // updated. FLAG_IMMUTABLE is required from Android 12 on.
        return PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

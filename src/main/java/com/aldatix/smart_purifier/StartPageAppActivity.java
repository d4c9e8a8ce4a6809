/*
 * Startup screen that runs initialization only after a first-run consent popup and the storage
 * permission. When the stored "first_per_apply_state" flag is true, the popup is shown; otherwise
 * the permission check runs at once. With permission granted, startInit builds a StartupFlowTask,
 * keeps it in initFlow and calls check(), and onDestroy releases it under the same tag. A denied
 * request opens a dialog, and results for request code 123 (back from app settings) and 111
 * (connectivity) send control back into the check or into startInit.
 */
package com.aldatix.smart_purifier;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.lxj.xpopup.XPopup;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.smart_purifier.view.widget.AuthorizePopupView;

import java.util.Iterator;
import java.util.Map;

import unnamed.AppInjector;
import unnamed.AuthorizeClickListener;
import unnamed.NetworkErrorClickListener;
import unnamed.NetworkMonitor;
import unnamed.PermissionCompat;
import unnamed.PermissionDeniedNegativeListener;
import unnamed.PermissionDeniedPositiveListener;
import unnamed.PermissionHelper;
import unnamed.RefreshCallback;
import unnamed.AppUtils;
import unnamed.StartupFlowListener;
import unnamed.StartupFlowTask;
import unnamed.UpdateChecker;
import unnamed.UserAuthManager;

/**
 * use：启动页
 */
public class StartPageAppActivity extends AndroidPopupActivity {

    /**
     * Null until startInit runs, and onDestroy skips the release while it is null; each startInit
     * call replaces it, so only the latest task is released.
     */
    public UpdateChecker initFlow;

    /**
     * These static call* methods each take the activity and forward to its instance method of the
     * same purpose, so other classes can drive the flow from outside.
     */
    public static void callRequestStoragePermission(StartPageAppActivity activity) {
        activity.requestStoragePermission();
    }

    public static void callShowNetworkErrorPopup(StartPageAppActivity activity) {
        activity.showNetworkErrorPopup();
    }

    public static void callOpenAppSettings(StartPageAppActivity activity) {
        activity.openAppSettings();
    }

    public static void callNavigateToMain(StartPageAppActivity activity, boolean isLogin) {
        activity.navigateToMain(isLogin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The flag defaults to true, so a fresh install always gets the consent popup; this class
        // never writes the flag itself.
        if (AppUtils.getBoolean("first_per_apply_state", true)) {
            AuthorizePopupView popupView = new AuthorizePopupView(this);
            popupView.setOnItemClickListener(new AuthorizeClickListener(this));
            // Back press and outside touches are disabled, so the popup can only close through its
            // item listener.
            new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(popupView)
                    .show();
        } else {
            requestStoragePermission();
        }
    }

    public final void requestStoragePermission() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            //获取权限
            if (!PermissionHelper.hasStoragePermission(this)) {
                // Request code 1 is the one onRequestPermissionsResult checks; the outcome arrives
                // there rather than here.
                PermissionCompat.requestPermissions(this, PermissionHelper.STORAGE_PERMISSIONS, 1);
            }
        } else {
            startInit();
        }
    }

    /**
     * 开启初始化
     */
    public void startInit() {
        AppInjector appInjector = new AppInjector(this);
        // The tag "StartPageAppActivity" matches the one passed to releaseChecker in onDestroy, so
        // both calls refer to the same task.
        UpdateChecker flowpp = new StartupFlowTask(this, appInjector, new StartupFlowListener(this), this, "StartPageAppActivity", true);
        // The task is stored before check() so onDestroy can still find and release it.
        initFlow = flowpp;
        flowpp.check();
    }

    public final void showNetworkErrorPopup() {
        CommonPopupView commonPopupView = new CommonPopupView(this, getResources().getString(R.string.text_exception), getResources().getString(R.string.text_not_network));
        commonPopupView.setOnItemClickListener(new NetworkErrorClickListener(this));
        // Unlike the consent popup, this one closes on back press or an outside touch.
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(commonPopupView)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings result code is ignored; re-running the check calls startInit if the user
        // granted storage there, or asks the system again if not.
        if (requestCode == REQUEST_STORAGE_FROM_SETTING) {
            //判断用户是否同意了存储权限
            requestStoragePermission();
        } else if (requestCode == 111) {
            // For request code 111, current connectivity picks between the error popup and
            // starting initialization.
            if (!NetworkMonitor.getInstance().isConnected()) {
                showNetworkErrorPopup();
            } else {
                startInit();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (initFlow != null) {
            // The tag must match the one given to StartupFlowTask in startInit.
            AppUtils.releaseChecker(initFlow, "StartPageAppActivity");
        }
    }

    //权限请求结果处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked; if the request was interrupted the array can be empty,
        // so an empty result is skipped.
        if (requestCode == 1 && grantResults.length > 0) {
            //用户选择了授权
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startInit();
            } else {
                //用户选择了拒绝，弹窗提示
                String title = getString(R.string.storage_no_permission_title);
                String message = getString(R.string.storage_no_permission_content);
                // With setCancelable(false) the dialog closes only through one of its two buttons,
                // whose listeners get this activity.
                new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.ok), new PermissionDeniedPositiveListener(this))
                        .setNegativeButton(getString(R.string.cancel), new PermissionDeniedNegativeListener(this))
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    public void onSysNoticeOpened(String s, String s1, Map<String, String> extras) {
        String noticeLog = "S: " + s + ",s1: " + s1;
        // A null extras map would throw a NullPointerException here, since entrySet() is called
        // with no check.
        Iterator iterator = extras.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String mapLog = "mapKey: " + (String) entry.getKey() + ",mapValue: " + (String) entry.getValue();
        }

    }

    /**
     * 清除 refresh token 并重新请求
     */
    public void clearTokenAndRefresh() {
        // The stored refresh token is overwritten with an empty string before refresh starts, so
        // the stale value is gone when RefreshCallback runs.
        AppUtils.putString("refresh_token", "");
        UserAuthManager.getInstance().refresh(new RefreshCallback(this));
    }

    public final void navigateToMain(boolean isLogin) {
        String isMainLog = "isLogin:" + isLogin;
        // The global login flag is set before the main activity starts, so it is already in place
        // when that activity reads it; this activity is not finished here.
        BaseAplication.loggedIn = isLogin;
        startActivity(new Intent(StartPageAppActivity.this, MainAppActivity.class));
    }

    //从应用设置页返回的请求码
    private static final int REQUEST_STORAGE_FROM_SETTING = 123;

    public final void openAppSettings() {
        final Intent intent = new Intent();
        // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
        // "package:<name>" URI opens this app's own page; the result returns to onActivityResult
        // with code 123.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, REQUEST_STORAGE_FROM_SETTING);
    }
}

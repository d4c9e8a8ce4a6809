/*
 * Base for the app's activities. It keeps dark status-bar icons and the layout above the
 * navigation bar, records each created activity in BaseAplication.instance.activityStack, and
 * calls the subclass's init() right after setContentView(int), so views exist when init looks them
 * up. It also runs a permission flow: checkPermissions gives each request a fresh request code and
 * stores the PermissionTask under that code in callbacks. The task is later run on the UI thread
 * with granted set, either directly, from the rationale dialog's cancel button, or from
 * onRequestPermissionsResult.
 */
package com.aldatix.lifaair;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.aldatix.app_base.BaseActivity;
import com.aldatix.app_base.BaseAplication;

import unnamed.StartPageActivityHolder;
import unnamed.LifaairStringResourceIds;

public abstract class LIFAirBaseActivity extends BaseActivity {

    @Override
    public boolean isSetDarkStatusIconColor(){
        return true;
    }

    /**
     * 设置内容区域的布局是否在虚拟按键区域之上，默认为true,即自适应在虚拟按键之上。
     * false 表示沉侵式到虚拟区域下
     */
    @Override
    public boolean isAdjustLayoutForNaviBar() {
        return true;
    }
    /**
     * Each checkPermissions call that gets past the early return takes the next value, starting at
     * 16, so successive requests get 16, 17, 18 and onRequestPermissionsResult can find the
     * matching task.
     */
    public int             nextRequestCode = 16;
    /**
     * Filled by checkPermissions; read back by onRequestPermissionsResult and by the rationale
     * dialog's cancel button.
     */
    public SparseArray<PermissionTask> callbacks = new SparseArray<>();//permission request code

    /**
     * Subclasses set up the task; run() always casts this to StartPageActivityHolder, so any other
     * subclass throws ClassCastException when run.
     */
    public abstract static class PermissionTask implements Runnable {

        /**
         * Set by checkPermissions or onRequestPermissionsResult just before the task is run; run()
         * reads it to choose between opening MainActivity and only finishing.
         */
        public boolean granted;

        // 启动页的任务：获取权限后进入主页面，否则关闭页面
        @Override
        public void run() {
            boolean result = granted;
            StartPageActivityHolder task = (StartPageActivityHolder) this;
            // Both branches finish the start page; on grant, MainActivity is launched first.
            if (!result) {
                task.activity.finish();
            } else {
                Intent intent = new Intent(task.activity, MainActivity.class);
                task.activity.startActivity(intent);
                task.activity.finish();
            }
        }
    }

    /**
     * 检查权限，检查完成后自动执行task，task中可以通过granted来确认权限是否获取成功并进行相应的操作
     * @param permissions 要检查的所有权限
     * @param declareMessage 未完全获取权限时提示用户的信息
     * @param task 权限检查后的处理
     */
    public void checkPermissions(final String[] permissions, final String declareMessage, PermissionTask task) {

        task.granted = false;//默认未获取权限
        // Before Android 6.0, permissions are granted at install time, and an empty list has
        // nothing to ask for, so the task runs at once as granted without taking a request code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.length == 0) {
            task.granted = true;
            runOnUiThread(task);
            return;
        }
        final int requestCode = nextRequestCode++;//每次请求使用不同的code，回调时根据code找到对应的任务
        callbacks.put(requestCode, task);//保存权限请求回调的处理

        // All of them must already be granted: with three permissions and one missing,
        // grantedAlready ends false, and the whole array is requested again below.
        boolean grantedAlready = true;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) break;
            grantedAlready = grantedAlready && checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;//判断权限是否获取
        }

        //如果已经获取所有权限，则执行task的内容
        if (grantedAlready) {
            task.granted = true;
            runOnUiThread(task);
            return;
        }

        //判断是否需要先向用户说明权限用途
        boolean readyGranted = false;
        // shouldShowRequestPermissionRationale is true for a permission the user denied before
        // without asking not to be asked again; one such permission is enough to show the dialog.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) break;
            readyGranted = readyGranted || shouldShowRequestPermissionRationale(permission);
        }

        if (!readyGranted) {//直接进行权限请求，request code会返回回来
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissions, requestCode);
        } else {//经过用户允许后，再进行权限请求
            new AlertDialog.Builder(this)
                    .setMessage(declareMessage)
                    .setPositiveButton(LifaairStringResourceIds.str_qr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissions, requestCode);
                        }
                    })
                    .setNegativeButton(LifaairStringResourceIds.str_qx, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancelling runs the stored task as not granted, so the start page,
                            // for instance, finishes instead of waiting.
                            PermissionTask mCallback = callbacks.get(requestCode);
                            if (mCallback == null) return;
                            mCallback.granted = false;
                            runOnUiThread(mCallback);
                        }
                    }).create().show();
        }

    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        PermissionTask mCallback = callbacks.get(requestCode);
        // Codes with no stored task, such as those of requests made with requestPermissions
        // directly, are ignored.
        if (mCallback == null) return;
        // Every result is checked: with three permissions, granting the first and denying
        // the rest counts as not granted.
        boolean allGranted = results.length > 0;
        for (int result : results) allGranted = allGranted && result == PackageManager.PERMISSION_GRANTED;
        if (allGranted) {//用户在系统授权弹框中同意时回调
            mCallback.granted = true;
        }
        // The task runs in both cases; granted is still false from checkPermissions when any
        // result was denied or the array was empty.
        runOnUiThread(mCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance is created here if nothing has set it yet, so the add below has an
        // instance to use.
        if (BaseAplication.instance == null) {
            BaseAplication.instance = new BaseAplication();
        }
        BaseAplication.instance.activityStack.add(this);
    }

    public abstract void init();

    @Override
    public void setContentView(int layoutResID) {
        // init() runs after the layout is inflated, and within the subclass's onCreate when that
        // is where setContentView is called; anything a subclass assigns in onCreate after
        // setContentView is not yet set while init runs.
        super.setContentView(layoutResID);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Hosts the main tabbed screen. onCreate builds one device tab for each fragment its ARouter
 * routes return, adds an optional shop tab and a final "my" tab, and drives a pager from tab
 * selection while saving the last device tab to preferences. An UpdateChecker started in onCreate
 * passes a downloaded APK path to showUpdateDialog. That path is kept in pendingUpdate and shown
 * in a popup that cannot be dismissed, either at once if this activity is on top or later from
 * onResume; confirming hands the file to openFile. The activity also turns EventBus
 * NotificationEvents into system notifications and forwards touch-downs and activity results to
 * the device fragments.
 */
package com.aldatix.smart_purifier;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.eventbus_bean.NotificationEvent;
import com.aldatix.lifaair.fragment.LifaairFragment;
import com.aldatix.smart_purifier.login.LoginActivity;
import com.aldatix.smart_purifier.view.widget.NoScrollViewPager;
import com.aldatix.smart_purifier.view.widget.PrivacyPopwindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.DisInfectFragment;
import unnamed.DisplayUtils;
import unnamed.FileDownloader;
import unnamed.HumidifierFragment;
import unnamed.MainPagerAdapter;
import unnamed.NavigationBarUtils;
import unnamed.ActivityHolder;
import unnamed.InsetsListener;
import unnamed.BackgroundTask;
import unnamed.UpdateChecker;
import unnamed.UpdateDialogState;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import java.io.File;
import org.greenrobot.eventbus.EventBus;

/**
 * onCallback is empty, so callbacks the fragments send through BaseFragment.Callback have no
 * effect here.
 */
public class MainAppActivity extends AppBaseActivity implements BaseFragment.Callback {

    /**
     * Assigned by ButterKnife.bind in onCreate, so these views are null before that call and after
     * the binding is unbound.
     */
    @BindView(R.id.vp)
    public NoScrollViewPager viewPager;

    @BindView(R.id.tab_layout)
    public TabLayout mTabLayout;
    /**
     * Besides feeding the pager, its tabText and tabIcon fields are reused while onCreate builds
     * each tab, so after the loop they point at the last tab's views.
     */
    public MainPagerAdapter pagerAdapter;

    /**
     * Parallel lists built in onCreate: tabIcons and tabTitles hold one entry per tab, but
     * fragments has no entry for the shop tab, so it is one shorter whenever the shop is shown.
     */
    public List<Integer> tabIcons = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Last position the pager was moved to by the listener, which the shop tab selects again;
     * onCreate restores the saved tab before attaching the listener, so this stays 0 until the
     * user picks a tab.
     */
    public int selectedTab = 0;
    /**
     * Each is set only when its route returns a fragment, so any of them may stay null and every
     * use checks first.
     */
    public LifaairFragment lifaairFragment;
    public HumidifierFragment humidifierFragment;
    public DisInfectFragment disinfectFragment;
    public CenterPopupView updatePopup;
    public UpdateChecker updateChecker;
    /**
     * Path of a downloaded APK waiting for the user's answer; while it is set, touches no longer
     * close the fragments' tip popups, and either popup button or clearPendingUpdate resets it.
     */
    public String pendingUpdate = null;
    public boolean firstInsetSeen = false;
    public boolean firstInsetNonZero = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down, and only while no update is waiting, closes the air cleaner and
        // humidifier tip popups; the event still reaches the views through super in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && pendingUpdate==null){
            if (lifaairFragment!=null) {
                if (lifaairFragment.tipPopup != null) {
                    lifaairFragment.tipPopup.dismiss();
                }
            }
            if (humidifierFragment!=null) {
                if (humidifierFragment.tipPopup != null) {
                    humidifierFragment.tipPopup.dismiss();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Callback handed to UpdateChecker; the task argument is not used and a null path does
     * nothing. The path is stored before the foreground check so onResume can show the popup later
     * when another activity is on top now.
     */
    public void showUpdateDialog(BackgroundTask task, String apkPath){
        if (apkPath!=null) {
            pendingUpdate = apkPath;

            String mainName=MainAppActivity.class.getName();
            boolean foreground=false;
            if (!TextUtils.isEmpty(mainName)) {
                ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                // getRunningTasks(1) returns at most the front task, and the popup is shown now
                // only when that task's top activity is this class.
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0 && mainName.equals(runningTasks.get(0).topActivity.getClassName())) {
                    foreground = true;
                }
            }
            if (foreground)
            showUpdatePopup(apkPath);
        }
    }
    /**
     * Builds an anonymous XPopup CenterPopupView over new_feedback_layout filled with the update
     * strings and keeps it in updatePopup, which onResume checks so it does not build a second
     * one.
     */
    public void showUpdatePopup(String apkPath){
        updatePopup = new CenterPopupView(this) {
            public TextView nameText;
            public TextView contentText;
            public TextView sureButton;
            public TextView cancelButton;
            @Override
            public void applySize(boolean full) {
                WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                int rotation = manager.getDefaultDisplay().getRotation();
                View contentView = getPopupContentView();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                contentView.setLayoutParams(layoutParams);
                int navigaHeight = NavigationBarUtils.getNavigationBarHeight(MainAppActivity.this);
                if (rotation==Surface.ROTATION_0){
                    contentView.setPadding(contentView.getPaddingLeft(),contentView.getPaddingTop(),contentView.getPaddingRight(),navigaHeight);
                }else if (rotation==Surface.ROTATION_90 || rotation==Surface.ROTATION_270){
                    contentView.setPadding(contentView.getPaddingLeft(),contentView.getPaddingTop(),contentView.getPaddingRight(),0);
                }
            }

            @Override
            public int getImplLayoutId() {
                return R.layout.new_feedback_layout;
            }

            // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
            @Override
            public void onCreate() {
                super.onCreate();
                String newVersion=getResources().getString(R.string.update_dia_title);
                String detail=getResources().getString(R.string.update_dia_info);
                nameText = findViewById(R.id.name_tv);
                contentText = findViewById(R.id.content_tv);
                nameText.setText(newVersion);
                contentText.setText(detail);
                cancelButton = findViewById(R.id.cancel);
                sureButton = findViewById(R.id.sure);
                sureButton.setText(getResources().getString(R.string.update_dia_ok));
                cancelButton.setText(getResources().getString(R.string.update_dia_cancle));
                // Both buttons clear the shared UpdateDialogState flag and pendingUpdate before
                // dismissing, so onResume will not show the popup again; only the confirm button
                // opens the APK.
                cancelButton.setOnClickListener(v -> {
                    UpdateDialogState.getInstance().setDialogShowing(false);
                    pendingUpdate=null;
                    dismiss();
                });
                sureButton.setOnClickListener(v -> {
                    UpdateDialogState.getInstance().setDialogShowing(false);
                    openFile(apkPath);
                    pendingUpdate=null;
                    dismiss();
                });
            }
        };
        // Touching outside and Back are both disabled, so the popup closes only through one of its
        // two buttons.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isRequestFocus(true)
                .asCustom(updatePopup)
                .show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.humidifierFragment != null) {
            this.humidifierFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (this.lifaairFragment != null) {
            this.lifaairFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (this.disinfectFragment != null) {
            this.disinfectFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_main);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, which keeps onNotificationEvent receiving
        // only while this activity exists.
        EventBus.getDefault().register(this);
        viewPager.setAnimation(false);
        //根据配置动态初始化显示fragment
        Fragment fragment= (Fragment) ARouter.getInstance().build("/lifaair/LifaairFragment").navigation();
        if (fragment!=null) {
            lifaairFragment= (LifaairFragment) fragment;
            fragments.add(fragment);
            tabTitles.add(getString(R.string.air_cleaner));
            tabIcons.add(R.drawable.main_air);
        }
        fragment= (Fragment) ARouter.getInstance().build("/humidifier/HumidifierFragment").navigation();
        if (fragment!=null) {
            humidifierFragment= (HumidifierFragment) fragment;
            // Both fragment types share one class family and are told apart by deviceType, 1 for
            // the humidifier and 2 for the disinfector.
            humidifierFragment.deviceType=1;
            fragments.add(fragment);
            tabIcons.add(R.drawable.main_humidifier);
            tabTitles.add(getString(R.string.humidifier));
        }
        fragment= (Fragment) ARouter.getInstance().build("/humidifier/DisInfectFragment").navigation();
        if (fragment!=null) {
            disinfectFragment = (DisInfectFragment) fragment;
            disinfectFragment.deviceType=2;
            fragments.add(fragment);
            tabIcons.add(R.drawable.main_disinfect);
            tabTitles.add(getString(R.string.disinfect));
        }
        // The shop tab gets a title and an icon but no fragment; selecting it opens ShopActivity
        // instead of a page.
        if (DisplayUtils.isShopEnabled()) {
            tabTitles.add(getString(R.string.shop));
            tabIcons.add(R.drawable.main_shop);
        }
        // The "my" tab is always added last, after any shop tab.
        fragments.add(new MyFragment());
        tabTitles.add(getString(R.string.my));
        tabIcons.add(R.drawable.main_my);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),tabTitles,this, fragments,tabIcons);
        viewPager.setAdapter(pagerAdapter);
        // 1 is TabLayout.MODE_FIXED, so the tabs share the bar width instead of scrolling.
        mTabLayout.setTabMode(1);
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Custom tab view: icon and title, the first tab starts selected
            View tabView = LayoutInflater.from(pagerAdapter.context).inflate(R.layout.view_main_tab, null);
            pagerAdapter.tabText = tabView.findViewById(R.id.tv_tab_text);
            pagerAdapter.tabIcon = tabView.findViewById(R.id.iv_tab_icon);
            // On one specific device brand and model the tab title is shrunk to 8 sp.
            if (Build.BRAND.equals("Sony") && Build.MODEL.equals("J9110")) {
                pagerAdapter.tabText.setTextSize(8.0F);
            }
            pagerAdapter.tabText.setText(pagerAdapter.titles.get(i));
            pagerAdapter.tabIcon.setImageResource(pagerAdapter.icons.get(i));
            pagerAdapter.tabText.setSelected(i == 0);
            pagerAdapter.tabIcon.setSelected(i == 0);
            tab.setCustomView(tabView);
            // The second argument selects only the first tab added, matching the selected state
            // set on its views above.
            mTabLayout.addTab(tab, mTabLayout.getTabCount() == 0);
        }
        // Restores the device tab saved by the listener, 0 by default; the listener is attached
        // only after this select, so restoring neither saves the tab again nor runs the login
        // check.
        int tabIndex= AppUtils.getInt("tab", 0);
        viewPager.setCurrentItem(tabIndex);
        mTabLayout.getTabAt(tabIndex).select();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Example with air, humidifier, disinfect and shop: fragments holds 4, so
                // deviceTabs is 3; positions 0 to 2 are device tabs, 3 is the shop and 4 is "my".
                int deviceTabs = fragments.size() - 1;
                // Only the device tabs are remembered; the shop and "my" tabs are never
                // stored, so a restart never lands on them.
                if (position < deviceTabs) {
                    AppUtils.putInt("tab", tab.getPosition());
                }
                // Resets deviceType to the value onCreate gave each fragment when its tab is
                // picked.
                if (tab.getPosition() == 1){
                    if (humidifierFragment!=null) humidifierFragment.deviceType=1;
                }else if (tab.getPosition() == 2){
                    if (disinfectFragment!=null) disinfectFragment.deviceType=2;
                }
                // Device tabs 1 and 2 need a logged-in user; without one the login screen opens
                // and selectedTab and the pager are left unchanged.
                if ((tab.getPosition() == 1 || tab.getPosition() == 2) && position < deviceTabs && !BaseAplication.loggedIn) {
                    BaseAplication.sdkVersionCode = 0;
                    startActivity(new Intent(MainAppActivity.this, LoginActivity.class).putExtra("TO", -1));
                    return;
                }
                // The index right after the device tabs is the shop only when the shop tab exists; it
                // opens a separate screen and reselects the previous tab so the pager never shows a
                // page for it, because the shop has no fragment in the pager.
                if (tab.getPosition() == deviceTabs && DisplayUtils.isShopEnabled()) {
                    mTabLayout.getTabAt(selectedTab).select();
                    startActivity(new Intent(getContext(), ShopActivity.class));
                } else {
                    selectedTab = tab.getPosition();
                    MainAppActivity.this.viewPager.setCurrentItem(selectedTab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // checkFeedback runs 600 ms after creation on the Handler of the current thread's looper.
        new Handler().postDelayed(() -> {
            checkFeedback();
        },600);

        // The privacy popup appears until "confer_privacy_state" is stored as true, and never
        // while the shop is enabled; its item click shows the air cleaner's add-device tip when
        // that fragment exists.
        if (!AppUtils.getBoolean("confer_privacy_state", false) && !DisplayUtils.isShopEnabled()) {
            PrivacyPopwindow privacyPopwindow = new PrivacyPopwindow(MainAppActivity.this);
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(privacyPopwindow).show();

            privacyPopwindow.setOnItemClickListener(() -> {
                if (lifaairFragment!=null) lifaairFragment.showAddDeviceTip(this);
            });
        }
        FileDownloader fileDownloader = new FileDownloader(this);
        // showUpdateDialog receives each downloaded path; "MainActivity" is the same key onDestroy
        // passes to releaseChecker.
        updateChecker=new UpdateChecker<>(fileDownloader,this::showUpdateDialog,this,"MainActivity",true);
        updateChecker.check();

        // Repeats the tab listener's login check for a restored humidifier or disinfect tab,
        // because that tab was selected before the listener was attached.
        if ((tabIndex == 1 || tabIndex == 2) && !BaseAplication.loggedIn) {
            BaseAplication.sdkVersionCode = 0;
            startActivity(new Intent(this, LoginActivity.class).putExtra("TO", -1));
        }
        // On one specific device brand and model, the system navigation_bar_height dimension (0
        // when the resource is absent) and a holder pointing back here are passed to an
        // InsetsListener on the decor view.
        if (Build.BRAND.equals("HUAWEI") && Build.MODEL.equals("JNY-LX1")) {
            InsetsHolder callback = new InsetsHolder();
            callback.host = this;
            Resources resources = getResources();
            int navigationBarHeight=0;
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight=resources.getDimensionPixelSize(resourceId);
            }
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new InsetsListener(this,navigationBarHeight,callback));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (updateChecker!=null){
            AppUtils.releaseChecker(updateChecker, "MainActivity");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent notificationEvent) {
        if (notificationEvent != null) {
            String titleStr = notificationEvent.getTitle();
            String summaryStr = notificationEvent.getSummary();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("1", titleStr, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(summaryStr);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(channel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1");
                builder.setContentTitle(titleStr);
                builder.setContentText(summaryStr);
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.mipmap.appicon);
                builder.setLargeIcon(BitmapFactory.decodeResource(MainAppActivity.this.getResources(), R.mipmap.appicon));
                if (!isForeground) builder.setContentIntent(createLauncherPendingIntent());
                notificationManager.notify(1, builder.build());
            } else {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setSmallIcon(R.mipmap.appicon);
                builder.setContentTitle(titleStr);
                builder.setContentText(summaryStr);
                if (!isForeground) builder.setContentIntent(createLauncherPendingIntent());
                notificationManager.notify(1, builder.build());
            }
        }
    }
    /**
     * Clears pendingUpdate on the given activity; the string argument is ignored and the result is
     * always null.
     */
    public static String clearPendingUpdate(MainAppActivity mainActivity, String str) {
        mainActivity.pendingUpdate = null;
        return null;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (pendingUpdate!=null && updatePopup==null){
            showUpdatePopup(pendingUpdate);
        }
    }
    @Override
    public void onCallback(String str) {
    }

    /** Hands the downloaded APK to the system installer. */
    public void openFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider.getUriForFile throws unless a provider with this authority covers the path;
        // the read grant lets the installer open the content URI.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Runs after the first layout. No view of this screen shows feedback replies, so there is
     * nothing to refresh here; the feedback screen loads its list itself.
     */
    public void checkFeedback() {
    }

    /** Carries this activity to the window-insets listener, which moves the tab bar. */
    public static class InsetsHolder implements ActivityHolder {
        /**
         * Set right after construction in onCreate, before the holder is passed to the
         * InsetsListener.
         */
        public MainAppActivity host;
    }
}

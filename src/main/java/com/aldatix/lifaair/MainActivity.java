/*
 * Hosts the app's main screen, a drawer-based container that shows one fragment at a time in
 * id_content. It starts with the device page and switches to web, about or device pages by tag.
 * init(), called from setContentView, prepares the preference store, starts a background InitTask,
 * asks for storage permission (a grant starts an update check), wires the locked drawer's
 * navigation and defers the GDPR check until the layout is attached. Whether the GDPR notice shows
 * depends on the language and on whether the app version is newer than the one last stored; the
 * current version is written back on destroy.
 */
package com.aldatix.lifaair;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import unnamed.AboutFragment;
import unnamed.BaseFragment;
import unnamed.ColorResourceIds;
import unnamed.DeviceFragment;
import unnamed.InitTask;
import unnamed.InitTaskRunner;
import unnamed.LayoutResources;
import unnamed.PasswordStore;
import unnamed.SafeTaskRunner;
import unnamed.LifaairStringResourceIds;
import unnamed.UpdateDialog;
import unnamed.ViewIds;
import unnamed.H5Fragment;

/**
 *
 *
 * Description  主页面，主要功能是将各个功能选项的fragment加载到此activity中视图中
 */
public class MainActivity extends LIFAirBaseActivity implements NavigationView.OnNavigationItemSelectedListener, BaseFragment.OnMenuClickedCallBack {

    /**
     * Anchor for the GDPR popup and holder of the navigation view; it is locked closed in init, so
     * a swipe does not open it.
     */
    public DrawerLayout drawerLayout;
    /**
     * The fragment now on screen; showFragment hides it before showing the next one, and init sets
     * it to the device page first.
     */
    public Fragment currentFragment;
    /**
     * Page addresses for the fragments built in showFragment: four go to H5Fragment, and aboutUrl
     * goes to AboutFragment as "param1". Each is read only when its fragment is first created, so
     * a later change does not reach a page already built.
     */
    public String weatherUrl = "http://www.baidu.com";
    public String afterSalesUrl = "http://m.v.qq.com";
    public String productUrl = "http://m.iqiyi.com/";
    public String newsUrl = "http://www.youku.com";
    public String aboutUrl = "http://www.tudou.com/";
    /**
     * Created in init; holds the stored "GDPR" flag and, in onDestroy, the saved version.
     */
    public PasswordStore preferenceHelper;
    public DeviceFragment deviceFragment;
    /**
     * Kept in a field so the button listeners, created before the popup itself, can dismiss it.
     */
    public PopupWindow gdprPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_main);
    }

    //获取当前APP版本号
    public final String getVersionName() {
        // Stays empty if the package lookup throws.
        String version = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    //判断APP是否更新过后再次启动
    public final boolean isNewVersion() {
        // A missing or empty "version" in the private "SP" file means nothing was recorded, which
        // is reported as a new version.
        SharedPreferences preference = getSharedPreferences("SP", Context.MODE_PRIVATE);
        String def = "";
        String oldVersion = preference.getString("version", def);
        if (TextUtils.isEmpty(oldVersion)) {
            return true;
        } else {
            // Only a strictly higher current version counts as new: running 1.10 after 1.9 gives
            // true, running 1.9 again gives false.
            return compareVersions(getVersionName(), oldVersion) > 0;
        }
    }

    /**
     * Compares numerically part by part, padding the shorter version with zeros. For "1.10"
     * against "1.9" it compares 1 with 1, then 10 with 9, and returns 1; "2.0" against "2" returns
     * 0. Each part must be an integer, otherwise Integer.parseInt throws.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
    //根据语言环境展示GDPR说明
    public void checkGdpr(){
        // getLanguage gives the bare language code, for example "zh" for zh-CN and zh-TW alike, so
        // the region plays no part here.
        String language = getResources().getConfiguration().locale.getLanguage();//获取当前语言环境
        boolean isChinese = language.endsWith("zh");
        // In Chinese, the notice is left to the device fragment; it is shown only after an update,
        // and only if that fragment is the one on screen.
        if (isChinese){
            //zh-cn 表示中文
            if (isNewVersion()) {
                //如果是更新后的版本
                if (currentFragment instanceof DeviceFragment) {

                    deviceFragment = (DeviceFragment)  currentFragment;
                    if (deviceFragment != null){
                        deviceFragment.showGdpr();
                    }
                }
            }
        }else {
            //非中文环境，展示English else no show
            if (isNewVersion()){
                // Outside Chinese, the popup appears after every update even if it was accepted
                // before; between updates it appears only until its OK button has stored the
                // "GDPR" flag.
                showGdprDialog();
            }else {
                boolean hasshow = preferenceHelper.preferences.getBoolean("GDPR",false);
                if (!hasshow){
                    showGdprDialog();
                }
            }
        }
    }
    //英文对应的GDPR展示
    public final void showGdprDialog() {
        // The popup fills the screen and ignores outside touches, so the user must pick OK or No.
        // It is anchored to drawerLayout, whose window must be attached, hence the posted call in
        // init.
        View inflate = LayoutInflater.from(MainActivity.this).inflate(LayoutResources.gdpr_layout, null, false);
        final TextView tvOk = inflate.findViewById(ViewIds.tv_ok);
        final TextView tvNo = inflate.findViewById(ViewIds.tv_no);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferenceHelper.preferences.edit();
                // commit() writes synchronously, so the flag is stored before the popup closes and
                // the device fragment shows its own notice.
                editor.putBoolean("GDPR",true);
                editor.commit();
                gdprPopup.dismiss();
                if (currentFragment instanceof DeviceFragment) {
                    deviceFragment = (DeviceFragment) currentFragment;
                    if (deviceFragment != null){
                        deviceFragment.showGdpr();
                    }
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gdprPopup.dismiss();
                // Declining closes the main page altogether.
                finish();
            }
        });
        TextView tv_content = inflate.findViewById(ViewIds.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        gdprPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        gdprPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gdprPopup.setOutsideTouchable(false);
        gdprPopup.setTouchable(true);
        gdprPopup.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void init() {
        // An existing store is kept, so calling init again reuses it.
        if (preferenceHelper == null){
            preferenceHelper = new PasswordStore(MainActivity.this);
        }
        InitTask tarnsThread = new InitTask(this);
        // InitTask runs on its own thread, so its work does not hold up the UI thread during
        // onCreate.
        new Thread(new InitTaskRunner(tarnsThread)).start();
        // The update check (onRequestPermissionsResult, code 0) needs storage for the download.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        // These views exist because LIFAirBaseActivity calls init right after setContentView
        // inflates the layout.
        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        NavigationView navigationView = (NavigationView) findViewById(ViewIds.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemTextColor(getBaseContext().getResources().getColorStateList(ColorResourceIds.fun_color));

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tagged "device" so that showFragment and onActivityResult can find it again;
        // currentFragment is set to it, so the first menu switch has something to hide.
        Fragment deviceFragment = new DeviceFragment();
        Bundle args = new Bundle();
        args.putString("param1", null);
        args.putString("param2", null);
        deviceFragment.setArguments(args);
        currentFragment = deviceFragment;
        transaction.add(ViewIds.id_content, deviceFragment, "device");
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, in which case this transaction is not restored.
        transaction.show(currentFragment).commitAllowingStateLoss();

        // Posting runs checkGdpr after the current pass of the UI thread, once the layout is
        // attached, which showAtLocation in showGdprDialog needs.
        drawerLayout.post(this::checkGdpr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code onMenuClick uses for the Wi-Fi configuration page; only a
        // successful result reloads the devices.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // A worker thread waits 500 ms, then the device fragment is looked up by its "device"
            // tag and its loader is run back on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceFragment = (DeviceFragment) getSupportFragmentManager().findFragmentByTag("device");
                            deviceFragment.loader.load();
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onMenuClick(String tag) {
        // The "OpenDrawer" tag opens LIFAairAboutActivity, not the drawer; any tag other than
        // these two does nothing.
        if (tag.equals("OpenDrawer")) {
            Intent intent = new Intent(this, LIFAairAboutActivity.class);
            startActivity(intent);
            return;
        }
        if (tag.equals("AddDevice")){
            Intent intent = new Intent(this, LIFAairConfigureWifi.class);
            // The result arrives in onActivityResult with code 999.
            startActivityForResult(intent, 999);
        }
    }

    /**
     * 加载对应的,menu标签对应的fragment
     * @param tag menu标签
     */
    public final void showFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments are hidden and shown instead of replaced, so each page keeps its state once
        // built. Picking weather twice builds an H5Fragment with weatherUrl under tag "weather"
        // the first time, and only shows it the second time.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // The old page is hidden in the same transaction; if tag names the current page, that page
        // is hidden and shown again and stays visible.
        transaction.hide(currentFragment);
        if (fragment == null) {
            switch (tag) {
                case "device":
                    fragment = new DeviceFragment();
                    Bundle deviceArgs = new Bundle();
                    deviceArgs.putString("param1", null);
                    deviceArgs.putString("param2", null);
                    fragment.setArguments(deviceArgs);
                    break;
                case "weather":
                    fragment = H5Fragment.newInstance(weatherUrl, getString(LifaairStringResourceIds.menu_weather));
                    break;
                case "sale":
                    fragment = H5Fragment.newInstance(afterSalesUrl, getString(LifaairStringResourceIds.menu_aftersales));
                    break;
                case "product":
                    fragment = H5Fragment.newInstance(productUrl, getString(LifaairStringResourceIds.menu_moreproduct));
                    break;
                case "news":
                    fragment = H5Fragment.newInstance(newsUrl, getString(LifaairStringResourceIds.menu_news));
                    break;
                case "about":
                    fragment = new AboutFragment();
                    Bundle aboutArgs = new Bundle();
                    aboutArgs.putString("param1", aboutUrl);
                    aboutArgs.putString("param2", null);
                    fragment.setArguments(aboutArgs);
                    break;
            }
            // Only newly built fragments are added, under their tag, so later lookups find them.
            transaction.add(ViewIds.id_content, fragment, tag);
        }
        currentFragment = fragment;

        transaction.show(fragment).commitAllowingStateLoss();
    }

    /** Each drawer item shows its page; the drawer closes behind it. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.menu_device) {
            showFragment("device");
        } else if (id == ViewIds.menu_weather) {
            showFragment("weather");
        } else if (id == ViewIds.menu_aftersales) {
            showFragment("sale");
        } else if (id == ViewIds.menu_moreproduct) {
            showFragment("product");
        } else if (id == ViewIds.menu_news) {
            showFragment("news");
        } else if (id == ViewIds.menu_about) {
            showFragment("about");
        }
        // The drawer is closed after every item, matched or not.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the page.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stores the running version under "version" through preferenceHelper; an empty string is
        // stored if getVersionName failed.
        PasswordStore store = preferenceHelper;
        String version = getVersionName();
        SharedPreferences.Editor editor = store.preferences.edit();
        editor.putString("version", version);
        editor.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 from init, with its one result granted, starts the update check; a
        // denial or any other code does nothing.
        if (requestCode==0&&grantResults.length==1&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            //已经授予应用权限，可以进行更新操作。
            UpdateDialog dialog = new UpdateDialog(MainActivity.this);
            new Thread(new SafeTaskRunner(dialog)).start();
        }
    }
}

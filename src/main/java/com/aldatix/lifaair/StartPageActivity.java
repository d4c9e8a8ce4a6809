package com.aldatix.lifaair;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.LayoutResources;
import unnamed.StartPageActivityHolder;
import unnamed.LifaairStringResourceIds;
import unnamed.ViewIds;

/**
 * 项目启动首页
 */
public class StartPageActivity extends LIFAirBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_startpage);
    }

    @Override
    public void init() {

        //首页图片和放置对应控件；
        ImageView ivBg = (ImageView) findViewById(ViewIds.iv_bg);
        RelativeLayout defaultLayout = (RelativeLayout) findViewById(ViewIds.rl_default);

        // Waits 4000 ms with the start page shown, then asks for storage and coarse location.
        // StartPageActivityHolder decides whether to move on to the main page.
        new Handler().postDelayed(() -> checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION}//默认给与app文件读写权限和粗略位置信息
                , getString(LifaairStringResourceIds.ask_permission), new StartPageActivityHolder(StartPageActivity.this)), 4000);
    }
}

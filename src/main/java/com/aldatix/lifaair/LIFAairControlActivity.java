/*
 * Runs the control screen for one air device. The device is treated as a purifier when it has
 * air-cleaner data and as a fresh-air unit otherwise. init wires every view and listener from the
 * LetDevice passed in the intent, then calls refreshDevice to repaint the whole screen. The
 * presenter pushes new snapshots to onDeviceChanged, which repaints on the UI thread; onResume
 * starts a 5-second polling Timer kept on the presenter, and onPause cancels it. Taps, the wind
 * seek bar, the speed list and the advanced-settings popup send numbered commands through the
 * presenter, and usually update icons at once before the next snapshot confirms them. The sensor
 * card list and the large central reading share one pool of Device entries, and flipping a card
 * swaps it with the central one.
 */
package com.aldatix.lifaair;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.init.lifaair.model.DeviceInfo;
import com.aldatix.app_base.init.lifaair.model.FreshAirSystemInfo;
import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.lifaair.model.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import unnamed.AppUtils;
import unnamed.ByteUtils;
import unnamed.ColorResourceIds;
import unnamed.ControlHandler;
import unnamed.ControlPanel;
import unnamed.PurifierControlPresenter;
import unnamed.DeviceLookupTask;
import unnamed.DisplayUtils;
import unnamed.DrawableRes;
import unnamed.HistoryClickListener;
import unnamed.LayoutResources;
import unnamed.ControlActivityListener;
import unnamed.OpenTimeChoiceListener;
import unnamed.PurifierCommandTask;
import unnamed.SpaceItemDecoration;
import unnamed.SpeedAdapter;
import unnamed.LifaairStringResourceIds;
import unnamed.StyleRes;
import unnamed.SuperSettingTask;
import unnamed.ViewIds;
import unnamed.ArrayResources;

/**
 * Activity that is also the presenter's DeviceListener, so device updates arrive through
 * onDeviceChanged. Most fields are public so that helper listeners and adapters built with this
 * activity can reach the views and state flags directly.
 */
public class LIFAairControlActivity extends LIFAirBaseActivity implements View.OnClickListener, PurifierControlPresenter.DeviceListener {
    /**
     * Horizontal list of speed steps. refreshDevice gives it the current device and calls setSpeed
     * on it when the speed list is shown instead of the seek bar.
     */
    public SpeedAdapter speedAdapter;
    public RecyclerView speedRecyclerView;
    /**
     * Current device snapshot. It is replaced on every onDeviceChanged and read by almost every
     * method. init dereferences it without a null check, so the launching intent must carry it
     * under "deviceInfo".
     */
    public LetDevice letDevice;
    public PurifierControlPresenter presenter;

    @Override
    public void onDeviceChanged(LetDevice device) {
        this.letDevice = device;
        runOnUiThread(() -> {
                    // 切换Ui
                    refreshFromDevice = true;
                    refreshDevice();
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the layout is set here; looking up and wiring the views happens in init.
        setContentView(LayoutResources.activity_device_control);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void init() {
        // The presenter is given this activity as its listener and owns both the device store and
        // the polling timer used in onResume and onPause.
        presenter = new PurifierControlPresenter(this);
        superSettingText = findViewById(ViewIds.superSetting);

        superSettingText.setOnClickListener(superSettingClickListener);

        // Both extras come from the launching intent: "name" becomes the title and "deviceInfo" is
        // the serialized LetDevice snapshot.
        deviceName = getIntent().getStringExtra("name");
        letDevice = (LetDevice) this.getIntent().getSerializableExtra("deviceInfo");

        // The advanced-settings entry is hidden when there is no device or no fresh-air info,
        // because showSuperSetting only works with fresh-air settings.
        if (letDevice != null && letDevice.getFreshAirSystemInfo() != null) {
        } else {
            superSettingText.setVisibility(View.GONE);
        }
        // The air-quality names are indexed by airGrade, which is clamped to 0..5, so this array
        // needs at least six entries.
        airLevelNames = getResources().getStringArray(ArrayResources.air_array);
        qualityPrefix = getResources().getString(LifaairStringResourceIds.str_air_quality);

        backImage = findViewById(ViewIds.iv_back_device_control_new);
        backImage.setOnClickListener(this);
        backImage.setImageResource(DrawableRes.return_01);

        titleText = findViewById(ViewIds.tv_device_control_new);
        offlineText = findViewById(ViewIds.tv_tishi_offline);

        fanImage = findViewById(ViewIds.iv_rorate_new);
        deviceList = findViewById(ViewIds.lv_device_control_new);
        workInText = findViewById(ViewIds.tv_work_in);
        workOutText = findViewById(ViewIds.tv_work_out);
        workSingleText = findViewById(ViewIds.tv_work_single);
        shajunText = findViewById(ViewIds.tv_shajun);
        shajunOffText = findViewById(ViewIds.tv_shajun_off);
        workModeLayout = (RelativeLayout) workInText.getParent();
        kjOnText = findViewById(ViewIds.tv_kj_on);
        kjOffText = findViewById(ViewIds.tv_kj_off);
        kjStateText = findViewById(ViewIds.tv_kj_state);
        kjLayout = (LinearLayout) kjOffText.getParent();
        airQualityText = findViewById(ViewIds.tv_air_quality_control_new);
        airQualityText.setOnClickListener(this);
        unitText = findViewById(ViewIds.tv_jiaodiao_dw_content_new);
        nameText = findViewById(ViewIds.tv_jiaodian_name_content_new);
        valueText = findViewById(ViewIds.tv_jiaodian_value_content_new);
        lvxinButton = findViewById(ViewIds.tv_lvxin_control_new);
        lvxinButton.setOnClickListener(this);
        modeText = findViewById(ViewIds.tv_model_new);
        backgroundLayout = findViewById(ViewIds.rl_bg_content_new);

        //------------状态栏占位---------------
        if (backgroundLayout != null) {
            View statusBar = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight());
            statusBar.setBackgroundColor(getResources().getColor(ColorResourceIds.transparent));
            statusBar.setLayoutParams(params);
            backgroundLayout.addView(statusBar, 0);
        }

        //-------左右滑动------
        qxLayout = findViewById(ViewIds.ll_qx_device_control_new);
        qxLayout2 = findViewById(ViewIds.ll_qx_device_control_new2);
        qxLayout.setOnClickListener(this);
        qxLayout2.setOnClickListener(this);

        //----自动舒适等
        autoLayout = findViewById(ViewIds.ll_view_auto_new);
        autoButtonLayout = findViewById(ViewIds.ll_button_auto_new);
        autoButtonLayout.setOnClickListener(this);
        kangjunButtonLayout = findViewById(ViewIds.ll_button_kangjun);
        kangjunButtonLayout.setOnClickListener(this);
        moonButtonLayout = findViewById(ViewIds.ll_button_moon_new);
        moonButtonLayout.setOnClickListener(this);
        strongButtonLayout = findViewById(ViewIds.ll_button_strong_new);
        strongButtonLayout.setOnClickListener(this);
        switchLayout = findViewById(ViewIds.ll_button_switch_new);
        switchLayout.setOnClickListener(this);

        workModeImage = findViewById(ViewIds.iv_work_mode);
        autoIcon = findViewById(ViewIds.iv_button_auto_new);
        moonIcon = findViewById(ViewIds.iv_button_moon_new);
        strongIcon = findViewById(ViewIds.iv_button_strong_new);
        kangjunIcon = findViewById(ViewIds.iv_button_kangjun);
        switchIcon = findViewById(ViewIds.iv_button_switch_new);

        //-------seekbar------
        seekbarContainer = findViewById(ViewIds.rl_seekbar_true_new);
        speedRecyclerView = findViewById(ViewIds.speed_setting_rv);
        qxIcon = findViewById(ViewIds.iv_qx_device_control_new);
        qxIcon2 = findViewById(ViewIds.iv_qx_device_control_new2);
        windSeekBar = findViewById(ViewIds.seekbar_control_new);
        // The seek bar range depends on the kind of device: 91 for fresh-air units and 121
        // otherwise. calcRotateDuration treats maxWindValue as full speed.
        if (letDevice.getFreshAirSystemInfo() != null) {
            maxWindValue = 91;
        } else {
            maxWindValue = 121;
        }
        windSeekBar.setMax(maxWindValue);
        windSeekBar.setOnSeekBarChangeListener(seekBarListener);

        //-------缺少co2的情况-----
        noDataLayout = findViewById(ViewIds.ll_canot_have_data_new);  //数据掉线
        noCo2Layout = findViewById(ViewIds.ll_canot_have_co2);       //co2数据异常

        valueLayout = findViewById(ViewIds.rl_jiaodian_content_new);//中央的数据

        historyText = findViewById(ViewIds.tv_history);
        timeImage = findViewById(ViewIds.iv_time);

        // Both hidden rows can only be shown through the hidden tap sequence in countSecretClick.
        workModeLayout.setVisibility(View.GONE);
        kjLayout.setVisibility(View.GONE);
        ModeClickListener modeClickListener = new ModeClickListener();
        // Purifier branch: the antibacterial button and the purifier offline hint are shown, and
        // the cards use a vertical list. The fresh-air branch hides those buttons and uses a
        // two-column grid instead.
        if (letDevice.getAirCleaner() != null) {
            kangjunButtonLayout.setVisibility(View.VISIBLE);
            offlineText.setText(LifaairStringResourceIds.str_tishi_offline2);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            deviceList.setLayoutManager(layoutManager);
            deviceList.addItemDecoration(new SpaceItemDecoration(30, 10, 30, 10));


            kjOnText.setOnClickListener(modeClickListener);
            kjOffText.setOnClickListener(modeClickListener);
        } else {
            FreshAirSystemInfo info = letDevice.getFreshAirSystemInfo();
            kangjunButtonLayout.setVisibility(View.GONE);
            moonButtonLayout.setVisibility(View.GONE);
            strongButtonLayout.setVisibility(View.GONE);
            // Only fresh-air device type 0x40 gets the auto row with the moon and strong buttons
            // back; other fresh-air types keep them hidden.
            if (info != null && info.getDevice_type() == 0x40) {
                autoLayout.setVisibility(View.VISIBLE);
                moonButtonLayout.setVisibility(View.VISIBLE);
                strongButtonLayout.setVisibility(View.VISIBLE);
            }
            offlineText.setText(LifaairStringResourceIds.str_tishi_offline2_f);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            deviceList.setLayoutManager(gridLayoutManager);
            deviceList.addItemDecoration(new SpaceItemDecoration(new Rect(30, 10, 30, 10)));

            workInText.setOnClickListener(modeClickListener);
            workOutText.setOnClickListener(modeClickListener);
            workSingleText.setOnClickListener(modeClickListener);
            shajunText.setOnClickListener(modeClickListener);
            shajunOffText.setOnClickListener(modeClickListener);
        }

        // The central value text shares the mode listener, but ModeClickListener sends taps on it
        // to countSecretClick instead of sending a command.
        valueText.setOnClickListener(modeClickListener);
        timeImage.setOnClickListener(new OpenTimeChoiceListener(this));
        historyText.setOnClickListener(new HistoryClickListener(this));


        // The speed list scrolls horizontally, and a selected item is handled by
        // ControlActivityListener, which is given this activity.
        speedRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        speedAdapter = new SpeedAdapter(this);
        speedRecyclerView.setAdapter(speedAdapter);
        speedAdapter.setOnItemClickListener(new ControlActivityListener(this));

        //---------旋转动画--------
        fanAnimation = new RotateAnimation(1f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        fanAnimation.setDuration(1000);//动画时间
        fanAnimation.setRepeatCount(-1);//设置循环
        fanAnimation.setFillAfter(true);//动画终止时停留在最后一帧
        //设置匀速运动
        LinearInterpolator lin = new LinearInterpolator();
        fanAnimation.setInterpolator(lin);

        fanAnimation.setRepeatMode(Animation.RESTART);

        fanImage.setAnimation(fanAnimation);
        // The starting wind screen comes from the app-wide manualWindMode flag: 1 is the manual
        // seek bar or speed list, 2 is the auto button row. It may be overridden below by the
        // stored per-device value.
        if (BaseAplication.manualWindMode) {
            autoLayout.setVisibility(View.GONE);
            seekbarContainer.setVisibility(View.VISIBLE);
            windScreen = 1;
        } else {
            autoLayout.setVisibility(View.VISIBLE);
            seekbarContainer.setVisibility(View.GONE);
            windScreen = 2;
        }

        // Fresh-air type 0x62 picks speeds from the speed list; every other fresh-air type uses
        // the seek bar. Purifiers keep the layout's default visibility. Later code checks which
        // control is visible to decide where to write the speed.
        if (letDevice.getFreshAirSystemInfo() != null) {
            int device_type = letDevice.getFreshAirSystemInfo().getDevice_type();
            if (device_type == 0x62) {

                speedRecyclerView.setVisibility(View.VISIBLE);
                windSeekBar.setVisibility(View.GONE);
            } else {

                speedRecyclerView.setVisibility(View.GONE);
                windSeekBar.setVisibility(View.VISIBLE);
            }
        }

        titleText.setText(deviceName);

        // The screen height in pixels is handed to the card adapter along with the shared devices
        // list.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        screenHeight = outMetrics.heightPixels;

        // The adapter holds the same devices list that refreshDevice fills and flipDeviceCard
        // rearranges, so any change to that list must be followed by a notify call.
        deviceAdapter = new ControlPanel(this, devices, screenHeight, letDevice);

        deviceList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new ControlHandler(this));

        // A saved record with this MAC overrides the wind screen with the choice last made on this
        // device. Without a saved record, the app-wide flag above stays in effect.
        LetDevice stored = (LetDevice) presenter.deviceStore.findFirst(LetDevice.class, "mac", letDevice.getMac());
        if (stored != null) {
            windScreen = stored.getWind_screen();
        }
        refreshFromDevice = true;
        // The first full paint also builds the devices list, because the list is still empty at
        // this point.
        refreshDevice();
    }


    // 设置窗口透明度
    public final void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
    }


    /**
     * Static wrapper for calcRotateDuration on the given activity, used by the wind seek bar
     * listener.
     */
    public static int speedToDuration(LIFAairControlActivity activity, int speed) {
        return activity.calcRotateDuration(speed);
    }


    /**
     * Counts quick taps on the central value to reveal or hide a hidden command row. Trace: the
     * first tap sees a gap of more than 500 ms and resets the count to 0. Each following tap
     * within 500 ms of the previous one adds 1, so the eighth tap of an unbroken chain reaches 7
     * and toggles the row. The ninth tap reaches 8, and nothing more happens until a slow tap
     * resets the chain.
     */
    public static void countSecretClick(LIFAairControlActivity activity) {
        long time_now = System.currentTimeMillis();
        System.out.println("click count time_now" + time_now);
        System.out.println("click count time_old" + activity.lastClickTime);
        if (time_now - activity.lastClickTime < 500) {
            activity.clickCount++;
            System.out.println("click count:" + activity.clickCount);
            if (activity.clickCount == 7) {
                // Purifiers toggle the antibacterial on/off row. Devices without air-cleaner data
                // toggle the work-mode row instead.
                if (activity.letDevice.getAirCleaner() != null) {
                    if (activity.kjLayout.getVisibility() == View.VISIBLE) { //净化器
                        activity.kjLayout.setVisibility(View.GONE);
                    } else if (activity.kjLayout.getVisibility() == View.GONE) {
                        activity.kjLayout.setVisibility(View.VISIBLE);
                    }

                } else if (activity.workModeLayout.getVisibility() == View.VISIBLE) { //新风
                    activity.workModeLayout.setVisibility(View.GONE);
                } else if (activity.workModeLayout.getVisibility() == View.GONE) {
                    activity.workModeLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            activity.clickCount = 0;
        }
        // The time is stored after every tap, fast or slow, so each gap is measured from the tap
        // just before it.
        activity.lastClickTime = time_now;
    }

    /**
     * True only when both the build brand and the model string match these exact values.
     */
    public static boolean isHuaweiMha(LIFAairControlActivity activity) {
        return Build.BRAND.equals("HUAWEI") && Build.MODEL.equals("MHA-AL00");
    }

    /**
     * 1 means manual speed control, 2 means the auto button row. Any other value leaves both
     * switch statements in refreshDevice with nothing to do.
     */
    public int windScreen = 2;
    /**
     * These flags mirror the last reported or toggled state. onClick reads them to decide which
     * command code the next tap sends, for example 4 or 3 for auto.
     */
    public boolean autoOn = false;
    public boolean sleepOn = false;
    public boolean strongOn = false;
    public boolean running = false;
    public boolean flipAllowed = true;

    //fan不动
    public final void cancel_Animation() {
        fanAnimation.cancel();
    }
    public TextView shajunOffText;
    public TextView kjStateText;
    public TextView kjOnText;
    public TextView kjOffText;
    public ImageView kangjunIcon;
    public View kangjunButtonLayout;

    /**
     * Opens the advanced-settings popup for the view that was tapped. showSuperSetting returns at
     * once when the device has no fresh-air info.
     */
    public View.OnClickListener superSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSuperSetting(v);
        }
    };

    /**
     * State for countSecretClick: the time of the last tap on the central value and the length of
     * the current quick-tap chain.
     */
    public long lastClickTime = 0;
    public int clickCount = 0;
    public TextView superSettingText;
    /**
     * Controls whether refreshDevice re-applies power, mode and fan state from the device. User
     * actions clear it, and each repaint path here sets it back before calling refreshDevice.
     */
    public boolean refreshFromDevice = true;
    public TextView historyText;
    public ImageView timeImage;

    /**
     * Paints the screen for grade 5, the last entry of the names and levelColors arrays. The
     * quality label is drawn with or without its standard badge depending on useShortLabel.
     */
    public final void applyWorstLevel() {
        if (useShortLabel) {
            setQualityText(airLevelNames[5]);
        } else {
            airQualityText.setText(airLevelNames[5]);
        }

        fanImage.setImageResource(DrawableRes.fan_wei);
        backgroundLayout.setBackgroundResource(DrawableRes.bg_wei);
        lvxinButton.setTextColor(levelColors[5]);
        superSettingText.setTextColor(levelColors[5]);
    }

    /**
     * Seek bar maximum and full-speed value, set in init to 91 or 121.
     */
    public int maxWindValue;

    /**
     * Repaints the screen from letDevice in a fixed order: popup fields, standard name, speed
     * list, grade colors, power and mode section, card names and values, central reading, then the
     * work-mode or antibacterial indicator. Later steps overwrite colors and visibilities set by
     * earlier ones, so moving a step changes what the user finally sees.
     */
    public final void refreshDevice() {
        //高级设置弹窗显示且未在拖动时，刷新其中的数据
        if (superSettingPopup != null && superSettingPopup.isShowing() && !superSettingDragging) {
            //小部件
            targetCo2Bar.setProgress(letDevice.getFreshAirSystemInfo().getTargetCo2() / 50 - 10);
            targetCo2Text.setText(letDevice.getFreshAirSystemInfo().getTargetCo2() + " ppm");

            awaitCo2Bar.setProgress(letDevice.getFreshAirSystemInfo().getAwaitCo2() / 50 - 8);
            awaitCo2Text.setText(letDevice.getFreshAirSystemInfo().getAwaitCo2() + " ppm");

            differCo2Bar.setProgress(letDevice.getFreshAirSystemInfo().getDifferCo2() / 50 - 2);
            differCo2Text.setText(letDevice.getFreshAirSystemInfo().getDifferCo2() + " ppm");

            // Sleep time maps straight to progress in hours. PIR time is stored in minutes and
            // shown in steps of 10, so 30 min becomes progress 3.
            sleepTimeBar.setProgress(letDevice.getFreshAirSystemInfo().getSleepTime());
            sleepTimeText.setText(letDevice.getFreshAirSystemInfo().getSleepTime() + "h");

            pirTimeBar.setProgress(letDevice.getFreshAirSystemInfo().getPIRTime() / 10);
            pirTimeText.setText(letDevice.getFreshAirSystemInfo().getPIRTime() + "min");


            //以上是seekeBar的设置

            //设置标准
            if (letDevice.getEnvironmental_standard() == 1) {
                mbRadio.setChecked(true);
            } else {
                gbRadio.setChecked(true);
            }
            //设置模式
            int work_mode = letDevice.getFreshAirSystemInfo().getWork_mode();
            if (letDevice.getFreshAirSystemInfo().getWork_mode() == 1) {
                workInRadio.setChecked(true);
            } else if (letDevice.getFreshAirSystemInfo().getWork_mode() == 2) {
                workOutRadio.setChecked(true);
            }

            //设置ptc状态
            String ptc_state = ByteUtils.toBinaryString(letDevice.getFreshAirSystemInfo().getPtc_state());
            char ptc_flag = ptc_state.charAt(1);
            if (ptc_flag == '1') {
                hotOnRadio.setChecked(true);
            } else {
                hotOffRadio.setChecked(true);
            }

            //设置灯的状态
            char ptc_flag2 = ptc_state.charAt(2);
            if (ptc_flag2 == '1') {
                lightOnRadio.setChecked(true);
            } else {
                lightOffRadio.setChecked(true);
            }
        }

        // Standard value 0 picks the guobiao label and any other value picks the oubiao label.
        if (letDevice.getEnvironmental_standard() == 0) {
            standardName = getResources().getString(LifaairStringResourceIds.str_guobiao);
        } else {
            standardName = getResources().getString(LifaairStringResourceIds.str_oubiao);
        }

        lvxinButton.setText(getResources().getString(LifaairStringResourceIds.str_look_lvxin));

        //速度设置
        if (speedAdapter != null) {
            LetDevice letDevice = this.letDevice;
            speedAdapter.deviceInfo = letDevice;
            //通知更新
            speedAdapter.notifyDataSetChanged();
        }
        //set color
        applyGradeStyle(letDevice);
        setQualityText(airLevelNames[airGrade]);

        // These white colors are overwritten by refreshCenterDevice later in this method, which
        // colors both buttons by the air grade.
        lvxinButton.setTextColor(getResources().getColor(ColorResourceIds.white));
        superSettingText.setTextColor(getResources().getColor(ColorResourceIds.white));

        //当开关机 速度 设置档改变的时候，更新画面
        if (refreshFromDevice) {
            // Local mode: all mode flags are cleared, the fan stops and every control row is
            // hidden. The filter button stays visible only while the connection state is not 0.
            if (letDevice.getLocal() == 1) { //本地模式
                running = false;
                autoOn = false;
                sleepOn = false;
                strongOn = false;
                modeText.setText(getResources().getString(LifaairStringResourceIds.str_local_close));
                cancel_Animation();
                qxLayout.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);

                if (letDevice.getBle_state() == 0) {
                    lvxinButton.setVisibility(View.GONE);
                } else {
                    lvxinButton.setVisibility(View.VISIBLE);
                }

                // Dump inside local mode repeats the reset, and swaps the fan for the dump image
                // on purifiers only.
                if (letDevice.isDump()) {
                    running = false;
                    autoOn = false;
                    sleepOn = false;
                    strongOn = false;
                    qxLayout.setVisibility(View.GONE);
                    cancel_Animation();
                    seekbarContainer.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    if (letDevice.getFreshAirSystemInfo() == null && letDevice.getAirCleaner() != null) {
                        fanImage.setImageResource(DrawableRes.dump);
                    }
                }
            } else {
                // Connection state 0 counts as offline: everything is reset and hidden, including
                // the filter button. For fresh-air type 0x40 the advanced-settings entry is hidden
                // too.
                if (letDevice.getBle_state() == 0) {
                    running = false;
                    autoOn = false;
                    sleepOn = false;
                    strongOn = false;
                    modeText.setText(pickModeLabel(LifaairStringResourceIds.str_state2_item, LifaairStringResourceIds.str_state2_item_f));
                    //隐藏
                    cancel_Animation();
                    qxLayout.setVisibility(View.GONE);
                    seekbarContainer.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    lvxinButton.setVisibility(View.GONE);
                    if (letDevice.getFreshAirSystemInfo() != null && letDevice.getFreshAirSystemInfo().getDevice_type() == 0x40) {
                        superSettingText.setVisibility(View.GONE);
                    }
                } else if (letDevice.isDump()) {
                    running = false;
                    autoOn = false;
                    sleepOn = false;
                    strongOn = false;
                    qxLayout.setVisibility(View.GONE);
                    modeText.setText(pickModeLabel(LifaairStringResourceIds.str_device_mode_dump, LifaairStringResourceIds.str_device_mode_xiaodu));
                    cancel_Animation();
                    seekbarContainer.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    if (letDevice.getFreshAirSystemInfo() == null && letDevice.getAirCleaner() != null) {
                        fanImage.setImageResource(DrawableRes.dump);
                    }
                    lvxinButton.setVisibility(View.VISIBLE);
                } else if (letDevice.isOpen()) { //开机模式
                    lvxinButton.setVisibility(View.VISIBLE);
                    running = true;
                    //设置界面初始化
                    if (letDevice.getWind_speed() == 0) {
                        cancel_Animation();
                    } else {
                        // Example with maxWindValue 121 and wind speed 60: calcRotateDuration
                        // gives (121 - 60)/121 * 2000 = 1008 ms per turn.
                        int duration = calcRotateDuration(letDevice.getWind_speed());
                        fanAnimation.setDuration(duration);//动画时间
                        fanAnimation.startNow();
                    }
                    if (letDevice.getFreshAirSystemInfo() != null && letDevice.getFreshAirSystemInfo().getDevice_type() == 0x40) {
                        superSettingText.setVisibility(View.VISIBLE);
                    }
                    //           --------------------------我是分割线-------------------
                    switch (windScreen) {
                        case 1: //手动
                            if (windSeekBar.getVisibility() == View.VISIBLE) {
                                windSeekBar.setEnabled(true);
                                windSeekBar.setProgress(letDevice.getWind_speed());
                            } else {
                                speedRecyclerView.setEnabled(true);
                                speedAdapter.setSpeed(letDevice.getWind_speed());
                            }
                            seekbarContainer.setVisibility(View.VISIBLE);
                            autoLayout.setVisibility(View.GONE);
                            break;
                        case 2: //自动
                            qxLayout.setVisibility(View.VISIBLE);
                            switchIcon.setSelected(true);
                            seekbarContainer.setVisibility(View.GONE);
                            autoLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                    //                           ---------------------------我是分割线----

                    fillOpenState(letDevice);
                } else {
                    if (windSeekBar.getVisibility() == View.VISIBLE) {
                        windSeekBar.setEnabled(false);
                        windSeekBar.setProgress(0);
                    } else {
                        speedRecyclerView.setEnabled(false);
                        speedAdapter.setSpeed(0);
                    }

                    qxLayout.setVisibility(View.VISIBLE);
                    this.modeText.setText(pickModeLabel(LifaairStringResourceIds.str_device_mode_off, LifaairStringResourceIds.str_device_mode_off_f));
                    cancel_Animation();
                    // Setting null removes the flash that onClick started with startAnimation, so
                    // icons stop blinking once the device reports its state.
                    autoIcon.setAnimation(null);
                    moonIcon.setAnimation(null);
                    strongIcon.setAnimation(null);
                    switchIcon.setAnimation(null);
                    kangjunIcon.setAnimation(null);

                    switch (windScreen) {
                        case 1: //手动
                            seekbarContainer.setVisibility(View.VISIBLE);
                            autoLayout.setVisibility(View.GONE);
                            if (windSeekBar.getVisibility() == View.VISIBLE) {
                                windSeekBar.setProgress(0);
                            } else {
                                speedAdapter.setSpeed(0);
                            }
                            break;
                        case 2: //自动
                            seekbarContainer.setVisibility(View.GONE);
                            autoLayout.setVisibility(View.VISIBLE);
                            switchIcon.setSelected(false);
                            autoIcon.setSelected(false);
                            moonIcon.setSelected(false);
                            kangjunIcon.setSelected(false);
                            break;
                    }

                    running = false;
                    autoOn = false;
                    sleepOn = false;
                    strongOn = false;
                    lvxinButton.setVisibility(View.VISIBLE);
                }
            }
        }

        //查看有多少个设备,单位
        switch (letDevice.getSign_to_show()) {
            case 3:
                itemNames = getResources().getStringArray(ArrayResources.names_3);
                break;
            case 2:
                itemNames = getResources().getStringArray(ArrayResources.names_2);
                break;
            case 1:
                itemNames = getResources().getStringArray(ArrayResources.names_1);
                break;
            case 0:
                itemNames = getResources().getStringArray(ArrayResources.names_0);
                break;
        }

        //匹配新风的 设备的名字
        if (letDevice.getFreshAirSystemInfo() != null) {
            String[] newNames = getResources().getStringArray(ArrayResources.freshair_names);

            String[] allName = new String[7];
            //把前面的类容拷贝过去
            System.arraycopy(itemNames, 0, allName, 0, itemNames.length - 1);
            //把新风的内容拷贝到后面
            System.arraycopy(newNames, 0, allName, itemNames.length - 1, newNames.length);

            AppUtils.log("参数名称：", allName[0] + " " + allName[1] + " " + allName[2] + " " + allName[3] + " " + allName[4] + " " + allName[5] + " " + allName[6]);
            AppUtils.log("参数名称Co2：", letDevice.getFreshAirSystemInfo().toString());
            // When the humidity field equals 0x65, slot 3 is relabelled as indoor temperature, so
            // fillDeviceValue fills it with the indoor reading.
            if (letDevice.getFreshAirSystemInfo().getHum() == 0x65) {
                allName[3] = getResources().getString(LifaairStringResourceIds.adapter_wendu_indoor);
            }
            itemNames = allName;
            Arrays.toString(allName);
            // Bit character 0 of the PTC state is only logged here. fillDeviceValue reads the same
            // character to show PTC on or off.
            int ptcState = ByteUtils.toBinaryString(letDevice.getFreshAirSystemInfo().getPtc_state()).charAt(0) == '0' ? 0 : 1;
            if (ptcState == 0) {
                AppUtils.log("PTC", "ptc当前状态：" + "关");
            } else {
                AppUtils.log("PTC", "ptc当前状态：" + "开");
            }
        }

        // The first paint builds one Device per name. The entry at position getShowValue() - 1
        // becomes the central reading and the rest go to the card list. Example: with show value
        // 2, the second name is central. With 0 or a value past the end, no central device is
        // chosen.
        if (devices.size() == 0) {
            for (int i = 0; i < itemNames.length; i++) {
                currentDevice = new Device();
                // On fresh-air type 0x62 the PTC slot is relabelled as PM10, so it shows the PM10
                // reading rather than the heater state.
                if (letDevice.getFreshAirSystemInfo() != null && letDevice.getFreshAirSystemInfo().getDevice_type() == 0x62 && itemNames[i].equals(getString(LifaairStringResourceIds.str_ptc))) {
                    currentDevice.setName(getString(LifaairStringResourceIds.adapter_pm10));
                } else {
                    currentDevice.setName(itemNames[i]);
                }
                fillDeviceValue(currentDevice);
                if (i == letDevice.getShowValue() - 1) {
                    centerDevice = currentDevice;
                } else {
                    devices.add(currentDevice);
                }
            }
        } else {
            // Later paints reuse the same Device objects, so card order and flips are kept and
            // only values change. This pass expects centerDevice to be non-null.
            for (Device info : devices) {
                fillDeviceValue(info);
            }
            fillDeviceValue(centerDevice);
        }
        refreshCenterDevice();

        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }


        //新风
        if (letDevice.getFreshAirSystemInfo() != null) {
            workModeImage.setVisibility(View.VISIBLE);
            if (letDevice.getFreshAirSystemInfo().getWork_mode() == 1) {
                workModeImage.setImageResource(DrawableRes.logo_indoor);
            } else if (letDevice.getFreshAirSystemInfo().getWork_mode() == 2) {
                workModeImage.setImageResource(DrawableRes.logo_outdoor);
            }
        } else { // 空气净化器模式
            //抑菌模式
            int jgState = letDevice.getAirCleaner().getKj_state();
            int antibacterialBits = jgState >> 6;
            if (antibacterialBits == 0x2) {
                kjStateText.setText("当前抗菌状态：开");
            } else {
                kjStateText.setText("当前抗菌状态：关");
            }

            workModeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Called only when the device is on. The mode text is written in a fixed order (user, auto,
     * moon, strong, antibacterial), so the last active mode wins the label. qxIcon stays selected
     * only when no mode was found.
     */
    private void fillOpenState(LetDevice letDevice) {
        switchIcon.setSelected(true);
        autoIcon.setAnimation(null);
        moonIcon.setAnimation(null);
        strongIcon.setAnimation(null);
        switchIcon.setAnimation(null);
        kangjunIcon.setAnimation(null);
        this.modeText.setText(getResources().getString(LifaairStringResourceIds.str_device_mode_user));

        //当前的位置
        qxIcon.setSelected(true);
        if (letDevice.isAuto()) {
            this.modeText.setText(getResources().getString(LifaairStringResourceIds.str_device_mode_auto));
            autoIcon.setSelected(true);
            qxIcon.setSelected(false);
            autoOn = true;
        } else {
            autoIcon.setSelected(false);
            autoOn = false;
        }
        if (letDevice.isSleep()) {
            this.modeText.setText(getResources().getString(LifaairStringResourceIds.str_device_mode_moon));
            moonIcon.setSelected(true);
            qxIcon.setSelected(false);
            sleepOn = true;
            // Sleep mode uses the night background and white button text. Without sleep, the grade
            // colors are applied again.
            backgroundLayout.setBackgroundResource(DrawableRes.night_dis_bg);
            superSettingText.setTextColor(Color.WHITE);
            lvxinButton.setTextColor(Color.WHITE);
        } else {
            moonIcon.setSelected(false);
            applyGradeStyle(letDevice);
            sleepOn = false;
        }
        if (letDevice.isStrong()) {
            this.modeText.setText(getResources().getString(LifaairStringResourceIds.str_device_mode_strong));
            strongIcon.setSelected(true);
            qxIcon.setSelected(false);
            strongOn = true;
        } else {
            strongIcon.setSelected(false);
            strongOn = false;
        }
        // Top two antibacterial bits for purifiers. 0 hides the antibacterial button, 3 deselects
        // it, and 2 selects it with the antibacterial mode label. The value 1 changes nothing.
        if (letDevice.getAirCleaner() != null) {
            //抑菌模式
            int jgState = letDevice.getAirCleaner().getKj_state();
            int antibacterialBits = jgState >> 6;
            if (antibacterialBits == 0x0) {
                if (kangjunButtonLayout.getVisibility() != View.GONE)
                    kangjunButtonLayout.setVisibility(View.GONE);
            } else
                if (antibacterialBits == 0x3) {
                    kangjunIcon.setSelected(false);
                } else if (antibacterialBits == 0x02) {
                    this.modeText.setText(getResources().getString(LifaairStringResourceIds.str_device_mode_kangjun));
                    qxIcon.setSelected(false);
                    kangjunIcon.setSelected(true);
                }
        }
        // The second mode-switch icon always mirrors the first.
        qxIcon2.setSelected(qxIcon.isSelected());
    }

    /**
     * Stores the device grade in airGrade, clamped to at most 5, then styles the screen from it.
     * Example: a reported grade of 7 becomes 5 and falls to applyWorstLevel through the default
     * case. Grades 0 to 4 each pick their own fan image, background and levelColors entry.
     */
    public final void applyGradeStyle(LetDevice device) {
        if ((airGrade = device.getGrade_air()) >= 5) {
            airGrade = 5;
        }
        AppUtils.log("LIFAairControlActivity", "空气质量等级 Air：" + airGrade + "，refreshFromDevice:" + refreshFromDevice);
        switch (airGrade) {
            case 0:
                if (useShortLabel) {
                    setQualityText(airLevelNames[0]);
                } else {
                    airQualityText.setText(airLevelNames[0]);
                }
                fanImage.setImageResource(DrawableRes.fan_bule);
                backgroundLayout.setBackgroundResource(DrawableRes.background_bule);
                lvxinButton.setTextColor(levelColors[0]);
                superSettingText.setTextColor(levelColors[0]);
                break;
            case 1:
                if (useShortLabel) {
                    setQualityText(airLevelNames[1]);
                } else {
                    airQualityText.setText(airLevelNames[1]);
                }
                fanImage.setImageResource(DrawableRes.fan_green);
                backgroundLayout.setBackgroundResource(DrawableRes.background_green);
                lvxinButton.setTextColor(levelColors[1]);
                superSettingText.setTextColor(levelColors[1]);
                break;
            case 2:
                if (useShortLabel) {
                    setQualityText(airLevelNames[2]);
                } else {
                    airQualityText.setText(airLevelNames[2]);
                }
                fanImage.setImageResource(DrawableRes.fan_gray);
                backgroundLayout.setBackgroundResource(DrawableRes.background_gray);
                lvxinButton.setTextColor(levelColors[2]);
                superSettingText.setTextColor(levelColors[2]);
                break;
            case 3:
                if (useShortLabel) {
                    setQualityText(airLevelNames[3]);
                } else {
                    airQualityText.setText(airLevelNames[3]);
                }
                fanImage.setImageResource(DrawableRes.fan_orange);
                backgroundLayout.setBackgroundResource(DrawableRes.background_orange);
                lvxinButton.setTextColor(levelColors[3]);
                superSettingText.setTextColor(levelColors[3]);
                break;
            case 4:
                if (useShortLabel) {
                    setQualityText(airLevelNames[4]);
                } else {
                    airQualityText.setText(airLevelNames[4]);
                }
                fanImage.setImageResource(DrawableRes.fan_red);
                backgroundLayout.setBackgroundResource(DrawableRes.background_red);
                lvxinButton.setTextColor(levelColors[4]);
                superSettingText.setTextColor(levelColors[4]);
                break;
            default:
                applyWorstLevel();
                break;
        }
    }

    /**
     * Plays the card flip. The card turns out to -90° about the X axis in 500 ms, its data is
     * swapped with the central reading, and it turns back in from 90° with an overshoot. The same
     * flip is then run once on the central value text. Because that text is a TextView, the second
     * run neither swaps nor chains again.
     */
    public void flipDeviceCard(View view, int position) {
        ObjectAnimator flipOut = ObjectAnimator.ofFloat(view, "rotationX", 0, -90);
        ObjectAnimator flipIn = ObjectAnimator.ofFloat(view, "rotationX", 90, 0);
        flipIn.setInterpolator(new OvershootInterpolator(2));

        flipOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap is skipped when the view is a TextView, so the chained flip of
                // valueText only animates. After the swap, position holds the former central
                // device and centerDevice holds the tapped card's device.
                if (!(view instanceof TextView)) {
                    Device info = devices.get(position);
                    devices.set(position, centerDevice);
                    centerDevice = info;
                    deviceAdapter.notifyItemChanged(position);
                    refreshCenterDevice();
                }

                // The flip-in starts only after the flip-out ends, so the new content appears
                // while the card is edge-on.
                flipIn.setDuration(500).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        flipIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view instanceof TextView) {
                    return;
                }

                // Chains the same flip onto the central value text so that both halves of the swap
                // animate.
                flipDeviceCard(valueText, position);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        flipOut.setDuration(500).start();
    }


    public RotateAnimation fanAnimation;
    public ImageView fanImage;
    public ImageView autoIcon;
    public ImageView moonIcon;
    public ImageView strongIcon;
    public ImageView switchIcon;
    public RecyclerView deviceList;
    public LinearLayout backgroundLayout;
    /**
     * Clamped air grade from 0 to 5, used to index airLevelNames and levelColors.
     */
    public int airGrade;
    public TextView airQualityText;
    public TextView titleText;
    public ImageView backImage;
    public TextView offlineText;
    public RelativeLayout workModeLayout;
    public ImageView workModeImage;
    public TextView workInText;
    public TextView workOutText;
    public TextView workSingleText;
    public TextView shajunText;
    public LinearLayout kjLayout;
    public TextView valueText;
    public TextView unitText;
    public TextView nameText;
    public TextView lvxinButton;
    public int screenHeight;
    public Device currentDevice;
    public TextView modeText;
    /**
     * Device shown in the large central area. It is not in the devices list and is swapped with a
     * list entry by flipDeviceCard.
     */
    public Device centerDevice;
    public View seekbarContainer;
    public View qxLayout;
    public View qxLayout2;
    public View autoLayout;
    public View autoButtonLayout;
    public View moonButtonLayout;
    public View strongButtonLayout;
    public View switchLayout;
    public String[] airLevelNames;
    /**
     * Six colors indexed by grade 0 to 5. Any grade used as an index here, including a Device's
     * own grade in refreshCenterDevice, must stay within 0 to 5.
     */
    public int[] levelColors = new int[]{
            Color.parseColor("#ffffff"),
            Color.parseColor("#f09401"),
            Color.parseColor("#e95613"),
            Color.parseColor("#dc361e"),
            Color.parseColor("#b3026c"),
            Color.parseColor("#8e012c"),
    };
    /**
     * Card entries shared with deviceAdapter. refreshDevice fills this list only while it is
     * empty.
     */
    public List<Device> devices = new ArrayList<>();
    public ControlPanel deviceAdapter;
    public RadioButton mbRadio;
    public RadioButton gbRadio;
    public RadioButton workInRadio;
    public RadioButton workOutRadio;
    public RadioButton hotOnRadio;
    public RadioButton hotOffRadio;
    public RadioButton lightOnRadio;
    public RadioButton lightOffRadio;
    public String deviceName;
    public TextView co2Button;
    public TextView factoryResetButton;
    public LinearLayout targetCo2Layout;
    public LinearLayout awaitCo2Layout;
    public LinearLayout differCo2Layout;
    public TextView targetCo2Text;
    public TextView awaitCo2Text;
    public TextView differCo2Text;
    public TextView sleepTimeText;
    public LinearLayout pirTimeLayout;
    public TextView pirTimeText;
    public TextView superTvText;

    public LinearLayout co2CalibrateLayout;
    public LinearLayout factoryResetLayout;
    public LinearLayout lightLayout;
    public LinearLayout workLayout;
    public SeekBar targetCo2Bar;
    public SeekBar awaitCo2Bar;
    public SeekBar differCo2Bar;
    public SeekBar sleepTimeBar;
    public SeekBar pirTimeBar;
    public SeekBar windSeekBar;
    public LinearLayout hotLayout;

    /**
     * Listener for the main wind seek bar. The fan preview follows the position when the drag
     * starts and when it ends, and the chosen speed is sent to the device only on release.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //按进度调整风扇动画
            int currProgress = seekBar.getProgress();
            // Marks the change as made by the user.
            refreshFromDevice = false;
            if (currProgress == 0) {
                cancel_Animation();
            } else {
                int anim_Target = calcRotateDuration(seekBar.getProgress());
                fanAnimation.setDuration(anim_Target);
                fanAnimation.startNow();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int currProgress = seekBar.getProgress();
            if (currProgress == 0) {
                cancel_Animation();
            } else {
                int anim_Target = speedToDuration(LIFAairControlActivity.this, seekBar.getProgress());
                fanAnimation.setDuration(anim_Target);//动画时间
                fanAnimation.startNow();
            }
            //set value
            new Thread(new PurifierCommandTask(presenter, seekBar.getProgress(), letDevice)).start();
        }
    };

    public View valueLayout;
    public View noDataLayout;
    public View noCo2Layout;
    public ImageView qxIcon;
    public ImageView qxIcon2;

    public String[] itemNames;

    /**
     * Fills the unit, value, grade and out-of-range flag of a Device chosen by its localized name.
     * The first matching name wins. Fresh-air temperature names need fresh-air info, and the plain
     * temperature name needs air-cleaner data; without it they fall through to later branches or
     * to the empty default.
     */
    public final void fillDeviceValue(Device info) {
        if (letDevice == null) {
            return;
        }
        // The card is marked offline for any connection state other than 1.
        info.setIsoffline(letDevice.getBle_state() != 1);

        if (info.getName().equals(getString(LifaairStringResourceIds.adapter_wendu_indoor)) && letDevice.getFreshAirSystemInfo() != null) {
            info.setDw("℃");
            info.setValue(letDevice.getFreshAirSystemInfo().getTem_indoor() + "");
            info.setGrade(0);
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_wendu_outdoor)) && letDevice.getFreshAirSystemInfo() != null) {
            info.setDw("℃");
            info.setValue(letDevice.getFreshAirSystemInfo().getTem_outdoor() + "");
            info.setGrade(0);
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_wendu_mix)) && letDevice.getFreshAirSystemInfo() != null) {
            info.setDw("℃");
            info.setValue(letDevice.getFreshAirSystemInfo().getTem_mixedWinds() + "");
            info.setGrade(0);
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_wendu)) && letDevice.getAirCleaner() != null) {
            info.setDw("℃");
            info.setValue(letDevice.getAirCleaner().getTemp() + "");
            info.setGrade(0);
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_shidu))) {
            info.setDw("%");
            info.setValue(letDevice.getHum() + "");
            info.setGrade(0);
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_co2))) {
            info.setDw("ppm");
            info.setValue(letDevice.getCo2() + "");
            info.setIsout(letDevice.isIsout_co2());
            info.setGrade(letDevice.getGrade_co2());
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_hcho))) {
            info.setDw("mg/m³");
            info.setValue(letDevice.getMethanal() + "");
            info.setIsout(letDevice.isIsout_methanal());
            info.setGrade(letDevice.getGrade_hcho());
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_pm25))) {
            info.setDw("μg/m³");
            info.setValue(letDevice.getPm25() + "");
            info.setIsout(letDevice.isIsout_pm25());
            info.setGrade(letDevice.getGrade_pm25());
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_pm10))) {
            info.setDw("μg/m³");
            info.setValue(letDevice.getPm10() + "");
            info.setIsout(letDevice.isIsout_pm10());
            // When the PM10 grade's decimal string contains a point, the grade is multiplied by 10
            // before it is stored.
            if (String.valueOf(letDevice.getGrade_pm10()).contains(".")) {
                info.setGrade(letDevice.getGrade_pm10() * 10);
            } else {
                info.setGrade(letDevice.getGrade_pm10());
            }
        } else if (info.getName().equals(getString(LifaairStringResourceIds.adapter_tvoc))) {
            info.setDw("");
            info.setValue(letDevice.getTvoc());
            info.setIsout(letDevice.isIsout_tvoc());
            info.setGrade(letDevice.getGrade_tvoc());
        } else if (info.getName().equals(getString(LifaairStringResourceIds.str_ptc))) {
            info.setDw("");
            String on = getResources().getString(LifaairStringResourceIds.ptc_on);
            String off = getResources().getString(LifaairStringResourceIds.ptc_off);

            //判断开关状态
            char[] chars = ByteUtils.toBinaryString(letDevice.getFreshAirSystemInfo().getPtc_state()).toCharArray();
            boolean ptcFlag = (chars[0] == '0');
            String ptc = ptcFlag ? off : on;

            info.setValue(ptc + "");
            info.setGrade(0);
        } else {
            info.setDw("");
            info.setValue("");
            info.setGrade(0);
        }
    }

    /**
     * Paints the central reading. The bottom button colors follow the overall air grade clamped to
     * 5, which also happens when there is no central device.
     */
    public final void refreshCenterDevice() {
        //设置底部标题 的颜色
        int index = letDevice.getGrade_air() < 5 ? letDevice.getGrade_air() : 5;
        lvxinButton.setTextColor(levelColors[index]);
        superSettingText.setTextColor(levelColors[index]);

        if (centerDevice == null) {
            return;
        }
        // The value color is looked up by the central device's own grade, so that grade must be
        // from 0 to 5.
        valueText.setTextColor(levelColors[centerDevice.getGrade()]);

        int color = valueText.getCurrentTextColor();

        nameText.setTextColor(color);
        unitText.setText(centerDevice.getDw());
        nameText.setText(centerDevice.getName());

        // Trims a trailing ".0" from PM10 values, so "35.0" is shown as "35".
        if (centerDevice.getName().equals(getString(LifaairStringResourceIds.adapter_pm10))) {
            if (String.valueOf(centerDevice.getValue()).endsWith(".0")) {

                valueText.setText(centerDevice.getValue().replace(".0", ""));
            } else {
                valueText.setText(centerDevice.getValue());
            }
        } else {
            valueText.setText(centerDevice.getValue());
        }

        //当数据异常的时候,不显示
        if (nameText.getText().toString().equals(getString(LifaairStringResourceIds.adapter_co2)) && Integer.parseInt(valueText.getText().toString()) < 400) {
            //显示no co2布局
            noCo2Layout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            valueLayout.setVisibility(View.GONE);
            return;
        }

        //如果未连接，温湿度显示无数据
        if (letDevice.getBle_state() == 0) {
            if (centerDevice.getName().equals(getString(LifaairStringResourceIds.adapter_wendu_indoor)) || centerDevice.getName().equals(getString(LifaairStringResourceIds.adapter_wendu_outdoor))
                    || centerDevice.getName().equals(getString(LifaairStringResourceIds.adapter_wendu_mix)) || centerDevice.getName().equals(getString(LifaairStringResourceIds.adapter_wendu)) || centerDevice.getName().equals(getString(LifaairStringResourceIds.adapter_shidu))) {

                noDataLayout.setVisibility(View.VISIBLE);
                valueLayout.setVisibility(View.GONE);
                noCo2Layout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                valueLayout.setVisibility(View.VISIBLE);
                noCo2Layout.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            valueLayout.setVisibility(View.VISIBLE);
            noCo2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows the advanced-settings popup for fresh-air units. It looks up the popup
     * views into fields so refreshDevice can refresh them while it is open, fills the current
     * values, attaches listeners that send changes, hides rows by device type, then dims the
     * window. A new popup and new views are built on every call.
     */
    public void showSuperSetting(View view) {
        if (letDevice == null || letDevice.getFreshAirSystemInfo() == null) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(LayoutResources.super_set_layout, null);

        targetCo2Layout = (LinearLayout) contentView.findViewById(ViewIds.targetCo2LL);
        targetCo2Text = (TextView) contentView.findViewById(ViewIds.tv_targetCo2);

        awaitCo2Layout = (LinearLayout) contentView.findViewById(ViewIds.awaitCo2LL);
        awaitCo2Text = (TextView) contentView.findViewById(ViewIds.tv_awaitCo2);

        differCo2Layout = (LinearLayout) contentView.findViewById(ViewIds.differCo2LL);
        differCo2Text = (TextView) contentView.findViewById(ViewIds.tv_differCo2);

        LinearLayout sleepTimeLayout = (LinearLayout) contentView.findViewById(ViewIds.sleepTimeLL);
        sleepTimeText = (TextView) contentView.findViewById(ViewIds.tv_sleepTime);

        pirTimeLayout = (LinearLayout) contentView.findViewById(ViewIds.PIRTimeLL);
        pirTimeText = (TextView) contentView.findViewById(ViewIds.tv_PIRTime);

        hotLayout = (LinearLayout) contentView.findViewById(ViewIds.hotLL);
        lightLayout = (LinearLayout) contentView.findViewById(ViewIds.lightLL);
        workLayout = (LinearLayout) contentView.findViewById(ViewIds.workLL);
        superTvText = (TextView) contentView.findViewById(ViewIds.superTv);

        co2CalibrateLayout = (LinearLayout) contentView.findViewById(ViewIds.co2_calibrate_llyt);
        factoryResetLayout = (LinearLayout) contentView.findViewById(ViewIds.factory_reset_llyt);

        targetCo2Bar = (SeekBar) contentView.findViewById(ViewIds.seekbar_targetCo2);
        awaitCo2Bar = (SeekBar) contentView.findViewById(ViewIds.seekbar_awaitCo2);
        differCo2Bar = (SeekBar) contentView.findViewById(ViewIds.seekbar_differCo2);
        sleepTimeBar = (SeekBar) contentView.findViewById(ViewIds.seekbar_sleepTime);
        pirTimeBar = (SeekBar) contentView.findViewById(ViewIds.seekbar_PIRTime);
        //小部件
        targetCo2Bar.setProgress(letDevice.getFreshAirSystemInfo().getTargetCo2() / 50 - 10);
        targetCo2Text.setText(letDevice.getFreshAirSystemInfo().getTargetCo2() + " ppm");

        awaitCo2Bar.setProgress(letDevice.getFreshAirSystemInfo().getAwaitCo2() / 50 - 8);
        awaitCo2Text.setText(letDevice.getFreshAirSystemInfo().getAwaitCo2() + " ppm");

        differCo2Bar.setProgress(letDevice.getFreshAirSystemInfo().getDifferCo2() / 50 - 2);
        differCo2Text.setText(letDevice.getFreshAirSystemInfo().getDifferCo2() + " ppm");

        sleepTimeBar.setProgress(letDevice.getFreshAirSystemInfo().getSleepTime());
        sleepTimeText.setText(letDevice.getFreshAirSystemInfo().getSleepTime() + "h");

        pirTimeBar.setProgress(letDevice.getFreshAirSystemInfo().getPIRTime() / 10);
        pirTimeText.setText(letDevice.getFreshAirSystemInfo().getPIRTime() + "min");

        //以上是seekeBar的设置
        //当滚动结束是添加
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Set before the write starts so refreshDevice leaves the popup alone until the
                // handler below reports completion.
                superSettingDragging = true;
                // Inverse mapping. Example: target progress 6 sends (6 + 10) * 50 = 800 ppm,
                // waiting progress 4 sends (4 + 8) * 50 = 600, difference progress 2 sends (2 + 2)
                // * 50 = 200, and PIR progress 3 sends 30 min.
                new Thread(new SuperSettingTask(presenter,
                        (targetCo2Bar.getProgress() + 10) * 50,
                        (awaitCo2Bar.getProgress() + 8) * 50,
                        (differCo2Bar.getProgress() + 2) * 50,
                        sleepTimeBar.getProgress(),
                        pirTimeBar.getProgress() * 10,
                        letDevice,
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                //拖动结束
                                superSettingDragging = false;
                            }
                        })).start();
            }
        };

        // The CO2 calibration button sends command 20 and the factory-reset button sends 21. Any
        // other id sends nothing.
        View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                int i = 0;
                if (id == ViewIds.co2BT) {
                    i = 20;
                } else if (id == ViewIds.factoryResetBT) {
                    i = 21;
                }
                if (i != 0)
                    presenter.sendCommand(i, letDevice);
            }
        };

        //单选框
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //保证是手动作用的
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    int id = buttonView.getId();
                    int i = 0;
                    if (id == ViewIds.mbBT) {
                        i = 10;
                    } else if (id == ViewIds.gbBT) {
                        i = 9;
                    } else if (id == ViewIds.workInBT) {
                        i = 11;
                        // The work-mode choices also update the local snapshot at once, so the
                        // next repaint shows the new mode without waiting for the device.
                        if (letDevice.getFreshAirSystemInfo() != null)
                            letDevice.getFreshAirSystemInfo().setWork_mode(1);
                    } else if (id == ViewIds.workOutBT) {
                        i = 12;
                        if (letDevice.getFreshAirSystemInfo() != null)
                            letDevice.getFreshAirSystemInfo().setWork_mode(2);
                    } else if (id == ViewIds.hotOnBT) {
                        i = 16;
                    } else if (id == ViewIds.hotOffBT) {
                        i = 17;
                    } else if (id == ViewIds.lightOnBT) {
                        i = 18;
                    } else if (id == ViewIds.lightOffBT) {
                        i = 19;
                    }


                    if (i != 0)
                        presenter.sendCommand(i, letDevice);
                }
            }

        };

        targetCo2Bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        awaitCo2Bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        differCo2Bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sleepTimeBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        pirTimeBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        //gb mb标准
        mbRadio = (RadioButton) contentView.findViewById(ViewIds.mbBT);
        gbRadio = (RadioButton) contentView.findViewById(ViewIds.gbBT);
        //新风室内 室外
        workInRadio = (RadioButton) contentView.findViewById(ViewIds.workInBT);
        workOutRadio = (RadioButton) contentView.findViewById(ViewIds.workOutBT);
        //加热
        hotOnRadio = (RadioButton) contentView.findViewById(ViewIds.hotOnBT);
        hotOffRadio = (RadioButton) contentView.findViewById(ViewIds.hotOffBT);
        //灯
        lightOnRadio = (RadioButton) contentView.findViewById(ViewIds.lightOnBT);
        lightOffRadio = (RadioButton) contentView.findViewById(ViewIds.lightOffBT);

        co2Button = (TextView) contentView.findViewById(ViewIds.co2BT);
        factoryResetButton = (TextView) contentView.findViewById(ViewIds.factoryResetBT);

        mbRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        gbRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        workInRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        workOutRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        hotOnRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        hotOffRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        lightOnRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        lightOffRadio.setOnCheckedChangeListener(onCheckedChangeListener);

        co2Button.setOnClickListener(onclickListener);
        factoryResetButton.setOnClickListener(onclickListener);

        //填充状态
        if (letDevice.getEnvironmental_standard() == 1) {
            mbRadio.setChecked(true);
        } else {
            gbRadio.setChecked(true);
        }

        if (letDevice.getFreshAirSystemInfo().getWork_mode() == 1) {
            workInRadio.setChecked(true);
        } else if (letDevice.getFreshAirSystemInfo().getWork_mode() == 2) {
            workOutRadio.setChecked(true);
        }


        String str = ByteUtils.toBinaryString(letDevice.getFreshAirSystemInfo().getPtc_state());
        if (str.charAt(1) == '1') {
            hotOnRadio.setChecked(true);
        } else {
            hotOffRadio.setChecked(true);
        }
        if (str.charAt(2) == '1') {
            lightOnRadio.setChecked(true);
        } else {
            lightOffRadio.setChecked(true);
        }

        //根据设备类型设置不同的布局
        int deviceType = letDevice.getFreshAirSystemInfo().getDevice_type();
        switch (deviceType) {
            case 0x40:
                hotLayout.setVisibility(View.GONE);
                lightLayout.setVisibility(View.GONE);
                co2CalibrateLayout.setVisibility(View.GONE);

                factoryResetLayout.setVisibility(View.GONE);
                superTvText.setVisibility(View.GONE);

                targetCo2Layout.setVisibility(View.GONE);

                awaitCo2Layout.setVisibility(View.GONE);
                differCo2Layout.setVisibility(View.GONE);

                pirTimeLayout.setVisibility(View.GONE);
                hotLayout.setVisibility(View.GONE);
                pirTimeLayout.setVisibility(View.GONE);
                break;
            case 0x50:
                hotLayout.setVisibility(View.GONE);
                pirTimeLayout.setVisibility(View.GONE);
                break;
            case 0x51:
                hotLayout.setVisibility(View.GONE);
                lightLayout.setVisibility(View.GONE);
                break;
            case 0x60:
                pirTimeLayout.setVisibility(View.GONE);
                break;
            case 0x61:
                lightLayout.setVisibility(View.GONE);
                break;
            //PM10 机器
            case 0x62:
                hotLayout.setVisibility(View.GONE);
                lightLayout.setVisibility(View.GONE);

                // 工作模式按钮更换一下名字
                workInRadio.setText(getString(LifaairStringResourceIds.mixed_wind_mode));
                workOutRadio.setText(getString(LifaairStringResourceIds.fresh_air_mode));

                break;
            case 0x70:
                pirTimeLayout.setVisibility(View.GONE);
                hotLayout.setVisibility(View.GONE);
                workLayout.setVisibility(View.GONE);
                superTvText.setVisibility(View.GONE);
                break;
            case 0x71:
                hotLayout.setVisibility(View.GONE);
                workLayout.setVisibility(View.GONE);

                lightLayout.setVisibility(View.GONE);
                break;


        }
        // Full-width popup with a transparent background, closed by touching outside it.
        superSettingPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        superSettingPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        superSettingPopup.setOutsideTouchable(true);
        superSettingPopup.setFocusable(true);
        superSettingPopup.setAnimationStyle(StyleRes.ActionSheetDialogAnimation);
        // Clearing the field on dismiss stops refreshDevice from writing to the closed popup's
        // views, and the window dim is removed.
        superSettingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                superSettingPopup = null;
                setWindowAlpha(1f);
            }
        });
        superSettingPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
    }

    //动画数值转换
    public final int calcRotateDuration(int speed) {
        if (speed == 0) {
            return 0;
        }
        if (speed == maxWindValue) {  //最大转速
            return 500;
        }

        // The divisor stays 121 whatever maxWindValue is. Example with maxWindValue 91 and speed
        // 30: 61/121 * 2000 = 1008 ms. With maxWindValue 121 and speed 100: 21/121 * 2000 = 347,
        // which is raised to 500.
        int anim_time = (int) ((maxWindValue - speed) / 121.0f * 2000.0f);
        if (anim_time < 500) {
            return 500;
        }
        System.out.println("转速---------" + anim_time);

        return anim_time;
    }

    public String standardName;

    //返回模式名称
    public final String pickModeLabel(int deviceId, int freshAirDeviceID) {
        // Returns the purifier label when there is air-cleaner data, else the fresh-air label when
        // there is fresh-air info, else an empty string.
        return letDevice.getAirCleaner() != null ? getString(deviceId) : (letDevice.getFreshAirSystemInfo() != null ? getString(freshAirDeviceID) : (""));
    }

    /**
     * Writes the quality label with the prefix, for example the prefix followed by
     * airLevelNames[1]. The left badge depends on the standard and on whether DisplayUtils reports
     * a Chinese locale.
     */
    public final void setQualityText(String quality) {
        Drawable drawable = null;
        if (letDevice.getEnvironmental_standard() == 1 || standardName.equals(1)) { //美标
            drawable = getResources().getDrawable(DisplayUtils.isChinese() ? DrawableRes.as_code : DrawableRes.as_code_en);
        } else {
            drawable = getResources().getDrawable(DisplayUtils.isChinese() ? DrawableRes.gb_code : DrawableRes.gb_code_en);
        }

        airQualityText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//只放左边
        airQualityText.setCompoundDrawablePadding(DisplayUtils.dpToPx(this, 13));
        airQualityText.setText(qualityPrefix + quality);
    }

    /**
     * Animates a view's width from srtWidth to endWidth in 500 ms. The step runs 1 to 100 and is
     * turned into a fraction for IntEvaluator. The label is cleared while the width changes and
     * written again at the end in the style set by useShortLabel.
     */
    public final void animateWidth(View v, int srtWidth, int endWidth) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: an animated value of 50 gives 0.5, so the width is halfway between the
                // start and end widths.
                float curPercentage = (int) animation.getAnimatedValue() / 100f;
                v.getLayoutParams().width = evaluator.evaluate(curPercentage, srtWidth, endWidth);
                v.requestLayout();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                airQualityText.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // airGrade is clamped again before it indexes the names array.
                if (airGrade >= 5) {
                    airGrade = 5;
                }

                if (useShortLabel) {
                    setQualityText(airLevelNames[airGrade]);
                } else {
                    airQualityText.setText(airLevelNames[airGrade]);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(500).start();
    }

    /**
     * true shows the badge and prefix through setQualityText; false shows the bare level name.
     * onClick switches it together with the width animation.
     */
    public boolean useShortLabel = true;
    public String qualityPrefix;

    /**
     * Dispatches taps by view id. Back closes the screen, the two mode-switch rows swap manual and
     * auto, the filter button opens the filter screen, the mode buttons send toggle commands, and
     * the quality label changes width.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back_device_control_new) {
            finish();
        } else if (id == ViewIds.ll_qx_device_control_new || id == ViewIds.ll_qx_device_control_new2) {
            // Swaps manual and auto and stores the choice in the app-wide flag. Going to manual
            // loads the current speed into whichever control is visible, or 0 when the device is
            // off or the speed is 0.
            switch (windScreen) {
                case 1:  //手动变自动
                    autoLayout.setVisibility(View.VISIBLE);
                    seekbarContainer.setVisibility(View.GONE);
                    BaseAplication.manualWindMode = false;
                    this.windScreen = 2;
                    break;
                case 2:  //自动变手动
                    autoLayout.setVisibility(View.GONE);
                    BaseAplication.manualWindMode = true;
                    if (letDevice.isOpen()) {
                        if (letDevice.getWind_speed() == 0) {
                            cancel_Animation();
                            if (windSeekBar.getVisibility() == View.VISIBLE) {
                                windSeekBar.setProgress(0);
                            } else {
                                speedAdapter.setSpeed(0);
                            }
                        } else {
                            if (windSeekBar.getVisibility() == View.VISIBLE) {
                                windSeekBar.setProgress(letDevice.getWind_speed());
                            } else {
                                speedAdapter.setSpeed(letDevice.getWind_speed());
                            }
                        }

                    } else {
                        // When the device is off, the speed list is set to 0 whether or not it is
                        // the visible control.
                        cancel_Animation();
                        speedAdapter.setSpeed(0);
                    }
                    seekbarContainer.setVisibility(View.VISIBLE);
                    this.windScreen = 1;
                    break;
            }
            //保存到本地
            new Thread(new Runnable() {
                @Override
                public void run() {
                    letDevice.setWind_screen(windScreen);
                    presenter.deviceStore.update(letDevice, "wind_screen");
                }
            }).start();
        }

        else if (id == ViewIds.tv_lvxin_control_new) {

            // Opens the filter screen with the filter levels as extras. A level with bit 7 set
            // becomes -1, and others are capped at 100. Example: 0x85 becomes -1, and 120 becomes
            // 100.
            Intent intent = new Intent(this, LIFAairLvXinActivity.class);
            if (letDevice.getAirCleaner() != null) {
                int lw_first = letDevice.getAirCleaner().getLvxin_first();
                int lw_hepa = letDevice.getAirCleaner().getLvxin_HEPA();
                int lw_huoxintan = letDevice.getAirCleaner().getLvxin_huoxintan();

                lw_first = ((lw_first & 0x80) >> 7 == 1) ? -1 : lw_first;
                lw_hepa = ((lw_hepa & 0x80) >> 7 == 1) ? -1 : lw_hepa;
                lw_huoxintan = ((lw_huoxintan & 0x80) >> 7 == 1) ? -1 : lw_huoxintan;

                intent.putExtra("lw_first", lw_first > 100 ? 100 : lw_first);
                intent.putExtra("lw_huoxintan", lw_huoxintan > 100 ? 100 : lw_huoxintan);
                intent.putExtra("lw_hepa", lw_hepa > 100 ? 100 : lw_hepa);
            } else if (letDevice.getFreshAirSystemInfo() != null) {
                int lvxin_intake = letDevice.getFreshAirSystemInfo().getLvxin_intake();
                int lvxin_exhaust = letDevice.getFreshAirSystemInfo().getLvxin_exhaust();
                int lvxin_indoor = letDevice.getFreshAirSystemInfo().getLvxin_indoor();
                int lvxin_3g = letDevice.getFreshAirSystemInfo().getLvxin_3g();

                lvxin_intake = ((lvxin_intake & 0x80) >> 7 == 1) ? -1 : lvxin_intake;
                lvxin_exhaust = ((lvxin_exhaust & 0x80) >> 7 == 1) ? -1 : lvxin_exhaust;
                lvxin_indoor = ((lvxin_indoor & 0x80) >> 7 == 1) ? -1 : lvxin_indoor;
                lvxin_3g = ((lvxin_3g & 0x80) >> 7 == 1) ? -1 : lvxin_3g;

                // Fresh-air filters reuse the purifier extra keys: intake goes to "lw_first",
                // exhaust to "lw_huoxintan", and the 3g filter to "lw_four".
                intent.putExtra("lw_first", lvxin_intake > 100 ? 100 : lvxin_intake);
                intent.putExtra("lw_huoxintan", lvxin_exhaust > 100 ? 100 : lvxin_exhaust);

                // The indoor filter is sent as "lw_hepa" only for fresh-air type 0x40.
                if (letDevice.getFreshAirSystemInfo() != null && letDevice.getFreshAirSystemInfo().getDevice_type() == 0x40) {
                    intent.putExtra("lw_hepa", lvxin_indoor > 100 ? 100 : lvxin_indoor);
                }
                intent.putExtra("lw_four", lvxin_3g > 100 ? 100 : lvxin_3g);
            }
            intent.putExtra("deviceInfo", letDevice);
            this.startActivity(intent);


        } else if (id == ViewIds.ll_button_kangjun) {
            // Mode buttons do nothing while the device is off. The antibacterial button sends 12
            // when it is selected and 11 when it is not, then flashes until the next repaint.
            if (!letDevice.isOpen()) {
                return;
            }
            refreshFromDevice = false;
            presenter.sendCommand(kangjunIcon.isSelected() ? 12 : 11, letDevice);
            kangjunIcon.startAnimation(flashAnimation());

        } else if (id == ViewIds.ll_button_auto_new) {
            if (!letDevice.isOpen()) {
                return;
            }
            refreshFromDevice = false;
            autoIcon.startAnimation(flashAnimation());
            if (!running) {
                switchIcon.startAnimation(flashAnimation());
                switchIcon.setSelected(true);
            }
            if (autoOn) {
                presenter.sendCommand(4, letDevice);
                autoIcon.setSelected(false);
            } else {
                presenter.sendCommand(3, letDevice);
                autoIcon.setSelected(true);
            }

        } else if (id == ViewIds.ll_button_moon_new) {
            if (!letDevice.isOpen()) {
                return;
            }
            refreshFromDevice = false;
            moonIcon.startAnimation(flashAnimation());
            if (!running) {
                switchIcon.startAnimation(flashAnimation());
                switchIcon.setSelected(true);
            }
            if (sleepOn) {
                presenter.sendCommand(5, letDevice);
                moonIcon.setSelected(false);
                backgroundLayout.setBackgroundResource(DrawableRes.background_bule);
            } else {
                presenter.sendCommand(6, letDevice);
                moonIcon.setSelected(true);
                backgroundLayout.setBackgroundResource(DrawableRes.night_dis_bg);
            }

        } else if (id == ViewIds.ll_button_strong_new) {
            if (!letDevice.isOpen()) {
                return;
            }
            refreshFromDevice = false;
            strongIcon.startAnimation(flashAnimation());
            if (!running) {
                switchIcon.startAnimation(flashAnimation());
                switchIcon.setSelected(true);
            }
            if (strongOn) {
                presenter.sendCommand(8, letDevice);
                strongIcon.setSelected(false);
            } else {
                presenter.sendCommand(7, letDevice);
                strongIcon.setSelected(true);
            }
        } else if (id == ViewIds.ll_button_switch_new) {
            refreshFromDevice = false;
            if (running) {
                cancel_Animation();
                switchIcon.startAnimation(flashAnimation());
                switchIcon.setSelected(false);
                if (autoOn) {
                    autoIcon.startAnimation(flashAnimation());
                    autoIcon.setSelected(false);
                }
                if (sleepOn) {
                    moonIcon.startAnimation(flashAnimation());
                    moonIcon.setSelected(false);
                }
                if (strongOn) {
                    strongIcon.startAnimation(flashAnimation());
                    strongIcon.setSelected(false);
                }
                presenter.sendCommand(1, letDevice);
            } else {
                switchIcon.startAnimation(flashAnimation());
                autoIcon.startAnimation(flashAnimation());
                switchIcon.setSelected(true);
                autoIcon.setSelected(true);
                presenter.sendCommand(2, letDevice);
            }
        } else if (id == ViewIds.tv_air_quality_control_new) {
            if (useShortLabel) {
                //收缩
                animateWidth(airQualityText, airQualityText.getWidth(), ByteUtils.dpToPx(this, 28.5f));
                useShortLabel = false;
            } else {
                //扩展
                animateWidth(airQualityText, airQualityText.getWidth(), ByteUtils.dpToPx(this, 150));
                useShortLabel = true;
            }
        }
    }

    /**
     * True while a popup settings write is pending; see the popup slider release handler and
     * refreshDevice.
     */
    public boolean superSettingDragging = false;
    /**
     * Builds a new fade-in of 500 ms that reverses and repeats forever. It is used as a "waiting"
     * blink on tapped icons and runs until refreshDevice or fillOpenState calls
     * setAnimation(null).
     */
    public final Animation flashAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels and returns 0 when the resource
     * id is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Open advanced-settings popup, or null when none is shown; reset by its dismiss listener.
     */
    public PopupWindow superSettingPopup;

    /**
     * Stops polling while the screen is not visible. The timer lives on the presenter and is
     * cleared so onResume can start a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();

        //取消定时器
        PurifierControlPresenter controller = presenter;
        Timer timer = controller.timer;
        if (timer != null) {
            timer.cancel();
            controller.timer = null;
        }
    }

    /**
     * Cancels any old timer first so polling never runs twice, then runs DeviceLookupTask for this
     * MAC at once and every 5000 ms after that.
     */
    @Override
    public void onResume() {
        super.onResume();
        PurifierControlPresenter controller = presenter;
        String mac = letDevice.getMac();
        Timer timer = controller.timer;
        if (timer != null) {
            timer.cancel();
            controller.timer = null;
        }
        //每5秒查询一次设备状态
        controller.timer = new Timer();
        controller.timer.schedule(new DeviceLookupTask(controller, mac), 0L, 5000L);
    }

    /**
     * Handles the work-mode, sterilizing and antibacterial text buttons and the central value. It
     * sends one command code per button and shows a toast with the command name. The purifier
     * antibacterial buttons reuse codes 11 and 12, the same codes as the work-mode buttons.
     */
    public class ModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.tv_jiaodian_value_content_new) {
                countSecretClick(LIFAairControlActivity.this);
                return;
            }
            //以上是进行连续的点击解锁
            String commandLabel = "";
            int i = 0;

            int id = v.getId();
            if (id == ViewIds.tv_work_in) {
                commandLabel = "内循环";
                i = 11;
            } else if (id == ViewIds.tv_work_out) {
                commandLabel = "外循环";
                i = 12;
            } else if (id == ViewIds.tv_work_single) {
                commandLabel = "独立循环";
                i = 13;
            } else if (id == ViewIds.tv_shajun) {
                commandLabel = "开启杀菌";
                i = 14;
            } else if (id == ViewIds.tv_shajun_off) {
                commandLabel = "关闭杀菌";
                i = 15;
            } else if (id == ViewIds.tv_kj_off) {
                commandLabel = "防抗菌关";
                i = 12;
            } else if (id == ViewIds.tv_kj_on) {
                commandLabel = "防抗菌开";
                i = 11;
            }


            presenter.sendCommand(i, letDevice);
            Toast.makeText(LIFAairControlActivity.this, "发送命令:" + commandLabel, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns -1 when bit 7 of the level is set and the level itself otherwise. Example: 0x85
     * gives -1, and 0x45 gives 69.
     */
    public final int normalizeLvxin(int lv) {
        return (lv & 0x80) >> 7 == 1 ? -1 : lv;
    }

}

/*
 * Shows the user's devices in a pull-to-refresh list and sends each tap either to a password or
 * rename dialog or to the control screen. onCreateView builds the views and hands the adapter to
 * the presenter. It then starts a first refresh and registers a receiver that updates the shared
 * BaseAplication.networkAvailable flag, which refreshData reads to choose an online load on a
 * background thread or an offline load. The presenter reports back through onDevicesChanged, and a
 * six-second timer also posts StopRefreshTask. Lifecycle and visibility changes pause or resume
 * the presenter. Adding a device needs location permission first, then opens the Wi-Fi
 * configuration screen, and an OK result from it refreshes the list.
 */
package com.aldatix.lifaair.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.humidifier.view.RvLinearLayoutManager;
import com.aldatix.lifaair.LIFAairConfigureWifi;
import com.aldatix.lifaair.LIFAairControlActivity;
import com.aldatix.lifaair.R;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.CommonDialog;
import unnamed.DeviceListAdapter;
import unnamed.DeviceListPresenter;
import unnamed.DisplayUtils;
import unnamed.PermissionUtils;
import unnamed.RefreshLayout;
import unnamed.SpaceItemDecoration;
import unnamed.StopRefreshTask;
import unnamed.StringUtils;

/**
 * Registered under this ARouter path so other modules can get the fragment by path string. Also
 * acts as the click target for the add button, the presenter's callback and the adapter's item
 * listener.
 */
@Route(path = "/lifaair/LifaairFragment")
public class LifaairFragment extends BaseFragment implements View.OnClickListener,
        DeviceListPresenter.DevicePresenterCallback, DeviceListAdapter.ItemClickListener {

    public RefreshLayout refreshLayout;
    public TextView titleView;
    public DeviceListPresenter presenter;
    public ImageView addButton;
    public RecyclerView deviceRecycler;
    public DeviceListAdapter adapter;

    /**
     * Set only by showAddDeviceTip; kept in a field so the popup object stays referenced after
     * that method returns.
     */
    public PopupWindow tipPopup;

    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroyView; the null
     * check there covers a view that was never created.
     */
    public NetworkConnectChangedReceiver networkReceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 is the request code used whenever LIFAairConfigureWifi is started from this
        // fragment. Only RESULT_OK triggers a refresh, so a cancelled setup leaves the list as it
        // is.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {//添加设备
            if (resultCode == Activity.RESULT_OK) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the add button is handled. Without location permission the request goes out with
        // code 3, and the configuration screen is opened later from onRequestPermissionsResult
        // instead of here.
        if (id == R.id.add_device_iv) {
            if (!PermissionUtils.hasLocationPermission(getContext())) {
                requestPermissions(PermissionUtils.LOCATION_PERMISSIONS, 3);
            } else {
                startActivityForResult(new Intent(getActivity(), LIFAairConfigureWifi.class), 999);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_list, container, false);

        //设置刷新控件，下拉刷新监听
        refreshLayout = (RefreshLayout) findView(R.id.refresh_view);
        // The pull gesture calls refreshData with this layout; autoRefresh further down goes
        // through the same path.
        refreshLayout.setOnRefreshListener(this::refreshData);
        titleView = rootView.findViewById(R.id.title_name_tv);
        titleView.setText(R.string.my_device);
        deviceRecycler = (RecyclerView) findView(R.id.device_plv);
        RvLinearLayoutManager layoutManager = new RvLinearLayoutManager(getActivity());
        deviceRecycler.setLayoutManager(layoutManager);
        deviceRecycler.addItemDecoration(new SpaceItemDecoration(20, 20, 20, 20));
        // Starts with null data. This same adapter instance goes to the presenter, and onItemClick
        // later reads devices from it by position.
        adapter = new DeviceListAdapter(null, getActivity(), this);
        deviceRecycler.setAdapter(adapter);
        presenter = new DeviceListPresenter(getActivity(), this, adapter);

        addButton = rootView.findViewById(R.id.add_device_iv);
        ImageView addButton = (ImageView) findView(R.id.add_device_iv);


        findView(R.id.add_device_iv).setOnClickListener(this);


        //进入后刷新界面数据
        refreshLayout.autoRefresh();
        // 第一次进入提示   添加新设备
        boolean isFirst = AppUtils.getBoolean("first_enter_state", true);
        if (isFirst && DisplayUtils.isNetworkSupported() && getActivity() != null) {
            // Posted to the button's queue so the popup is shown after the current layout pass,
            // once the anchor view can be used by showAsDropDown.
            addButton.post(() -> showAddDeviceTip(getActivity()));
        }
        networkReceiver = new NetworkConnectChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered on the activity rather than the fragment, so unregisterReceiver must be
        // called on the same activity, which onDestroyView does.
        getActivity().registerReceiver(networkReceiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives until the fragment is destroyed, not just its view, because
        // onHiddenChanged, onPause and onResume keep calling it between those points.
        presenter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide/show don't get onPause/onResume, so the presenter is paused
        // and resumed from here as well.
        if (hidden) {
            presenter.pause();
        } else {
            presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {//定位权限 requestcode
            // An empty result means the request was interrupted; nothing is opened and no tip is
            // shown.
            if (grantResults.length == 0) {
                return;
            }
            // Either of the first two results being granted is enough to open the same screen
            // onClick would have opened.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getActivity(), LIFAairConfigureWifi.class), 999);
            } else {
                showTipDialog(getActivity(),
                        getResources().getString(R.string.locate_no_permission_title),
                        getResources().getString(R.string.locate_no_permission_content));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //设备列表更新后回调
    @Override
    public void onDevicesChanged() {
        // Redraws the whole list, then stops the spinner that refreshData or autoRefresh started.
        adapter.notifyDataSetChanged();
        refreshLayout.stopRefresh();
    }

    @Override
    public void onItemClick(View v) {
        // The position comes from the view's tag, so the adapter must tag each item view with its
        // integer index, or the cast fails.
        int position = (int) v.getTag();
        LetDevice device = adapter.getDevices().get(position);
        // Checks run in order: a failed request shows a toast; state 7 is ignored; state 3 asks
        // for the password; only states 0, 1, 2, 4, 5, 8 and 9 go on. For example, a state-6
        // device returns silently here.
        if (!device.isRequestSuccess()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        if (device.getState() == 7) {
            return;
        }
        if (device.getState() == 3) {//先输入密码
            showOperateDialog(device, "Password");
            return;
        }
        if (!(device.getState() == 0 || device.getState() == 1 || device.getState() == 2 || device.getState() == 4 || device.getState() == 5 || device.getState() == 8 || device.getState() == 9)) {
            return;
        }
        // Even an allowed state opens the control page only when the device carries air-cleaner or
        // fresh-air data.
        if (device.getAirCleaner() != null || device.getFreshAirSystemInfo() != null) {
            openControlPage(device);
        }
    }

    //长按屏幕设备弹出窗，可重命名  取消连接
    @Override
    public void onItemLongClick(View v) {
        int position = (int) v.getTag();
        LetDevice device = adapter.getDevices().get(position);
        // Builds a dialog titled with the device name. Rename is offered only when getLocal() is 0
        // and isLian() is true, while the disconnect button is always added.
        CommonDialog.ButtonColor style = CommonDialog.ButtonColor.Blue;
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setup();
        String pwString = device.getName();
        dialog.showTitle = true;
        dialog.titleView.setVisibility(View.VISIBLE);
        dialog.titleView.setText(pwString);
        // The back key can't close the dialog, but a touch outside it still can.
        dialog.innerDialog.setCancelable(false);
        dialog.innerDialog.setCanceledOnTouchOutside(true);
        if (device.getLocal() == 0 && device.isLian()) {
            dialog.addButton(getResources().getString(R.string.str_rename), style, which ->
                    showOperateDialog(device, "ModifyName"));
        }
        dialog.addButton(getResources().getString(R.string.str_cancle_con), style, which ->
                presenter.disconnectDevice(device));
        dialog.show();
    }


    //调用控制界面
    public final void openControlPage(LetDevice device) {
        Intent intent = new Intent(getActivity(), LIFAairControlActivity.class);
        intent.putExtra("name", device.getName());
        // The whole device goes in as an extra, so LetDevice must be Serializable or Parcelable
        // for this putExtra overload.
        intent.putExtra("deviceInfo", device);
        startActivity(intent);
    }

    //刷新列表
    public void refreshData(RefreshLayout refreshLayout) {
        // The online path runs on a new thread; the offline path runs on the caller's thread,
        // which is the UI thread for pull-to-refresh.
        if (BaseAplication.networkAvailable) {
            new Thread(presenter::refreshOnline).start();
        } else {
            presenter.refreshOffline();
        }
        // Fallback timer: after 6000 ms StopRefreshTask is posted to the UI thread, whether or not
        // the presenter has called back. An interrupt is only logged and the task is still posted.
        new Thread(() -> {
            try {
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The fragment may have been detached during the six-second wait, and then there is no
            // activity to post to.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new StopRefreshTask(this));
        }).start();

    }


    public final void showOperateDialog(LetDevice device, String operateType) {
        final Dialog dialog = new Dialog(getActivity(), R.style.alert_dialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_operate_device);
        TextView titleTextView = (TextView) window.findViewById(R.id.tv_dialog_device);
        final EditText editText = (EditText) window.findViewById(R.id.edit_dialog_pw);
        // Any operateType other than "ModifyName" is treated as the password case.
        if (operateType.equals("ModifyName")) {
            editText.setHint(getResources().getString(R.string.str_dialog_hint));//修改名称
            titleTextView.setText(device.getName());
        } else {
            titleTextView.setText(StringUtils.newBuilder(getResources().getString(R.string.access_device_title)).append(device.getName()).toString());
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置输入类型
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//转换为密码输入类型
            final SpannableString spannableString = new SpannableString(getResources().getString(R.string.access_device_hint));
            // The second argument makes 12 a dip size, so the hint scales with screen density.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置提示文字大小
            editText.setHint(new SpannedString(spannableString));
        }
        View Qx_ln = window.findViewById(R.id.ll_dialog_qx);
        View Qr_ln = window.findViewById(R.id.ll_dialog_qr);
        final TextView tv_ok = (TextView) window.findViewById(R.id.tv_dialog_qr);
        //为输入框添加监听，未输入文字时确定按钮变成灰色，输入文字后变成蓝色
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 0) {
                    tv_ok.setTextColor(Color.parseColor("#999999"));
                } else {
                    tv_ok.setTextColor(Color.parseColor("#238AC0"));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 0) {
                    tv_ok.setTextColor(Color.parseColor("#999999"));
                } else {
                    tv_ok.setTextColor(Color.parseColor("#238AC0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    tv_ok.setTextColor(Color.parseColor("#999999"));
                } else {
                    tv_ok.setTextColor(Color.parseColor("#238AC0"));
                }
            }
        });

        //设置对话框展示时键盘自动打开
        dialog.setOnShowListener(dialogInterface -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });

        dialog.show();
        // The buttons are the layout's Qx_ln and Qr_ln containers rather than tv_ok itself, so
        // taps anywhere in those areas count.
        Qx_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Qr_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateType.equals("ModifyName")) {
                    String oldName = device.getName();
                    // A blank or whitespace-only name is rejected, but an accepted name is stored
                    // untrimmed; for example " Room " is saved with its spaces.
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        AppUtils.showToast(getActivity(), getString(R.string.input_new_name));
                        return;
                    }
                    String newName = editText.getText().toString();
                    device.setName(newName);//修改名称
                    // Writes only the named field to the presenter's store; the list isn't redrawn
                    // here.
                    presenter.deviceStore.update(device, "name");
                    dialog.dismiss();
                } else {
                    // The password comparison ignores case, so "AbC" matches a stored "abc". A
                    // mismatch only shows a toast and leaves the dialog open.
                    if (editText.getText().toString().equalsIgnoreCase(device.getStr_pw())) {//校验输入的密码
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        dialog.cancel();
                        // 点确定后修改设备状态为已连接
                        device.setLian(true);
                        presenter.deviceStore.update(device, "isLian");
                        if (device.getBle_state() == 1) {
                            if (!device.isOpen()) {
                                device.setState(2);//关机
                            } else {
                                device.setState(1);//在线
                            }
                        } else {
                            device.setState(5);//离线
                        }
                        presenter.deviceStore.update(device, "state");
                        adapter.notifyDataSetChanged();
                        openControlPage(device);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.str_connet_fail), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    //联网变化
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (netInfo != null) {
                    // A connected, available Wi-Fi network sets the flag true, and mobile data
                    // sets it false, so refreshData then takes the offline path. A network that is
                    // not connected leaves the flag unchanged.
                    if (NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            describeNetwork(netInfo.getType());
                            BaseAplication.networkAvailable = true;
                        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            describeNetwork(netInfo.getType());
                            BaseAplication.networkAvailable = false;
                        }
                    } else {
                        describeNetwork(netInfo.getType());
                    }
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // For Wi-Fi state broadcasts the flag simply follows whether the state is
                // CONNECTED.
                Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelable != null) {
                    NetworkInfo networkInfo = ((NetworkInfo) parcelable);
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    if (isConnected) {
                        BaseAplication.networkAvailable = true;
                    } else {
                        BaseAplication.networkAvailable = false;
                    }
                }
            }
        }
    }

    /**
     * Returns a label for the mobile or Wi-Fi type, and an empty string for any other type.
     */
    private String describeNetwork(int NetState) {
        String temp = "";
        if (NetState == ConnectivityManager.TYPE_MOBILE) {
            temp = "3G网络数据";
        } else if (NetState == ConnectivityManager.TYPE_WIFI) {
            temp = "WIFI网络";
        }
        return temp;
    }

    //添加设备提示
    public void showAddDeviceTip(Context context) {
        // The posted call can run after the fragment is detached, so it stops when there is no
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The flag is cleared before the popup is built, so the tip is attempted once even if
        // showing it fails.
        AppUtils.putBoolean("first_enter_state", false);
        ViewGroup.LayoutParams cp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setLayoutParams(cp);
        textView.setBackgroundResource(R.drawable.add_device_tip_bg);
        textView.setTextColor(getResources().getColor(R.color.gray_1a1a));
        textView.setText(R.string.str_tishi_add);
        textView.setPadding(AppUtils.dp2px(context, 5.0F), AppUtils.dp2px(context, 10.0F), AppUtils.dp2px(context, 5.0F), 0);
        textView.setGravity(Gravity.CENTER);
        tipPopup = new PopupWindow(context);
        // Sets an empty ColorDrawable, which is transparent by default, so only the TextView's own
        // background is visible.
        tipPopup.setBackgroundDrawable(new ColorDrawable());
        tipPopup.setContentView(textView);
        tipPopup.setWidth(AppUtils.dp2px(context, 200.0F));
        tipPopup.setHeight(AppUtils.dp2px(context, 79.0F));
        // Not focusable, so the popup doesn't take key input from the screen beneath it, but it
        // can still be touched.
        tipPopup.setFocusable(false);
        tipPopup.setTouchable(true);
        // Drops below the add button, shifted 50 pixels to the left of the anchor's left edge.
        tipPopup.showAsDropDown(addButton, -50, 0);
    }

}

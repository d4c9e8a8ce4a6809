/*
 * Shows the signed-in user's subscribed devices in a pull-to-refresh list and loads each online
 * device's data points. syncDeviceList fetches the list, drops one product id, hands the rest to
 * the adapter and schedules staggered data point fetches on delayHandler; a 15-second timeout on
 * mainHandler collapses the refresh and stops the task. The add button opens a menu for AP network
 * setup (needs location permission) or QR scanning (needs camera); scan results either accept a
 * share invitation or subscribe a device over REST. EventBus subscriptions, registered in
 * onCreateView and dropped in onDestroy, deliver list and data point updates on the main thread;
 * data point updates pass through pendingEvents in arrival order. Activity results from setup,
 * scanning, the detail page and login feed back into the list.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.module.datapoint.XLinkGetDataPointTask;
import cn.aldevia.sdk.v5.module.http.XLinkSyncDeviceListTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.sdk.v5.module.share.XLinkHandleShareDeviceTask;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.eventbus_bean.DataPointUpdateEvent;
import com.aldatix.app_base.eventbus_bean.LoginUpdateListEvent;
import com.aldatix.app_base.eventbus_bean.UpdateListEvent;
import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.humidifier.QRActivity;
import com.aldatix.humidifier.aplink.ApSetActivity;
import com.aldatix.humidifier.bean.WechatAddDeviceBean;
import com.aldatix.humidifier.view.RvLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/humidifier/HumidifierFragment")
public class HumidifierFragment extends BaseFragment {
    /**
     * Request codes pick the branch in onActivityResult. Permission requests use the separate
     * literals 2 (camera) and 3 (location) in onRequestPermissionsResult.
     */
    private static final int REQUEST_SET_NET = 1;
    static final int REQUEST_RENAME_OR_RM_DEV = 2;
    private static final int REQUEST_QR_SCAN = 3;
    private static final int REQUEST_LOGIN = 4;

    public DeviceAdapter deviceAdapter;
    public RecyclerView deviceList;
    public RefreshLayout refreshView;
    public PopupWindow tipPopup;
    public LoadingDialog loadingDialog;
    /**
     * Stays true until a fetch with firstLoad completes; until then onUpdateListEvent schedules no
     * fetch, leaving first loading to syncDeviceList.
     */
    public boolean firstSync = true;
    /**
     * Carries only the sync timeout; delayHandler carries the staggered fetches and is the one
     * cleared in onDestroy.
     */
    public Handler mainHandler = new Handler();
    public List<DeviceBean> deviceItems = new ArrayList<>();
    public TextView titleView;
    public ImageView addDeviceButton;
    public Handler delayHandler = new Handler();
    // data point updates waiting until the adapter accepts them
    public LinkedBlockingQueue<DataPointUpdateEvent> pendingEvents = null;

    /**
     * Last sync result minus the excluded product, in server order; deviceItems wraps the same
     * devices for the adapter.
     */
    public List<XDevice> devices = new ArrayList<>();
    /**
     * Passed to the adapter, the login route and AP setup as set_net_type.
     */
    public int deviceType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_list, container, false);
        this.rootView = v;
        // Registration lasts until onDestroy, so a recreated view would register again; EventBus
        // throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingDialog = new LoadingDialog(getActivity());
        deviceList = (RecyclerView) v.findViewById(HumidifierViewIds.device_plv);
        refreshView = (RefreshLayout) v.findViewById(HumidifierViewIds.refresh_view);
        refreshView.setListener(new DeviceRefreshListener(this));
        refreshView.setAnimated(false);
        titleView = (TextView) v.findViewById(HumidifierViewIds.title_name_tv);
        addDeviceButton = (ImageView) v.findViewById(HumidifierViewIds.add_device_iv);
        titleView.setText(StringResourceIds.humidifier);
        // The flag is written false before the tip is built, so the tip appears at most once even
        // if showing it fails.
        boolean isFirstEnter = AppUtils.getBoolean("first_enter_state", true);
        if (isFirstEnter && ByteUtils.isTipEnabled()) {
            Context context = getActivity();
            AppUtils.putBoolean("first_enter_state", false);
            TextView popupTextView = new TextView(context);
            popupTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popupTextView.setBackgroundResource(DrawableIds.add_device_tip_bg);
            popupTextView.setTextColor(getResources().getColor(ColorRes.gray_1a1a));
            popupTextView.setText(StringResourceIds.str_tishi_add);
            int dp5 = AppUtils.dp2px(context, 5);
            popupTextView.setPadding(dp5, AppUtils.dp2px(context, 10), dp5, 0);
            popupTextView.setGravity(Gravity.CENTER);
            tipPopup = new PopupWindow(context);
            tipPopup.setBackgroundDrawable(new ColorDrawable());
            tipPopup.setContentView(popupTextView);
            tipPopup.setWidth(AppUtils.dp2px(context, 200));
            tipPopup.setHeight(AppUtils.dp2px(context, 79));
            // Not focusable, so keys and focus stay with the activity while the tip is up.
            tipPopup.setFocusable(false);
            tipPopup.setTouchable(true);
            // Posted to the button so the anchor is attached and measured before showAsDropDown
            // places the tip 50 px to its left.
            addDeviceButton.post(() -> tipPopup.showAsDropDown(addDeviceButton, -50, 0));
        }
        addDeviceButton.setOnClickListener((View view) -> {
            // Without a logged-in user the user is sent to login. A result of 1 for
            // REQUEST_LOGIN then refreshes and reopens this menu.
            if (BaseAplication.loggedIn) {
                showAddDeviceMenu();
            } else {
                BaseAplication.sdkVersionCode = 1;
                ARouter.getInstance()
                        .build("/app/LoginActivity")
                        .withInt("TO", 1)
                        .withInt("device_type", deviceType)
                        .navigation(getActivity(), REQUEST_LOGIN);
            }
        });
        deviceList.setLayoutManager(new RvLinearLayoutManager(getActivity()));
        deviceAdapter = new DeviceAdapter(getActivity(), deviceType);
        deviceList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new DeviceItemClickListener(this));
        pendingEvents = new LinkedBlockingQueue<>();
        return v;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new events; clearing delayHandler drops pending staggered
        // fetches, and the queue is emptied.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        delayHandler.removeCallbacksAndMessages(null);
        if (this.pendingEvents != null) {
            this.pendingEvents.clear();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground starts a new refresh.
        refreshView.startRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean vi = getUserVisibleHint();
        if(vi){
            // setUserVisibleHint can arrive before onCreateView, when refreshView is still null.
            if (refreshView != null) {
                refreshView.startRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatAddDeviceEvent(WechatAddDeviceBean wechatAddDeviceBean) {
        if (wechatAddDeviceBean == null) {
            return;
        } else {
            if (refreshView != null) {
                refreshView.startRefresh();
            }
            // Uses a fresh main-thread Handler, not delayHandler, so onDestroy does not cancel the
            // 800 ms menu post; showAddDeviceMenu checks for a missing activity.
            new Handler().postDelayed(()->showAddDeviceMenu(), 800);
        }
    }
    /**
     * Static helpers take the fragment explicitly; each popup closes on back or an outside touch.
     */
    public static void showDeviceMenu(HumidifierFragment humidifierFragment, XDevice xDevice) {
        new XPopup.Builder(humidifierFragment.getActivity())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new HumidifierConfirmDialog(humidifierFragment, humidifierFragment.getActivity(), xDevice)).show();
    }
    public static void startApSetting(HumidifierFragment humidifierFragment) {
        humidifierFragment.openApSetPage();
    }

    public static void showRenameDialog(HumidifierFragment humidifierFragment, XDevice xDevice) {
        final Activity context = humidifierFragment.getActivity();
        // Content is set on the dialog's window, so the views are looked up through that window.
        final Dialog changeNameDialog = new Dialog(context, R.style.alert_dialog);
        Window window = changeNameDialog.getWindow();
        window.setContentView(R.layout.dialog_edit_device_name);
        EditText nameEditText = (EditText) window.findViewById(HumidifierViewIds.new_name_et);
        TextView comfirmView = (TextView) window.findViewById(HumidifierViewIds.comfirm_tv);
        TextView cancelView = (TextView) window.findViewById(HumidifierViewIds.cancel_tv);
        cancelView.setOnClickListener(new RenameCancelListener(humidifierFragment, changeNameDialog));
        comfirmView.setOnClickListener(new RenameConfirmListener(humidifierFragment, nameEditText, xDevice, changeNameDialog));
        changeNameDialog.show();

    }

    public static void showDeleteDialog(HumidifierFragment humidifierFragment, XDevice xDevice) {
        CommonPopupView commonPopupView = new CommonPopupView(humidifierFragment.getActivity(),
                humidifierFragment.getString(StringResourceIds.delete_device),
                humidifierFragment.getString(StringResourceIds.delete_device_tip));
        // Removal runs only through DeviceRemoveListener, which holds the device to delete.
        commonPopupView.setOnItemClickListener(new DeviceRemoveListener(humidifierFragment, xDevice));

        new XPopup.Builder(humidifierFragment.getActivity())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(commonPopupView).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logVerbose("HumidifierFragment", "onActivityResult--> requestCode:" + requestCode + ",resultCode:" + resultCode);
        int deviceId;
        switch (requestCode) {
            case REQUEST_SET_NET:
                if (resultCode == Activity.RESULT_OK) {
                    syncDeviceList();
                }
                break;
            case REQUEST_QR_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    String qrResult = data.getStringExtra("result");
                    if (qrResult != null) {
                        try {
                            // Share invitations carry the invite code in the second
                            // colon-separated field, e.g. "SQR:abc" gives "abc"; a result without
                            // a colon throws ArrayIndexOutOfBoundsException, which the catch below
                            // absorbs.
                            if (qrResult.startsWith("SQR")){
                                String inviteCode = qrResult.split(":")[1];
                                XLinkSDK.startTask(XLinkHandleShareDeviceTask.newBuilder()
                                        .setAction(XLinkHandleShareDeviceTask.Action.ACCEPT)
                                        .setInviteCode(inviteCode)
                                        .setUid(AppUtils.getInt("id", -1))
                                        .setListener(new ShareAcceptListener(this))
                                        .build());
                            }else{
                                // Other results are treated as Base64; the decoded bytes, read
                                // with the default charset, become the subscribe request's qrCode.
                                // Invalid Base64 throws IllegalArgumentException, also caught. The
                                // user id comes from prefs key "id", defaulting to -1.
                                String key = new String(Base64.decode(qrResult.getBytes(), Base64.DEFAULT));
                                DeviceApi.QRCodeSubscribeRequest request = new DeviceApi.QRCodeSubscribeRequest();
                                request.qrCode = key;
                                XLinkRestful.getApplicationApi().qrCodeSubscribeDevice(AppUtils.getInt("id", -1), request).enqueue(new QRCodeSubscribeCallback(this));
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
                break;
            case REQUEST_RENAME_OR_RM_DEV:
                // The detail page answers 1 for rename and 2 for removal. device_id defaults to 0
                // when absent.
                if (resultCode == 1) {
                    String name = data.getStringExtra("new_name");
                    deviceId = data.getIntExtra("device_id", 0);
                    deviceAdapter.renameDevice(name, deviceId);
                } else if (resultCode == 2) {
                    deviceId = data.getIntExtra("device_id", 0);
                    deviceAdapter.removeDevice(deviceId);
                }
                break;
            case REQUEST_LOGIN:
                if (resultCode == 1) {
                    if (refreshView != null) {
                        refreshView.startRefresh();
                    }
                    new Handler().postDelayed(()->showAddDeviceMenu(), 800);

                }
                break;
        }
    }

    public void showAddDeviceMenu() {
        // The activity is gone once the fragment detaches, e.g. when an 800 ms delayed post fires
        // after leaving; nothing is shown then.
        if (getActivity() == null) {
            return;
        } else {
            AddDeviceDialog blePopupView = new AddDeviceDialog(getActivity(), true);
            blePopupView.setOnItemClickListener(new AddDeviceDialog.OnItemClickListener() {
                @Override
                public void onApConfigClick() {
                    if (PermissionUtils.hasLocationPermissions(HumidifierFragment.this.getContext())) {
                        startApSetting(HumidifierFragment.this);
                    } else {
                        // Location permission answers arrive under code 3, where granting opens
                        // the AP page.
                        HumidifierFragment.this.requestPermissions(PermissionUtils.LOCATION_PERMISSIONS, 3);
                    }
                }

                @Override
                public void onScanClick() {
                    if (PermissionUtils.hasCameraPermission(HumidifierFragment.this.getActivity())) {
                        Intent intent = new Intent(HumidifierFragment.this.getActivity(), QRActivity.class);
                        // The scanner gets the same fixed device_id extra as the retry after a
                        // camera grant.
                        intent.putExtra("device_id", "160042bbaf3603e9160042bbaf361201");
                        HumidifierFragment.this.startActivityForResult(intent, REQUEST_QR_SCAN);
                    } else {
                        HumidifierFragment.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                    }
                }
            });
            blePopupView.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUpdateListEvent(LoginUpdateListEvent updateListEvent) {
        if (updateListEvent == null) {
            return;
        } else {
            // A login update syncs directly, without starting the refresh animation.
            syncDeviceList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateListEvent(UpdateListEvent updateListEvent) {
        // a subscription change comes without a device: nothing to rebind
        if (updateListEvent == null || updateListEvent.getxDevice() == null) {
            return;
        }
        XDevice xDevice = updateListEvent.getxDevice();
        // The returned position sets the stagger: a connected device at position 3 is fetched
        // after 500 + 300 = 800 ms, with firstLoad false so firstSync is left alone.
        int position = deviceAdapter.refreshDevice(xDevice);
        if (updateListEvent.getState() == XDevice.State.CONNECTED && !this.firstSync) {
            delayHandler.postDelayed(() -> retryFetchDataPoints(xDevice, position, false), 500 + (position * 100));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataPointUpdateEvent(DataPointUpdateEvent dataPointUpdateEvent) {
        // Updates arriving while the list is being rebuilt by a refresh are dropped, not queued.
        if (dataPointUpdateEvent == null || refreshView.getState() == RefreshState.Refreshing) {
            return;
        } else {
            // Everything runs on the main thread, so a non-empty queue means a flush is already
            // running further up the stack; the event is only appended and that flush reaches it.
            if (this.pendingEvents.isEmpty()) {
                this.pendingEvents.offer(dataPointUpdateEvent);
                flushPendingEvents();
            } else {
                this.pendingEvents.offer(dataPointUpdateEvent);
            }
        }
    }

    /**
     * Applies queued events from the head, in arrival order. Recursion depth equals the number of
     * events in the queue.
     */
    public void flushPendingEvents() {
        if (!this.pendingEvents.isEmpty()) {
            // The head is polled only after updateDataPoints returns, so the queue stays non-empty
            // during the update and any event it triggers is appended instead of starting a second
            // flush.
            DataPointUpdateEvent dataPointUpdateEvent = this.pendingEvents.peek();
            // an event of a device not in this list (the other product's) is dropped too
            this.deviceAdapter.updateDataPoints(dataPointUpdateEvent.getMac(), dataPointUpdateEvent.getPoints());
            this.pendingEvents.poll();
            flushPendingEvents();
        }
    }


    public final void openApSetPage() {
        Intent intent = new Intent(getActivity(), ApSetActivity.class);
        intent.putExtra("set_net_type", deviceType);
        // A RESULT_OK answer triggers syncDeviceList.
        startActivityForResult(intent, REQUEST_SET_NET);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (PermissionUtils.allGranted(grantResults)) {
                    Intent intent = new Intent(HumidifierFragment.this.getActivity(), QRActivity.class);
                    intent.putExtra("device_id", "160042bbaf3603e9160042bbaf361201");
                    HumidifierFragment.this.startActivityForResult(intent, REQUEST_QR_SCAN);
                } else {
                    PermissionUtils.hasCameraPermission(HumidifierFragment.this.getActivity());
                }
                break;
            case 3:
                // && binds tighter than ||, so the tip shows only for an empty result or when both
                // of the first two permissions are denied; [GRANTED, DENIED] still opens the AP
                // page.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    showTipDialog(HumidifierFragment.this.getActivity(), getResources().getString(StringResourceIds.locate_no_permission_title),
                            getResources().getString(StringResourceIds.locate_no_permission_content));
                } else {
                    openApSetPage();
                }
                break;
        }
    }

    public void syncDeviceList() {
        if (!BaseAplication.loggedIn) {
            // Without a logged-in user the list is emptied and nothing is requested.
            refreshView.collapse();
            deviceAdapter.clearDevices();
            return;
        }
        // The task does not connect locally; the listener callbacks run the list rebuild.
        XLinkSyncDeviceListTask syncDeviceListTask = XLinkSyncDeviceListTask.newBuilder()
                .setConnectLocal(false)
                .setListener(new XLinkTaskListener<List<XDevice>>() {
                    @Override
                    public void onStart() {
                        AppUtils.logDebug("HumidifierFragment", "开始获取订阅的设备：");
                    }

                    @Override
                    public void onComplete(List<XDevice> xDevices) {
                        // Both lists are rebuilt from scratch on each completion, so duplicates
                        // from earlier syncs cannot pile up.
                        deviceItems.clear();
                        devices.clear();
                        Iterator<XDevice> it = xDevices.iterator();
                        while(it.hasNext()) {
                            XDevice xDevice = it.next();
                            // Devices of this product id never reach the adapter or the data point
                            // fetches.
                            if (xDevice.getProductId().equals("160042bf2c3303e9160042bf2c33fc01")) {
                                continue;
                            }
                            devices.add(xDevice);
                        }


                        if (devices.size() != 0) {
                            for (int index = 0; index < devices.size(); index++) {
                                XDevice xDevice = devices.get(index);
                                AppUtils.logDebug("HumidifierFragment", "设备mac：" + xDevice.getMacAddress() + " xDevice.isOnline(): " + xDevice.isOnline() + "  xDevice.getConnectionState(): " + xDevice.getConnectionState());
                                DeviceBean deviceBean = new DeviceBean();
                                deviceBean.device = xDevice;
                                deviceBean.coreDevice = null;
                                deviceItems.add(deviceBean);
                                // The adapter receives the list once, at the last index, after
                                // every bean is built; the refresh collapses at the same moment.
                                if (index == devices.size() - 1) {
                                    refreshView.collapse();
                                    deviceAdapter.setDevices(deviceItems);
                                    deviceAdapter.notifyDataSetChanged();
                                }
                            }
                            // Only online devices are fetched, staggered by their index in
                            // devices: index 0 waits 500 ms, index 4 waits 900 ms. firstLoad is
                            // true, so the first completion clears firstSync.
                            for (int index = 0; index < devices.size(); index++) {
                                XDevice xDevice = devices.get(index);
                                if (xDevice.isOnline()) {
                                    int position = index;
                                    delayHandler.postDelayed(() -> retryFetchDataPoints(xDevice, position, true), 500 + (index * 100));
                                }
                            }
                        } else {
                            // An empty result clears the adapter's own list in place instead of
                            // handing it a new one.
                            List<DeviceBean> items = deviceAdapter.devices;
                            if (items != null) {
                                items.clear();
                            }
                            deviceAdapter.notifyDataSetChanged();
                            refreshView.collapse();
                        }

                    }


                    @Override
                    public void onError(XLinkCoreException e) {
                        // Errors are only logged; the refresh stays open until the 15-second
                        // timeout collapses it.
                        AppUtils.logDebug("HumidifierFragment", "获取订阅的设备错误：" + e.toString());
                    }

                })
                .build();
        XLinkSDK.startTask(syncDeviceListTask);
        // Posted on every sync whether or not the task finishes, so 15 s later the refresh is
        // collapsed and the task stopped in any case.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.collapse();
                XLinkSDK.stopTask(syncDeviceListTask);
            }
        }, 15000);
    }

    public final void fetchDataPoints(XDevice xDevice, int index, boolean firstLoad) {
        XLinkGetDataPointTask dataPointTask = XLinkGetDataPointTask.newBuilder()
                .setXDevice(xDevice)
                .setListener(new XLinkTaskListener<List<XLinkDataPoint>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(List<XLinkDataPoint> dataPoints) {
                        // Both branches update the adapter row found by MAC address; only a first
                        // load ends the firstSync phase.
                        if (firstLoad) {
                            deviceAdapter.updateDataPoints(xDevice.getMacAddress(), dataPoints);
                            firstSync = false;
                        } else {
                            deviceAdapter.updateDataPoints(xDevice.getMacAddress(), dataPoints);
                        }
                    }

                    @Override
                    public void onError(XLinkCoreException e) {
                        // Each error posts another attempt after the same stagger, always with
                        // firstLoad true, and no attempt count is kept.
                        delayHandler.postDelayed(() -> retryFetchDataPoints(xDevice, index, true), 500 + index * 100);
                    }
                })
                .build();
        XLinkSDK.startTask(dataPointTask);
    }

    public void retryFetchDataPoints(XDevice xDevice, int index, boolean firstLoad) {
        fetchDataPoints(xDevice, index, firstLoad);
    }


}

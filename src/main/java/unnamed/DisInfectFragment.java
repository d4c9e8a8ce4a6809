/*
 * Lists the logged-in user's subscribed devices, minus one filtered product, and lets the user add
 * devices by AP configuration or QR scan. syncSubscribedDevices rebuilds itemList and the adapter
 * from the SDK's device list, then schedules one data-point fetch per online device, spaced 100 ms
 * apart after a 500 ms start. EventBus handlers on the main thread keep rows current: data-point
 * events are applied in order through pendingEvents, and connection changes rebind a device and
 * refetch its points. Activity results (requests 1, 2, 3, 5) and permission results (2 camera, 3
 * location) lead back into the add flow or a resync.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import androidx.fragment.app.FragmentActivity;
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
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this path so ARouter can create the fragment by name.
 */
@Route(path = "/humidifier/DisInfectFragment")
public class DisInfectFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public DeviceAdapter adapter;
    public RefreshLayout refreshView;
    public LoadingDialog progressHelper;
    public ImageView addDeviceView;
    public TextView titleView;
    /**
     * Stays true until the first fetch with initDp true completes; until then onUpdateListEvent
     * does not refetch points on reconnect.
     */
    public boolean initialLoad = true;
    /**
     * Rows for the adapter, rebuilt on each successful sync; every DeviceBean starts with null
     * data points until its fetch returns.
     */
    public List<DeviceBean> itemList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment; it carries the staggered
     * fetches, and onDestroy clears it.
     */
    public Handler handler = new Handler();
    /**
     * Null until onCreateView creates it; holds data-point events not yet applied.
     */
    public LinkedBlockingQueue<DataPointUpdateEvent> pendingEvents = null;
    /**
     * SDK devices left after the product filter, in result order; a device's index here sets its
     * fetch delay.
     */
    public List<XDevice> devices = new ArrayList<>();
    //设备类型 将被传递
    public int deviceType = 2;
    /**
     * The first-run hint under the add button; only created on that run.
     */
    public PopupWindow tipPopup;

    /**
     * Shows a ConfirmDialog for device in an XPopup that closes on back press or a touch outside.
     */
    public static void showDeviceMenu(DisInfectFragment fragment, XDevice device) {
        new XPopup.Builder(fragment.getActivity())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new ConfirmDialog(fragment, fragment.getActivity(), device))
                .show();
    }

    /**
     * Builds the rename dialog from its layout; confirm hands the name field, device and dialog to
     * RenameConfirmListener, cancel hands the dialog to RenameCancelListener.
     */
    public static void showRenameDialog(DisInfectFragment fragment, XDevice device) {
        Dialog dialog = new Dialog(fragment.getActivity(), R.style.alert_dialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_edit_device_name);
        EditText nameEdit = (EditText) window.findViewById(R.id.new_name_et);
        TextView confirmView = (TextView) window.findViewById(R.id.comfirm_tv);
        ((TextView) window.findViewById(R.id.cancel_tv)).setOnClickListener(new RenameCancelListener(fragment, dialog));
        confirmView.setOnClickListener(new RenameConfirmListener(fragment, nameEdit, device, dialog));
        dialog.show();
    }

    /**
     * Asks for delete confirmation in a CommonPopupView whose click listener gets the device.
     */
    public static void showDeleteDialog(DisInfectFragment fragment, XDevice device) {
        CommonPopupView popupView = new CommonPopupView(fragment.getActivity(),
                fragment.getString(R.string.delete_device),
                fragment.getString(R.string.delete_device_tip));
        popupView.setOnItemClickListener(new DeleteConfirmListener(fragment, device));
        new XPopup.Builder(fragment.getActivity())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(popupView)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on each view creation: inflates the layout, joins EventBus, wires the refresh layout
     * and add button, builds the adapter and creates pendingEvents last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_list, container, false);
        //注册事件接受
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // Checked first because EventBus throws when an already registered subscriber registers
        // again, which a recreated view would otherwise do.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }
        progressHelper = new LoadingDialog(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.device_plv);
        refreshView = (RefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new RefreshListener(this));
        refreshView.setRefreshEnabled(false);

        titleView = (TextView) rootView.findViewById(R.id.title_name_tv);
        addDeviceView = (ImageView) rootView.findViewById(R.id.add_device_iv);
        titleView.setText(R.string.disinfect);
        // The stored flag is cleared before the popup is built, so the hint shows on one view
        // creation only, and only while ByteUtils.isAvailable() holds.
        if (AppUtils.getBoolean("first_enter_state", true) && ByteUtils.isAvailable()) {
            FragmentActivity act = getActivity();
            AppUtils.putBoolean("first_enter_state", false);
            TextView contentView = new TextView(act);
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(layoutParams);
            contentView.setBackgroundResource(R.drawable.add_device_tip_bg);
            contentView.setTextColor(getResources().getColor(R.color.gray_1a1a));
            contentView.setText(R.string.str_tishi_add);
            // Sizes are given in dp and converted to pixels for the current screen.
            contentView.setPadding(AppUtils.dp2px(act, 5.0F), AppUtils.dp2px(act, 10.0F), AppUtils.dp2px(act, 5.0F), 0);
            contentView.setGravity(Gravity.CENTER);
            tipPopup = new PopupWindow(act);
            tipPopup.setBackgroundDrawable(new ColorDrawable());
            tipPopup.setContentView(contentView);
            tipPopup.setWidth(AppUtils.dp2px(act, 200.0F));
            tipPopup.setHeight(AppUtils.dp2px(act, 79.0F));
            tipPopup.setFocusable(false);
            tipPopup.setTouchable(true);
            // Posted so the popup is anchored after the button is laid out; the x offset of -50 px
            // shifts it left of the button's left edge.
            addDeviceView.post(() -> tipPopup.showAsDropDown(addDeviceView, -50, 0));
        }
        addDeviceView.setOnClickListener((v -> {
            // Without a logged-in user the user is sent to login first. Request code 5 brings
            // them back to onActivityResult, which then opens the add dialog.
            if (BaseAplication.loggedIn) {
                showAddDeviceDialog();
            } else {
                BaseAplication.sdkVersionCode = 1;
                ARouter.getInstance().build("/app/LoginActivity")
                        .withInt("TO", 1)
                        .withInt("device_type", deviceType)
                        .navigation(getActivity(), 5);
            }
        }));


        recyclerView.setLayoutManager(new RvLinearLayoutManager(getActivity()));
        adapter = new DeviceAdapter(getActivity(), deviceType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener(this));
        pendingEvents = new LinkedBlockingQueue<>();
        return rootView;
    }

    /**
     * Each branch acts only on its own result code: RESULT_OK for requests 1 and 3, 1 or 2 for
     * request 2, and 1 for request 5; anything else is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logVerbose("DisInfectFragment", "onActivityResult--> requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == 1) {  //from AP config
            if (resultCode == Activity.RESULT_OK) {
                syncSubscribedDevices();
            }
        } else if (requestCode == 3) {  //from qr
            if (resultCode == Activity.RESULT_OK) {
                String qrcode = data.getStringExtra("result");
                if (qrcode != null) {
                    try {
                        // An SQR code is a share invite: the text after the first colon is the
                        // invite code, so SQR:abc:x gives abc; with no colon, index 1 is out of
                        // range and the catch below takes it.
                        if (qrcode.startsWith("SQR")) {
                            String code = qrcode.split(":")[1];

                            XLinkSDK.startTask(XLinkHandleShareDeviceTask.newBuilder()
                                    .setAction(XLinkHandleShareDeviceTask.Action.ACCEPT)
                                    .setInviteCode(code)
                                    .setUid(AppUtils.getInt("id", -1))
                                    .setListener(new ProvisionTaskListener(DisInfectFragment.this)).build());
                        } else {
                            // Any other code is Base64-decoded into a string with the platform
                            // default charset and sent as a QR subscription for the stored user;
                            // text that is not valid Base64 throws IllegalArgumentException.
                            String code = new String(Base64.decode(qrcode.getBytes(), Base64.DEFAULT));
                            DeviceApi.QRCodeSubscribeRequest qrCodeSubscribeRequest = new DeviceApi.QRCodeSubscribeRequest();
                            qrCodeSubscribeRequest.qrCode = code;
                            XLinkRestful.getApplicationApi().qrCodeSubscribeDevice(AppUtils.getInt("id", -1), qrCodeSubscribeRequest)
                                    .enqueue(new QrSubscribeCallback(DisInfectFragment.this));
                        }

                    } catch (Exception e) {
                        // Exceptions are swallowed here, so a bad code leaves the screen unchanged
                        // and nothing is shown.
                        e.getMessage();
                    }
                }
            }
        } else if (requestCode == 2) { // rename or delete device
            if (resultCode == 1) {
                String alias = data.getStringExtra("new_name");
                // The device id defaults to 0.
                int deviceId = data.getIntExtra("device_id", 0);
                adapter.renameDevice(alias, deviceId);
            } else if (resultCode == 2) {
                int deviceId = data.getIntExtra("device_id", 0);
                adapter.removeDevice(deviceId);
            }
        } else if (requestCode == 5) {  // from login
            if (resultCode == 1) {
                if (refreshView != null) {
                    refreshView.autoRefresh();
                }
                // The add dialog opens 800 ms after the refresh starts; showAddDeviceDialog
                // returns if the fragment has no activity by then.
                new Handler().postDelayed(() -> {
                    showAddDeviceDialog();
                }, 800);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataPointUpdateEvent(DataPointUpdateEvent dataPointUpdateEvent) {
        // Events are dropped while the list is being rebuilt by a refresh.
        if (dataPointUpdateEvent == null || refreshView.getState() == RefreshState.Refreshing) {
            return;
        }
        // With an empty queue the event is applied now; otherwise it is only queued behind the
        // events already waiting.
        if (pendingEvents.isEmpty()) {
            pendingEvents.offer(dataPointUpdateEvent);
            processPendingEvents();
        } else {
            pendingEvents.offer(dataPointUpdateEvent);
        }
    }

    /**
     * Applies events from the head of the queue, in arrival order.
     */
    public void processPendingEvents() {
        if (!pendingEvents.isEmpty()) {
            // The head is peeked, applied and only then polled, so an event posted while
            // updateDataPoints runs sees a non-empty queue and is only queued, keeping arrival
            // order.
            DataPointUpdateEvent event = pendingEvents.peek();
            // an event of a device not in this list (the other product's) is dropped too
            adapter.updateDataPoints(event.getMac(), event.getPoints());
            pendingEvents.poll();
            // Each queued event adds one stack frame until the queue is empty.
            processPendingEvents(); // 处理下一个事件
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUpdateListEvent(LoginUpdateListEvent loginUpdateListEvent) {
        if (loginUpdateListEvent == null) {
            return;
        }
        syncSubscribedDevices();
    }

    //event from xlink uplist
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateListEvent(UpdateListEvent updateListEvent) {
        // a subscription change comes without a device: nothing to rebind
        if (updateListEvent == null || updateListEvent.getxDevice() == null) {
            return;
        }

        // The position refreshDevice returns doubles as the delay slot: position 3 waits 3 * 100 +
        // 500 = 800 ms.
        int adapterIterator = adapter.refreshDevice(updateListEvent.getxDevice());
        // A reconnect refetches points only after the first full fetch, and with initDp false so
        // the result goes through updateDataPoints.
        if (updateListEvent.getState() == XDevice.State.CONNECTED && !initialLoad) {
            XDevice xDevice = updateListEvent.getxDevice();

            handler.postDelayed(() -> {
                //延迟
                fetchDataPointsDelayed(xDevice, adapterIterator, false);
            }, adapterIterator * 100 + 500);
        }
    }

    /**
     * Unregisters from EventBus, then removes every callback queued on handler, so no staggered
     * fetch posted there runs later, and drops queued events.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
    }

    /**
     * Every resume starts a refresh of the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView.autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
        if (getUserVisibleHint()) {
            if (refreshView != null) {
                refreshView.autoRefresh();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatAddDeviceEvent(WechatAddDeviceBean wechatAddDeviceBean) {
        if (wechatAddDeviceBean == null) {
            return;
        }
        if (refreshView != null) {
            refreshView.autoRefresh();
        }
        new Handler().postDelayed(() -> {
            showAddDeviceDialog();
        }, 800);


    }

    /**
     * Without a login it ends the refresh and empties the adapter. Otherwise it asks the SDK for
     * the subscribed device list and, on completion, filters it into devices, fills itemList and
     * the adapter, and schedules the fetches.
     */
    public void syncSubscribedDevices() {
        if (!BaseAplication.loggedIn) {
            refreshView.finishRefresh();
            adapter.clearDevices();
            return;
        }
        XLinkSDK.startTask(XLinkSyncDeviceListTask.newBuilder()
                .setConnectLocal(false)
                .setListener(new XLinkTaskListener<List<XDevice>>() {
                    @Override
                    public void onStart() {
                        AppUtils.logDebug("DisInfectFragment", "开始获取订阅的设备：");
                    }

                    @Override
                    public void onComplete(List<XDevice> result) {
                        AppUtils.logDebug("DisInfectFragment", "订阅的设备：" + result.toString());
                        // Both lists are emptied first, so each completion rebuilds them from the
                        // latest result alone.
                        itemList.clear();
                        devices.clear();
                        //设备产物过滤
                        for (XDevice xdevice : result) {
                            // Devices of this product id are skipped; every other product is
                            // listed.
                            if (xdevice.getProductId().equals("160042bbaf3603e9160042bbaf361201")) {
                                continue;
                            }
                            devices.add(xdevice);
                        }
                        if (devices.size() != 0) {

                            for (int i = 0; i < devices.size(); i++) {
                                XDevice xDevice = devices.get(i);
                                AppUtils.logDebug("DisInfectFragment", "设备mac：" + xDevice.getMacAddress() +
                                        " xDevice.isOnline(): " + xDevice.isOnline() + "  xDevice.getConnectionState(): " + xDevice.getConnectionState());

                                DeviceBean bean = new DeviceBean();
                                bean.device = xDevice;
                                bean.dataPoints = null;
                                itemList.add(bean);

                                // The refresh ends and the adapter is filled on the last pass
                                // only, after every bean is added; with three devices that is at i
                                // = 2.
                                if ((i + 1) == devices.size()) {
                                    refreshView.finishRefresh();

                                    adapter.setDevices(itemList);
                                    adapter.notifyDataSetChanged();

                                    break;
                                }
                            }

                            // 延迟请求
                            for (int i = 0; i < devices.size(); i++) {

                                XDevice xDevice = devices.get(i);

                                // Only online devices are fetched, each after i * 100 + 500 ms by
                                // its index in devices: the first waits 500 ms, the fifth 900 ms.
                                // Offline devices still use up an index, so delays can have gaps.
                                if (xDevice.isOnline()) {
                                    // Copied into an effectively final local so the lambda can
                                    // capture it.
                                    int index = i;
                                    handler.postDelayed(() -> {
                                        //延迟
                                        fetchDataPointsDelayed(xDevice, index, true);
                                    }, i * 100 + 500);
                                }


                            }
                        } else {
                            // An empty filtered result clears the adapter's list in place and
                            // redraws it.
                            refreshView.finishRefresh();
                            List<DeviceBean> items = adapter.devices;
                            if (items != null) {
                                items.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(XLinkCoreException e) {
                        // On error the list is left as it was and the refresh indicator is
                        // finished.
                        AppUtils.logDebug("DisInfectFragment", "获取订阅的设备错误：" + e.toString());
                        refreshView.finishRefresh();
                    }
                }).build());
    }

    /**
     * Fetches the data points of device. With initDp true the result replaces the points of the
     * adapter row with the same MAC, only that row is redrawn and initialLoad turns false; with
     * initDp false the result goes through adapter.updateDataPoints.
     */
    public final void fetchDataPoints(XDevice xDevice, int index, boolean initDp) {
        XLinkSDK.startTask(XLinkGetDataPointTask.newBuilder()
                        .setXDevice(xDevice)
                        .setListener(new XLinkTaskListener<List<XLinkDataPoint>>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(List<XLinkDataPoint> result) {
                                AppUtils.logDebug("DisInfectFragment", "数据端点：" + result.toString() + ",deviceName:" + xDevice.getDeviceName() + ",index:" + index + ",isRefreshAll:" + initDp);
                                if (initDp) {
                                    String macAddress = xDevice.getMacAddress();
                                    for (int i = 0; i < adapter.devices.size(); i++) {
                                        DeviceBean bean = adapter.devices.get(i);
                                        // TextUtils.equals treats two null MACs as equal; the
                                        // first matching row wins.
                                        if (TextUtils.equals(bean.device.getMacAddress(), macAddress)) {
                                            bean.dataPoints = result;
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                    // Cleared even when no row matched, as it sits outside the
                                    // loop.
                                    initialLoad = false;

                                } else {
                                    adapter.updateDataPoints(xDevice.getMacAddress(), result);
                                }
                            }

                            @Override
                            public void onError(XLinkCoreException e) {
                                AppUtils.logDebug("DisInfectFragment", "数据端点错误：" + e.toString());
                                // Each error schedules one more attempt after the same index-based
                                // delay, with initDp true whatever the failed call used.
                                handler.postDelayed(() -> {
                                    //延迟
                                    fetchDataPointsDelayed(xDevice, index, true);
                                }, index * 100 + 500);

                            }
                        })
                        .build());

    }

    /**
     * Runs inside the posted runnables; the delay lives in the postDelayed call, and this only
     * forwards.
     */
    public void fetchDataPointsDelayed(XDevice xDevice, int index, boolean initDp) {
        fetchDataPoints(xDevice, index, initDp);
    }

    /**
     * Returns silently without an attached activity, which matters for the 800 ms delayed calls
     * that may fire after the fragment is detached.
     */
    public void showAddDeviceDialog() {
        if (getActivity() == null) {
            return;
        }
        AddDeviceDialog actionSheet = new AddDeviceDialog(getActivity(), false);
        actionSheet.setOnItemClickListener(new AddDeviceDialog.OnItemClickListener() {
            @Override
            public void onApConfigClick() {
                // Without location permission, permission request 3 is made and
                // onRequestPermissionsResult opens AP setup once granted.
                if (!PermissionUtils.hasLocationPermissions(getContext())) {
                    requestPermissions(PermissionUtils.locationPermissions, 3);
                } else {
                    startApSetActivity();
                }
            }

            @Override
            public void onScanClick() {
                // Camera uses permission request 2; the scanner starts for activity result 3 with
                // a fixed device_id extra.
                if (!PermissionUtils.hasCameraPermission(getActivity())) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    //已有相机权限，执行相关操作
                    Intent intent = new Intent(getActivity(), QRActivity.class);
                    String deviceID = "160042bf2c3303e9160042bf2c33fc01";
                    intent.putExtra("device_id", deviceID);
                    startActivityForResult(intent, 3);
                }
            }
        });
        actionSheet.show();
    }

    /**
     * These codes belong to permission requests and are separate from the activity request codes:
     * 2 is camera, 3 is location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (PermissionUtils.allGranted(grantResults)) {
                Intent intent = new Intent(getActivity(), QRActivity.class);
                String deviceID = "160042bf2c3303e9160042bf2c33fc01";
                intent.putExtra("device_id", deviceID);
                startActivityForResult(intent, 3);
            } else {
                PermissionUtils.hasCameraPermission(getActivity());
            }
        } else if (requestCode == 3) {
            // An interrupted request delivers no results and is ignored. The rationale is shown
            // only when both are denied, so one granted location permission is enough.
            if (grantResults.length < 2) {
                return;
            }
            // Results [DENIED, GRANTED] take the else branch and open AP setup.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                //提示用户授予 权限
                showTipDialog(getActivity(), getResources().getString(R.string.locate_no_permission_title), getResources().getString(R.string.locate_no_permission_content));
            } else {
                startApSetActivity();
            }
        }
    }

    /**
     * Started for result 1, so a successful configuration comes back to onActivityResult and
     * resyncs the list.
     */
    public final void startApSetActivity() {
        Intent intent = new Intent(getActivity(), ApSetActivity.class);
        intent.putExtra("set_net_type", deviceType);
        startActivityForResult(intent, 1);
    }
}

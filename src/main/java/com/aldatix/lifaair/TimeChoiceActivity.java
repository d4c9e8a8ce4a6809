/*
 * Shows the family's current location and a searchable list of places; picking a place opens a
 * confirmation dialog. Each place entry is a string "address||place", where both halves are split
 * into parts by "&&" and the last place part is the country. On init, an AddressLoadTask runs on
 * its own thread while the family details are fetched from the SDK. Once the family reply is in
 * and addressList is set, stored devices are re-sent with AddEndpoint and a TimeChoiceRefreshTask
 * is posted to the UI thread. Typing filters the list in a FilterTask and toggles a clear icon on
 * the right of the search box.
 */
package com.aldatix.lifaair;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.init.lifaair.model.LetDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressAdapter;
import unnamed.AddressLoadTask;
import unnamed.AppUtils;
import unnamed.DeviceController;
import unnamed.DrawableRes;
import unnamed.FilterTask;
import unnamed.ModifyInfoDialog;
import unnamed.KeywordFilter;
import unnamed.LayoutResources;
import unnamed.ListResultCallback;
import unnamed.ResponseCallback;
import unnamed.SdkCallHandler;
import unnamed.SdkInitializer;
import unnamed.LifaairStringResourceIds;
import unnamed.TimeChoiceRefreshTask;
import unnamed.ViewIds;

/**
 *
 *
 * Description: 功能：1.展示当前位置 2.提供地址搜索控件
 */
public class TimeChoiceActivity extends LIFAirBaseActivity {

    /**
     * Shows currentLocation followed by the matched address; written by updateAddressText.
     */
    public TextView addressView;
    public EditText searchInput;
    public String currentLocation;
    /**
     * searchIcon always sits on the left of the search box; clearIcon sits on the right only while
     * the box holds text.
     */
    public Drawable searchIcon;
    public Drawable clearIcon;
    public RecyclerView deviceList;
    public ImageView backButton;
    public AddressAdapter adapter;
    /**
     * Entries in "address||place" form. While null, the search shows an empty list and
     * loadFamilyInfo's reply handler waits.
     */
    public List<String> addressList;
    /**
     * The latest search task, kept so that onDestroy can cancel it.
     */
    public FilterTask searchTask;
    /**
     * Local store that loadLocalDevices reads the devices from.
     */
    public SdkInitializer deviceStore;
    /**
     * Builds the AddEndpoint request bodies in addDevice and supplies its SDK client.
     */
    public DeviceController requestBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, because setContentView runs init, which puts this label into
        // addressView.
        currentLocation = getResources().getString(LifaairStringResourceIds.current_location);
        setContentView(LayoutResources.time_chioce_layout);
        deviceStore = SdkInitializer.getInstance(this);
        requestBuilder = new DeviceController(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a search still in progress under the same "TimeChoiceActivity" tag it was
        // created with.
        if (searchTask != null)
            AppUtils.cancelTask(searchTask, "TimeChoiceActivity");
        hideSoftKeyboard();
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(ViewIds.iv_back);
        searchInput = (EditText) findViewById(ViewIds.et_search);
        deviceList = (RecyclerView) findViewById(ViewIds.rv_list);
        addressView = (TextView) findViewById(ViewIds.tv_address);
        addressView.setText(currentLocation);
        // Fetches the family details asynchronously; the reply is handled later in the callback
        // built there.
        loadFamilyInfo();

        searchIcon = getResources().getDrawable(DrawableRes.time_search);
        clearIcon = getResources().getDrawable(DrawableRes.time_delete);

        //初始化搜索框图标
        searchInput.setCompoundDrawablesWithIntrinsicBounds(searchIcon,//左侧搜索图标
                null,
                null,
                null);

        //初始化地址定位条目列表
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        deviceList.setLayoutManager(manager);
        //加载对应数据
        adapter = new AddressAdapter(null);
        // The adapter starts with null data, so the list stays empty until setData is called.
        deviceList.setAdapter(adapter);

        // A picked place is confirmed in a dialog, which then sets it as the family's location.
        adapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String entry) {
                // Example: "X&&Y||P&&C&&K" gives address "X  Y", province P, city C and country K,
                // while "X||K" has only a country, so province and city stay empty. With four or
                // more place parts, only the first two and the last are used.
                String[] parts = entry.split("\\|\\|");
                String[] place = parts[1].split("&&");
                String province = place.length > 1 ? place[0] : "";
                String city = place.length > 2 ? place[1] : "";
                new XPopup.Builder(TimeChoiceActivity.this).asCustom(new ModifyInfoDialog(TimeChoiceActivity.this,
                        TimeChoiceActivity.this, parts[0].replaceAll("&&", "  "), place[place.length - 1], province, city)).show();
            }
        });

        //获取地址数据
        Thread addressthread = new Thread(new AddressLoadTask(this));
        // loadFamilyInfo's reply handler waits until addressList is non-null before going on.
        addressthread.start();

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();//延时后关闭当前页面
                            }
                        }
                        , 300);

            }
        });

        //搜索框的图标添加监听，点击图标，清除输入框中数据，并且删除图标
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand icon; without it there is
                // nothing to tap.
                Drawable rightDrawable = searchInput.getCompoundDrawables()[2];//获取搜索框右侧图标
                if (null == rightDrawable)
                    return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // With width 600, right padding 20 and a 40 px icon, a release with x
                        // between 540 and 600 and y inside the box counts as a tap.
                        if (event.getX() > searchInput.getWidth() - searchInput.getPaddingRight()//事件触摸控件范围内，且在图标范围内。判定为点击
                                - rightDrawable.getIntrinsicWidth() && event.getX() < searchInput.getWidth()
                                && event.getY() > 0 && event.getY() < searchInput.getHeight()) {
                            //点击完成后，清除输入框中的数据，并将搜索框中的删除图标去掉
                            searchInput.setText("");
                            // setText("") has already triggered afterTextChanged, which shows the
                            // full list again; this call swaps the icons at once.
                            searchInput.setCompoundDrawablesWithIntrinsicBounds(searchIcon, //左侧图标
                                    null,
                                    null, //右侧图标
                                    null);
                        }
                    // Every path returns false, so the EditText still handles the touch itself,
                    // for example for focus and cursor placement.
                    default:
                        return false;
                }
                return false;
            }
        });

        //在搜索框中添加文本变化属性监听器
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                Drawable rightDrawable = searchInput.getCompoundDrawables()[2];//获取搜索框右侧图标
                // Trimmed and lower-cased, so " Par " and "par" search for the same thing.
                String etSearch = searchInput.getText().toString().trim().toLowerCase();

                // With no address list yet, the results are cleared to an empty list whatever was
                // typed.
                if (addressList == null || addressList.size() == 0) {
                    List<String> m = new ArrayList<>();
                    adapter.setData(m);
                } else {
                    if (etSearch.isEmpty()) {
                        // A blank query shows the whole list without starting a task.
                        adapter.setData(addressList);
                    } else {
                        KeywordFilter keywordFilter = new KeywordFilter(etSearch, addressList);
                        // Each non-blank change starts a new FilterTask and replaces searchTask,
                        // so only the latest task is kept for cancelling in onDestroy.
                        searchTask = new FilterTask<>(keywordFilter, new ListResultCallback(TimeChoiceActivity.this), TimeChoiceActivity.this, "TimeChoiceActivity", true);
                        searchTask.execute();
                    }
                }
                // The icons are reset only when the right icon's presence must change, so typing
                // more characters does not reset them each time; emptying the box ends here and
                // hides the clear icon.
                if (etSearch.isEmpty()) {
                    if (rightDrawable != null) {
                        searchInput.setCompoundDrawablesWithIntrinsicBounds(searchIcon,
                                null,
                                null,
                                null);
                    }
                } else {

                    if (rightDrawable == null) {
                        searchInput.setCompoundDrawablesWithIntrinsicBounds(searchIcon,
                                null,
                                clearIcon,
                                null);
                    }
                }
            }
        });

    }

    public final void loadFamilyInfo() {
        // When called from init, requestBuilder is still null, since onCreate assigns it after
        // setContentView, so a new DeviceController is built here instead.
        String paramJsonString = new DeviceController(this).buildFamilyJson().toString();
        SdkCallHandler sdkCallHandler = SdkCallHandler.getInstance();
        // The reply is parsed as a JSON object; status 0 carries "familyInfo", which becomes the
        // app-wide BaseAplication.currentFamily.
        ResponseCallback mrc = (String response) -> {
            AppUtils.log("Let queryFamilyInfo R", response);
            JsonParser jsonParser = new JsonParser();
            JsonObject rJson = jsonParser.parse(response).getAsJsonObject();
            if (rJson.get("status").getAsInt() == 0) {
                 BaseAplication.currentFamily=rJson.get("familyInfo").getAsJsonObject();
                 // Polls in 100 ms steps until addressList is set, so devices are re-sent and the
                 // refresh posted only once the address list exists; the thread that delivered the
                 // reply is blocked meanwhile.
                 while (this.addressList == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                loadLocalDevices();
                // runOnUiThread queues the task for the UI thread, or runs it at once if this
                // already is the UI thread.
                runOnUiThread(new TimeChoiceRefreshTask(this));
            } else if (!isFinishing()) {
                // A non-zero status retries a second later, while the page is open.
                addressView.postDelayed(this::loadFamilyInfo, 1000);
            }
        };
        // The task carries the command name, its JSON parameters and the callback for the reply.
        sdkCallHandler.submit(sdkCallHandler.new FamilyCommandTask("GetFamilyDetailInfo", paramJsonString, mrc));
    }

    /**
     * Reads the locally stored devices and sends AddEndpoint for each of them.
     */
    public final void loadLocalDevices() {
        Thread t = new Thread(() -> {
            // Every stored device is sent as its own AddEndpoint request; each reply replaces
            // the current family (BaseAplication.currentFamily).
            List<LetDevice> list = (List<LetDevice>) this.deviceStore.findAll(LetDevice.class);
            // Each device carries its own callback, so a failure for one schedules only that
            // device's retry.
            for (LetDevice device : list) {
                this.addDevice(device);
            }
        });
        t.start();
    }


    public final void addDevice(final LetDevice device) {
        DeviceController controller = this.requestBuilder;
        ResponseCallback addCallback = new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                JsonParser jsonParser = new JsonParser();
                JsonObject responseMessage = jsonParser.parse(response).getAsJsonObject();
                int status = responseMessage.get("status").getAsInt();
                // Status 0 replaces the whole current family with the reply's familyInfo, so with
                // several devices in flight, the last reply to arrive wins. Any other status
                // schedules one more attempt a second later, as long as the page is not finishing,
                // with no limit on attempts.
                if (status == 0) {
                    JsonObject result = responseMessage.get("familyInfo").getAsJsonObject();
                    BaseAplication.currentFamily = result;
                } else if (!isFinishing()) {
                    //失败时重新添加该设备
                    addressView.postDelayed(() -> TimeChoiceActivity.addDeviceTo(TimeChoiceActivity.this, device), 1000);
                }
            }
        };
        JSONObject paramJson = new JSONObject();
        try {
            // If building any part throws, the error is only printed, and the request is still
            // sent with the parts put so far.
            paramJson.put("familyInfo", controller.buildFamilyJson());
            paramJson.put("roomInfo", controller.buildRoomJson());
            paramJson.put("endPointInfo", controller.buildDeviceJson(device));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.log("Let command add device", paramJson.toString());
        SdkCallHandler sdkCallHandler = controller.netClient;
        String paramJsonString = paramJson.toString();
        sdkCallHandler.submit(sdkCallHandler.new FamilyCommandTask("AddEndpoint", paramJsonString, addCallback));
    }

    /**
     * Static entry point used by the delayed retry in addDevice; it forwards to addDevice.
     */
    public static void addDeviceTo(TimeChoiceActivity activity, LetDevice device) {
        activity.addDevice(device);
    }

    public static void updateAddressText(TimeChoiceActivity timeChoiceActivity) {
        // Reads country, province and city from BaseAplication.currentFamily, with missing keys
        // counting as empty, and shows the first entry whose place matches all three. For a family
        // K, P, C, the entry "X&&Y||P&&C&&K" matches and the text becomes currentLocation + " X
        // Y"; with no match the text is left as it was. It changes addressView, so it must run on
        // the UI thread, and it needs currentFamily and addressList set.
        String country = "";
        String province = "";
        String city = "";
        if (BaseAplication.currentFamily.get("country") != null) {
            country = BaseAplication.currentFamily.get("country").getAsString();
        }
        if (BaseAplication.currentFamily.get("province") != null) {
            province = BaseAplication.currentFamily.get("province").getAsString();
        }
        if (BaseAplication.currentFamily.get("city") != null) {
            city = BaseAplication.currentFamily.get("city").getAsString();
        }
        for (String entry : timeChoiceActivity.addressList) {
            String tempData = entry.split("\\|\\|")[1];
            String[] temp = tempData.split("&&");
            String tempCountry = temp[temp.length - 1];
            String tempProvince = "";
            String tempCity = "";
            // Two parts give province and country, and three add the city; any other count leaves
            // province and city empty and keeps only the last part as the country.
            if (temp.length == 2) {
                tempProvince = temp[0];
            } else if (temp.length == 3) {
                tempProvince = temp[0];
                tempCity = temp[1];
            }
            if (country.equals(tempCountry) && province.equals(tempProvince) && tempCity.equals(city)) {
                String address = entry.split("\\|\\|")[0].replaceAll("&&", "  ");
                String textMessage = timeChoiceActivity.currentLocation + " " + address;
                timeChoiceActivity.addressView.setText(textMessage);
                break;
            }
            }

    }



}

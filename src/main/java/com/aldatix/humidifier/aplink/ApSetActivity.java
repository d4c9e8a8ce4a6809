package com.aldatix.humidifier.aplink;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aldatix.humidifier.R;
import com.aldatix.humidifier.view.GuideOfSetNetWindow;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;

import unnamed.StringResourceIds;
import unnamed.HumidifierViewIds;

/**
 * First page of the setup over the device's hotspot, opened from the add menu of the humidifier and
 * disinfector tabs with extra set_net_type (1 humidifier, 2 disinfector). It shows the guide and takes
 * the name and password of the network the device is to join; StartSetNetActivity does the setup.
 * Its RESULT_OK is passed back, so that the list resyncs.
 */
public class ApSetActivity extends AppCompatActivity {

    private static final int REQUEST_SET_NET = 1;

    private int setNetType;
    private EditText ssidEt;
    private EditText psdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_ap_info_layout);
        // Any value other than 2 is treated as the humidifier; the default is 1.
        setNetType = getIntent().getIntExtra("set_net_type", 1);
        boolean disinfect = setNetType == 2;
        ((TextView) findViewById(HumidifierViewIds.toolbar_title_tv)).setText(
                disinfect ? StringResourceIds.disinfect_set_net : StringResourceIds.humidifier_set_net);
        ((TextView) findViewById(HumidifierViewIds.cur_set_tip_tv)).setText(
                disinfect ? StringResourceIds.set_net_tip_dis : StringResourceIds.set_net_tip_hum);
        findViewById(HumidifierViewIds.tbv_rl_left).setOnClickListener(v -> finish());
        ssidEt = findViewById(HumidifierViewIds.ssidEt);
        psdEt = findViewById(HumidifierViewIds.set_net_psd_et);
        // Prefilled with the phone's current network; the user can still edit it.
        ssidEt.setText(currentSsid());
        findViewById(HumidifierViewIds.next_tv).setOnClickListener(v -> startSetNet());
        new XPopup.Builder(this).asCustom(new GuideOfSetNetWindow(this, disinfect, false)).show();
    }

    /**
     * The network the phone is on, which the device is to join too. Android names it only while
     * location is on (the tabs ask for the permission before opening this page).
     */
    private String currentSsid() {
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android gives UNKNOWN_SSID when it withholds the name. The field is then left empty, and
        // the toast appears only if both location providers are off.
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Toast.makeText(this, StringResourceIds.aplink_location_prodiver_disabled, Toast.LENGTH_LONG).show();
            }
            return "";
        }
        // Android wraps a network name in double quotes; they are removed here.
        return ssid.replace("\"", "");
    }

    private void startSetNet() {
        // The name is trimmed, and an empty one stops here. The password is sent as typed and may
        // be empty.
        String ssid = ssidEt.getText().toString().trim();
        if (ssid.isEmpty()) {
            return;
        }
        ARouter.getInstance().build("/humidifier/StartSetNetActivity")
                .withString("ssid", ssid)
                .withString("psd", psdEt.getText().toString())
                .withInt("set_net_type", setNetType)
                .navigation(this, REQUEST_SET_NET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result keeps this page open for another try.
        if (requestCode == REQUEST_SET_NET && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

/*
 * Waits for a tap, then runs setUp on a worker thread. setUp queries the device for its MAC and
 * sends three phases in order, each stamped with that MAC: network, find-server key and restart.
 * It then polls the find server with the MAC and the same key, up to FIND_TRIES times
 * FIND_INTERVAL_MS apart. Success finishes with RESULT_OK. An invalid answer, an IOException, an
 * interruption or running out of tries calls failed(), which re-enables the button. Every UI
 * change from the worker goes through runOnUiThread.
 */
package com.aldatix.humidifier.aplink;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aldatix.humidifier.R;
import com.aldatix.humidifier.aplink.v1.ApLinkCommand;
import com.aldatix.humidifier.aplink.v1.ApLinkNetPayload;
import com.aldatix.humidifier.aplink.v1.ApLinkNetRequest;
import com.aldatix.humidifier.aplink.v1.ApLinkNetResponse;
import com.aldatix.humidifier.aplink.v1.ApLinkPayload;
import com.aldatix.humidifier.aplink.v1.ApLinkQueryRequest;
import com.aldatix.humidifier.aplink.v1.ApLinkQueryResponse;
import com.aldatix.humidifier.aplink.v1.ApLinkResponse;
import com.aldatix.humidifier.aplink.v1.ApLinkRestartRequest;
import com.aldatix.humidifier.aplink.v1.ApLinkRestartResponse;
import com.aldatix.humidifier.aplink.v1.ApLinkServFind;
import com.aldatix.humidifier.aplink.v1.ApLinkServPayload;
import com.aldatix.humidifier.aplink.v1.ApLinkServRequest;
import com.aldatix.humidifier.aplink.v1.ApLinkServResponse;
import com.aldatix.humidifier.aplink.v1.ApLinkUdpSender;
import com.aldatix.humidifier.aplink.v1.IApLinkSender;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.IOException;
import java.net.InetAddress;
import java.util.UUID;

import unnamed.StringResourceIds;
import unnamed.HumidifierViewIds;

/**
 * The setup itself, once the phone is on the device's hotspot: asks the device (query), hands it the
 * network (name, password) and the find server key, and has it restart onto that network. Then it
 * asks the find server until the device has reported there, and ends with RESULT_OK.
 * Extras: ssid, psd, set_net_type.
 */
@Route(path = "/humidifier/StartSetNetActivity")
public class StartSetNetActivity extends AppCompatActivity {

    /** Asks of the find server while the device restarts and joins the network. */
    private static final int FIND_TRIES = 30;
    /**
     * 30 tries 2000 ms apart give about 60 s of waiting, plus request time, before giving up.
     */
    private static final long FIND_INTERVAL_MS = 2000;

    private TextView statusTv;
    private TextView startBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_start_set_net);
        ((TextView) findViewById(HumidifierViewIds.toolbar_title_tv)).setText(
                getIntent().getIntExtra("set_net_type", 1) == 2 ? StringResourceIds.disinfect_set_net : StringResourceIds.humidifier_set_net);
        findViewById(HumidifierViewIds.tbv_rl_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(HumidifierViewIds.cur_wifi_tv)).setText(getIntent().getStringExtra("ssid"));
        statusTv = findViewById(HumidifierViewIds.status_tv);
        startBt = findViewById(HumidifierViewIds.startBt);
        startBt.setOnClickListener(v -> {
            // Disabled so a second tap cannot start a parallel setup thread; failed() re-enables
            // it and relabels it for a retry.
            startBt.setEnabled(false);
            statusTv.setText(StringResourceIds.str_conneting);
            new Thread(this::setUp, "aplink").start();
        });
    }

    /**
     * Runs off the main thread: the sender blocks until the device answers.
     */
    private void setUp() {
        String ssid = getIntent().getStringExtra("ssid");
        String psd = getIntent().getStringExtra("psd");
        String mac;
        // A random UUID without dashes gives 32 hex characters. The same key goes to the device in
        // the serv phase and into every find request.
        String servKey = UUID.randomUUID().toString().replace("-", "");
        IApLinkSender sender = null;
        try {
            // Integer.getInteger uses the system property when it is set and numeric, else
            // DEFAULT_PORT.
            sender = new ApLinkUdpSender(deviceAddress(), Integer.getInteger("aplink.device.port", ApLinkUdpSender.DEFAULT_PORT));
            sender.init();
            // The query needs no MAC; its answer supplies the MAC that every later phase and find
            // request carries.
            ApLinkQueryResponse query = sender.send(new ApLinkQueryRequest(), ApLinkQueryResponse.class);
            if (!query.isValid()) {
                failed();
                return;
            }
            mac = query.getPayload().getMAC();
            ApLinkNetPayload net = new ApLinkNetPayload();
            net.SSID = ssid;
            net.PWD = psd;
            ApLinkServPayload serv = new ApLinkServPayload();
            serv.ServKey = servKey;
            // The || chain short-circuits, so phases run in order and stop at the first one the
            // device rejects. Restart is sent only after net and serv are accepted.
            if (!send(sender, new ApLinkNetRequest(), net, mac, ApLinkNetResponse.class)
                    || !send(sender, new ApLinkServRequest(), serv, mac, ApLinkServResponse.class)
                    || !send(sender, new ApLinkRestartRequest(), new ApLinkPayload(), mac, ApLinkRestartResponse.class)) {
                failed();
                return;
            }
            runOnUiThread(() -> statusTv.setText(StringResourceIds.send_wifi_info_success));
            for (int i = 0; i < FIND_TRIES; i++) {
                // The timestamp is Unix seconds as text; for example, 12345678 ms becomes "12345".
                String reply = ApLinkServFind.httpGet(ApLinkServFind.packHttpGetReq(mac, servKey,
                        String.valueOf(System.currentTimeMillis() / 1000)));
                // Only a reply starting "RC=0" counts as found. A null reply or any other code
                // waits and tries again.
                if (reply != null && reply.startsWith("RC=0")) {
                    runOnUiThread(() -> {
                        Toast.makeText(this, StringResourceIds.str_connet_success, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    });
                    // Returning skips the failed() below, while the finally still destroys the
                    // sender.
                    return;
                }
                // An interrupt during this sleep lands in the catch and reports failure.
                Thread.sleep(FIND_INTERVAL_MS);
            }
            failed();
        } catch (IOException | InterruptedException e) {
            failed();
        } finally {
            // The sender stays null when deviceAddress or the constructor threw, so there is
            // nothing to destroy.
            if (sender != null) {
                sender.destroy();
            }
        }
    }

    /** Sends one phase with the device's MAC in its payload; true if the device took it. */
    private <T extends ApLinkPayload> boolean send(IApLinkSender sender, ApLinkCommand<T> request, T payload, String mac,
                                                   Class<? extends ApLinkResponse<?>> resp) throws IOException, InterruptedException {
        // The MAC is set on the payload before it is attached to the request.
        payload.setMAC(mac);
        request.setPayload(payload);
        return sender.send(request, resp).isValid();
    }

    /**
     * The device is the gateway of its own hotspot, so its address is the one the phone's DHCP lease
     * names.
     */
    private InetAddress deviceAddress() throws IOException {
        int gateway = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway;
        // DhcpInfo.gateway holds the first octet in its lowest byte. For example, 0x0101A8C0 gives
        // the bytes C0, A8, 01, 01, which is 192.168.1.1.
        return InetAddress.getByAddress(new byte[]{(byte) gateway, (byte) (gateway >> 8), (byte) (gateway >> 16), (byte) (gateway >> 24)});
    }

    /**
     * Called from the worker thread, so the views are touched only inside runOnUiThread.
     */
    private void failed() {
        runOnUiThread(() -> {
            statusTv.setText(StringResourceIds.str_connet_failure);
            startBt.setText(StringResourceIds.reset_net);
            startBt.setEnabled(true);
        });
    }
}

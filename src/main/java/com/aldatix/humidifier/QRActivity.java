package com.aldatix.humidifier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lxj.xpopup.XPopup;

import unnamed.ScanQrTipPopup;
import unnamed.HumidifierViewIds;

/**
 * Scans a QR code for the device lists: a device's subscribe code or a share invite ("SQR:...").
 * The text goes back under "result" with RESULT_OK. The "device_id" extra (a product id) picks the
 * tip's pictures. This build has no camera decoder: the host hands the decoded text to
 * onScanResult.
 */
public class QRActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan);
        // Back finishes without setResult, so the caller gets RESULT_CANCELED.
        findViewById(HumidifierViewIds.capture_scan_back_iv).setOnClickListener(v -> finish());
        findViewById(HumidifierViewIds.scan_tip_btn_tv).setOnClickListener(v ->
                new XPopup.Builder(this).asCustom(new ScanQrTipPopup(this, this)).show());
    }

    /** A decoded code: returned to the caller, which subscribes or accepts the share. */
    public void onScanResult(String text) {
        Intent data = new Intent();
        // The text is returned as decoded; the caller tells a subscribe code from an "SQR:"
        // invite.
        data.putExtra("result", text);
        setResult(RESULT_OK, data);
        finish();
    }
}

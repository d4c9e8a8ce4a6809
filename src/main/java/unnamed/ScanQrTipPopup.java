/*
 * Shows a centred popup whose QR code image is chosen by UI language (Chinese, French, Spanish,
 * otherwise English) and by whether the launching intent's "device_id" equals one fixed id. A
 * close icon dismisses the popup. When sizing, it pads the bottom by the navigation bar height in
 * natural rotation and clears that padding at 90 or 270 degrees.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.core.CenterPopupView;
import com.aldatix.humidifier.QRActivity;

public class ScanQrTipPopup extends CenterPopupView {

  public final QRActivity activity;

  public ScanQrTipPopup(QRActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.popwindow_scan_qrcode_tip;
  }

  @Override
  public void onCreate() {
    ImageView qrciv = findViewById(HumidifierViewIds.view_qrcode_iv);
    // This extra must be present, because equals is called on it below and a missing value throws
    // NullPointerException.
    String deviceID = activity.getIntent().getStringExtra("device_id");
    findViewById(HumidifierViewIds.cancle_iv).setOnClickListener((v) -> dismiss());
    // Languages are checked in order and the first match wins; the English images are the
    // fallback.
    if (DisplayUtils.isChinese()) {
      // In every language branch, a match with the fixed id selects the _dis variant of the image.
      qrciv.setImageResource(
          deviceID.equals("160042bf2c3303e9160042bf2c33fc01")
              ? DrawableIds.view_qrcode_dis
              : DrawableIds.view_qrcode);
    } else if (DisplayUtils.isFrench()) {
      qrciv.setImageResource(
          deviceID.equals("160042bf2c3303e9160042bf2c33fc01")
              ? DrawableIds.fr_view_qrcode_dis
              : DrawableIds.fr_view_qrcode);
    } else if (DisplayUtils.isSpanish()) {
      qrciv.setImageResource(
          deviceID.equals("160042bf2c3303e9160042bf2c33fc01")
              ? DrawableIds.es_view_qrcode_dis
              : DrawableIds.es_view_qrcode);
    } else {
      qrciv.setImageResource(
          deviceID.equals("160042bf2c3303e9160042bf2c33fc01")
              ? DrawableIds.en_view_qrcode_dis
              : DrawableIds.en_view_qrcode);
    }
  }

  @Override
  public void applySize(boolean applyDecorViewPadding) {
    int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    View contentView = getPopupContentView();
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    params.gravity = Gravity.CENTER;
    // No side margins are set here, unlike in AreaCodeSelectDialog, so the width comes from the
    // layout alone.
    contentView.setLayoutParams(params);
    int height = NavigationBarUtils.getNavigationBarHeight(activity);
    // ROTATION_180 matches neither branch, so the bottom padding set earlier stays.
    if (rotation == Surface.ROTATION_0) {
      contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), height);
    } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
      contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
    }
  }
}

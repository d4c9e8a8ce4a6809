/*
 * Shows a centred confirmation popup for one chosen area code, built from the bean's name, short
 * code and dialing prefix. Confirming writes that text to the activity's current-area label and to
 * the "SP" preferences, then dismisses the popup and finishes the activity. Cancelling only
 * dismisses the popup. When sizing, it adds 25 dp side margins and pads the bottom by the
 * navigation bar height in the display's natural rotation.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.login.AreaCodeSelectActivity;
import com.aldatix.smart_purifier.model.AreaCodeBean;

public class AreaCodeSelectDialog extends CenterPopupView {
    public TextView titleTv;
    public TextView contentTv;
    public TextView tipTv;
    public Button okButton;
    public Button cancelButton;

    /**
     * The chosen entry and the screen that opened the popup; saving writes back into this activity
     * and closes it.
     */
    public final AreaCodeBean bean;
    public final AreaCodeSelectActivity activity;

    public AreaCodeSelectDialog(AreaCodeSelectActivity activity, Context context, AreaCodeBean bean) {
        super(context);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_select_area_code;
    }

    @Override
    public void onCreate() {
        titleTv = findViewById(R.id.title_tv);
        contentTv = findViewById(R.id.content_tv);
        tipTv = findViewById(R.id.tip_tv);
        okButton = findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);
        titleTv.setText(getResources().getString(R.string.phone_area_code_select));
        contentTv.setText(getResources().getString(R.string.phone_area_select_tip));
        // Uses the bean's name when ByteUtils.isChinese() is true, and its English name otherwise.
        String areacodename = ByteUtils.isChinese() ? bean.getName() : bean.getEn();
        // For example, English name "China", short code "CN" and tel "86" give "China CN +86".
        String tipString = areacodename + " " + bean.getShortX() + " +" + bean.getTel();
        tipTv.setText(tipString);

        // The exact string shown in tipTv is the one saved and shown on the activity.
        okButton.setOnClickListener(view -> saveAreaCode(tipString, view));
        cancelButton.setOnClickListener(view -> dismiss());
    }

    public void saveAreaCode(String content, View view) {
        activity.curAreaCodeTv.setText(content);
        // 存入sp中
        SharedPreferences sharedPreferences = activity .getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The key includes its leading space, so any reader must use the identical string to find
        // this value.
        edit.putString(" cur_areacode", content);
        // commit writes synchronously, so the value is stored before the activity finishes.
        edit.commit();
        dismiss();
        activity.finish();
    }

    @Override
    public void applySize(boolean applyDecorViewPadding) {
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        View contentView = getPopupContentView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.CENTER;

        params.leftMargin = AppUtils.dpToPx(activity, 25.0F);
        params.rightMargin = AppUtils.dpToPx(activity, 25.0F);
        contentView.setLayoutParams(params);

        int height = NavigationBarUtils.getNavigationBarHeight(activity);
        // Natural rotation pads the bottom by the navigation bar height, while 90 and 270 degrees
        // clear it; ROTATION_180 matches neither branch and keeps the earlier padding.
        if (rotation == Surface.ROTATION_0) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), height);
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        }
    }

}

/*
 * A centered popup whose body is a resource string followed by the given info, with OK handled by
 * FamilyInfoClickListener and cancel by DialogDismissListener, both holding this dialog. applySize
 * centers the content and, in portrait, pads its bottom by the navigation bar height taken from
 * the activity.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.aldatix.lifaair.TimeChoiceActivity;

public class ModifyInfoDialog extends CenterPopupView {

	public final TimeChoiceActivity activity;

	public final String info;
	public final String tipText;
	public final String extraText;
	public final String hintText;

	public ModifyInfoDialog(TimeChoiceActivity activity, Context context, String info, String tipText, String extraText, String hintText) {
		super(context);
		this.activity = activity;
		this.info = info;
		this.tipText = tipText;
		this.extraText = extraText;
		this.hintText = hintText;
	}

	@Override
	public int getImplLayoutId() {
		return LayoutResources.update_location_dialog;
	}

	/**
	 * Rotation 0 clears side padding and sets bottom padding to the navigation bar height; 90 and
	 * 270 set bottom padding to 0; 180 only sets the gravity and keeps the padding.
	 */
	@Override
	public void applySize(boolean isMaxSize) {
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		int rotation = windowManager.getDefaultDisplay().getRotation();
		View response = getPopupContentView();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) response.getLayoutParams();
		params.gravity = Gravity.CENTER;
		response.setLayoutParams(params);
		int bottom = NavigationBarUtils.getNavigationBarHeight(activity);
		//竖屏
		if (rotation == Surface.ROTATION_0) {
			response.setPadding(0, response.getPaddingTop(), 0, bottom);
		}
		//横屏
		else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			response.setPadding(response.getPaddingLeft(), response.getPaddingTop(), response.getPaddingRight(), 0);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TextView titleTv = findViewById(ViewIds.tv_title);
		TextView infoTv = findViewById(ViewIds.tv_info);
		TextView okTv = findViewById(ViewIds.tv_ok);
		TextView canclTv = findViewById(ViewIds.tv_cancle);

		titleTv.setText(LifaairStringResourceIds.update_loction_title);
		// The info line is the resource text, then a newline and two tabs, then the info passed
		// in.
		infoTv.setText(activity.getString(LifaairStringResourceIds.update_loction_info) +"\n\t\t" +info);

		okTv.setText(LifaairStringResourceIds.update_loction_ok);
		canclTv.setText(LifaairStringResourceIds.update_loction_cancel);
		canclTv.setOnClickListener(new DialogDismissListener(this));
		okTv.setOnClickListener(new FamilyInfoClickListener(this));
	}
}

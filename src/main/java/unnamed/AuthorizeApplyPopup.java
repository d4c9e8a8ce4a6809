/*
 * Shows a centered consent popup for StartPageAppActivity whose text turns the services-agreement
 * and privacy-policy phrases into clickable spans. Confirming dismisses the popup, calls the
 * activity's onAuthorizeConfirmed hook and stores false under "first_per_apply_state". Cancelling
 * dismisses it and finishes the activity. applySize pads the bottom of the content by the
 * navigation bar height, in portrait only.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.StartPageAppActivity;

public class AuthorizeApplyPopup extends CenterPopupView {
    public final StartPageAppActivity activity;

    public TextView contentText;

    public TextView confirmButton;

    public TextView cancelButton;

    public AuthorizeApplyPopup(StartPageAppActivity main2, Context context) {
        super(context);
        activity = main2;
    }

    @Override
    public void applySize(boolean w) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        View contentView = getPopupContentView();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.gravity= Gravity.CENTER;
        contentView.setLayoutParams(layoutParams);
        // Bottom padding becomes this height at rotation 0 and becomes 0 at 90 or 270; at 180
        // neither branch runs, so the padding keeps its previous value.
        int buttomBarHeight = NavigationBarUtils.getNavigationBarHeight(activity);
        // 竖屏模式
        if (rotation == Surface.ROTATION_0) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), buttomBarHeight);
        }
        // 横屏或反过来横屏
        else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), 0);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwindow_authorize_apply;
    }

    @Override
    public void onCreate() {
        this.contentText = this.findViewById(R.id.content_tv );
        this.confirmButton = this.findViewById(R.id.comfirm_tv);
        this.cancelButton = this.findViewById(R.id.cancel_tv);

        // All three strings are lowercased so the indexOf searches match regardless of case; the
        // spans sit on the lowercased text, so it is also shown in lowercase.
        String fullText = activity.getString(R.string.recomfirm_authorize).toLowerCase();
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);
        String firstStr = activity.getString( R.string.services_agreement).toLowerCase();
        int firstIndex = fullText.indexOf(firstStr);
        String secondStr = activity.getString(R.string.privacy_policy).toLowerCase();
        int secondIndex = fullText.indexOf(secondStr);

        AgreementSpan firstSpan = new AgreementSpan(AuthorizeApplyPopup.this);
        PrivacyPolicySpan secondSpan = new PrivacyPolicySpan(AuthorizeApplyPopup.this);
        // Each span covers exactly the matched phrase, e.g. a 14-character phrase found at index
        // 20 spans 20 to 34; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
        // span.
        ssb.setSpan(firstSpan, firstIndex, firstIndex + firstStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(secondSpan, secondIndex, secondIndex + secondStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Lets taps on clickable spans in the text reach their handlers.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(ssb);


        // The popup is dismissed before the activity is notified, and the flag is written only
        // after that callback returns.
        confirmButton.setOnClickListener( v -> {
            dismiss();
            StartPageAppActivity.onAuthorizeConfirmed(activity);
            AppUtils.putBoolean("first_per_apply_state", false);
        } );
        cancelButton.setOnClickListener(  v -> {
            dismiss();
            activity.finish();
        } );
    }
}

/*
 * A clickable text span that, when tapped, opens the in-app web activity on the services agreement
 * page from the owning popup's activity, and draws itself as blue text with no underline.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.my.LifaairWebActivity;

public class AgreementSpan extends ClickableSpan {
    public final AuthorizeApplyPopup owner;

    public AgreementSpan(AuthorizeApplyPopup popup) {
        owner = popup;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, LifaairWebActivity.class);
        intent.putExtra("EXTRA_TITLE", owner.activity.getString(R.string.services_agreement));
        intent.putExtra("EXTRA_URL", "http://www.vendor.example/zh-cn/service-agreement");
        owner.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The superclass sets the link colour and underline first, so the two settings below must
        // come after it to override them.
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#0048FF"));
        textPaint.setUnderlineText(false);
    }

}

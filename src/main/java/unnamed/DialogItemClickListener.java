/*
 * Click handler for one dialog button. It passes the button's stored position to the listener and
 * only then dismisses the inner dialog, so the listener runs while the dialog is still showing.
 */
package unnamed;

import android.view.View;

public class DialogItemClickListener implements View.OnClickListener {
    public final CommonDialog host;
    public final CommonDialog.OnButtonClickListener item;
    public final int position;

    public DialogItemClickListener(CommonDialog host,CommonDialog.OnButtonClickListener item, int position) {
        this.host = host;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.item.onButtonClick(this.position);
        this.host.innerDialog.dismiss();
    }
}

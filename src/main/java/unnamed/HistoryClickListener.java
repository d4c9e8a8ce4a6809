/*
 * Click handler that opens Activity_HistoryShow for the activity's current letDevice, passing its
 * mac, sign_to_show and state as extras read at click time, so changes to letDevice before the
 * click are used.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aldatix.lifaair.Activity_HistoryShow;
import com.aldatix.lifaair.LIFAairControlActivity;

public class HistoryClickListener implements View.OnClickListener{

    public final LIFAairControlActivity activity;

    public HistoryClickListener(LIFAairControlActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Activity_HistoryShow.class);
        intent.putExtra("mac", activity.letDevice.getMac());
        intent.putExtra("sign_to_show", activity.letDevice.getSign_to_show());
        intent.putExtra("state", activity.letDevice.getState());
        activity.startActivity(intent);
    }
}

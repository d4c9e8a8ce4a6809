/*
 * Click handler that opens TimeChoiceActivity from the given LIFAairControlActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aldatix.lifaair.LIFAairControlActivity;
import com.aldatix.lifaair.TimeChoiceActivity;

public class OpenTimeChoiceListener implements View.OnClickListener{
    public final LIFAairControlActivity activity;

    public OpenTimeChoiceListener(LIFAairControlActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The activity serves as the Context for the explicit intent. It starts a plain activity
        // and does not wait for a result.
        Intent TimeChoiceIntent = new Intent(activity, TimeChoiceActivity.class);
        activity.startActivity(TimeChoiceIntent);

    }
}

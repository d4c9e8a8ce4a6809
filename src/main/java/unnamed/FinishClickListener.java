/*
 * Click listener that, whichever view is clicked, finishes the RegisterActivity it was given at
 * construction, keeping that activity referenced while the listener lives.
 */
package unnamed;

import android.view.View;

import com.aldatix.smart_purifier.login.RegisterActivity;

public class FinishClickListener
        implements android.view.View.OnClickListener {

    public final RegisterActivity activity;

    public FinishClickListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

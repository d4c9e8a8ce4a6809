/*
 * Takes a background task's result, casts it to a List and gives it to the activity's adapter; a
 * result that is not a List throws ClassCastException.
 */
package unnamed;

import com.aldatix.lifaair.TimeChoiceActivity;

import java.util.List;

public class ListResultCallback implements TaskResultCallback {

  public final TimeChoiceActivity activity;

  public ListResultCallback(TimeChoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(BackgroundTask task, Object result) {
    List actions = (List) result;
    activity.adapter.setData(actions);
  }
}

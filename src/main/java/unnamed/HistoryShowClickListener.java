/*
 * When clicked, saves the histogram as a PNG through the activity and passes the returned path,
 * along with 0, to Activity_HistoryShow.sendShareImage.
 */
package unnamed;

import android.view.View;

import com.aldatix.lifaair.Activity_HistoryShow;

public class HistoryShowClickListener implements View.OnClickListener {

  public final Activity_HistoryShow activity;

  public HistoryShowClickListener(Activity_HistoryShow activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String path = activity.saveHistogramPng();
    Activity_HistoryShow.sendShareImage(activity, 0, path);
  }
}

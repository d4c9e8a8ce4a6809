package unnamed;

import android.view.View;

import com.aldatix.lifaair.Activity_HistoryShow;

/** Shares the history chart, saved as a PNG, to the WeChat timeline (scene 1). */
public class ShareTimelineClickListener implements View.OnClickListener {

    public final Activity_HistoryShow activity;

    public ShareTimelineClickListener(Activity_HistoryShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The chart is saved on the UI thread on every tap, before the share starts.
        String path = activity.saveHistogramPng();
        Activity_HistoryShow.sendShareImage(activity, 1, path);
    }
}

/*
 * Feeds history records to a histogram. Each HistoryObj posted to the handler is appended to the
 * hosting activity's histogram view, which is then redrawn. The constructor fetches the shared
 * SdkInitializer for the given context and sets the sample count to 121.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aldatix.lifaair.Activity_HistoryShow;
import com.aldatix.lifaair.model.HistoryObj;
import com.aldatix.lifaair.view.MyHistogramView;

@SuppressLint({"HandlerLeak"})
public class HistoryPresenter
{
    class HistoryHandler extends Handler
    {

        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            HistoryObj historyobj = (HistoryObj)message.obj;
            // Assumes host is an Activity_HistoryShow; any other host, or a null one, fails here.
            MyHistogramView myhistogramview = ((Activity_HistoryShow)host).histogramView;
            myhistogramview.historyList.add(historyobj);
            // invalidate requests a redraw so that the newly added record is shown.
            myhistogramview.invalidate();
        }
    }


    public boolean stopped;
    public HistoryHost host;
    public SdkInitializer dataManager;
    public int sampleCount;
    public Handler handler;
    public DeviceController chartSource;

    public HistoryPresenter(Context context)
    {
        stopped = false;
        // A no-argument Handler binds to the looper of the constructing thread, so the presenter
        // must be built on a thread that has a looper, and messages are handled there.
        handler = new HistoryHandler();
        sampleCount = 121;
        dataManager = SdkInitializer.getInstance(context);
    }


    public interface HistoryHost
    {
    }

}

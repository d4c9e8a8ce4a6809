package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.aldatix.app_base.widget.CommonPopupView;
import com.lxj.xpopup.XPopup;

/**
 * Base of the tab and page fragments. Subclasses keep their inflated view in rootView (or
 * contentView); findView looks inside it. Actions for the host activity, such as opening its
 * drawer, go to hostCallback/actionCallback, which forward to a host implementing
 * OnMenuClickedCallBack.
 */
public class BaseFragment extends Fragment {
    public View rootView;
    public View contentView;
    public HostCallback hostCallback;
    public HostCallback actionCallback;

    /** Implemented by host activities that take a result string from their fragments. */
    public interface Callback {
        void onCallback(String result);
    }

    public interface HostCallback {
        void onAction(String action);
    }

    public interface OnMenuClickedCallBack {
        void onMenuClick(String tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnMenuClickedCallBack leaves both callbacks null, so
        // callers must check before use.
        if (context instanceof OnMenuClickedCallBack) {
            OnMenuClickedCallBack host = (OnMenuClickedCallBack) context;
            // Both fields share one forwarder: an action string reaches the host as its menu tag.
            hostCallback = host::onMenuClick;
            actionCallback = hostCallback;
        }
    }

    /** A prompt with a title and a message, e.g. why a denied permission is needed. */
    public void showTipDialog(Context context, String title, String message) {
        new XPopup.Builder(context).asCustom(new CommonPopupView(context, title, message)).show();
    }

    public View findView(int id) {
        // rootView wins when both are set; with neither set, this throws NullPointerException.
        View view = rootView != null ? rootView : contentView;
        return view.findViewById(id);
    }
}

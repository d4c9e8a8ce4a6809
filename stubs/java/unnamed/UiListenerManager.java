// Stand-in for the QQ Connect SDK's listener registry (not served): the listener of a pending
// request, by action, until its result comes back.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class UiListenerManager {
    private static final UiListenerManager INSTANCE = new UiListenerManager();
    private final Map<String, QqUiListener> listeners = new HashMap<>();

    public static UiListenerManager getInstance() {
        return INSTANCE;
    }

    public void setListener(String action, QqUiListener listener) {
        listeners.put(action, listener);
    }

    public QqUiListener getListener(String action) {
        return listeners.remove(action);
    }
}

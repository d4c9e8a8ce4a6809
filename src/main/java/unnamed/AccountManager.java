package unnamed;

import java.util.List;

import cn.com.broadlink.base.BLLoginResult;

/** The account of this app install: its uid and the parts told of each login. */
public class AccountManager {
    public List<LoginListener> listeners;
    public String uid;
    public int timeout = 30000;

    public void notifyLogin(BLLoginResult result) {
        // listeners must be set before a login result comes in; each listener is told in list
        // order.
        for (LoginListener listener : listeners) {
            listener.onLoginResult(result);
        }
    }
}

package unnamed;

import cn.com.broadlink.base.BLLoginResult;

/** Told of each account login, so every part of the layer uses the new session. */
public interface LoginListener {
    void onLoginResult(BLLoginResult loginResult);
}

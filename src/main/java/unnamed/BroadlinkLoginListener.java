/*
 * Login callback that copies the e and d values of a login result into its own sessionId and
 * userId fields and onto the shared session transport.
 */
package unnamed;

import cn.com.broadlink.base.BLLoginResult;

/**
 * 博联登录监听
 *
 */
public final class BroadlinkLoginListener implements LoginListener {

    public HttpTransport session;

    public String lid;

    public String sessionId = null;
    public String userId = null;
    public int timeout = 30000;
    public String deviceKey = null;

    @Override
    public final void onLoginResult(BLLoginResult loginResult) {
        sessionId = loginResult.e;
        userId = loginResult.d;
        // session has no initializer here, so it must be set before any result arrives or this
        // line fails.
        session.sessionId = sessionId;
        session.userId = userId;
    }

}

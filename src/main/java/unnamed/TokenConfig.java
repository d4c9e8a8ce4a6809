package unnamed;

import cn.com.broadlink.base.BLLoginResult;

/** Licence id and the login token of the current session. */
public class TokenConfig implements LoginListener {
    public String lid;
    public String token;

    @Override
    public void onLoginResult(BLLoginResult loginResult) {
        // Every login result overwrites the token; lid is not touched here.
        token = loginResult.e;
    }
}

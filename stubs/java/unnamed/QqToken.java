// Stand-in for the QQ Connect SDK's token (not served): access token, openid and expiry of a login.
package unnamed;

public class QqToken {
    public final String appId;
    public String accessToken;
    public String openId;
    public long expiresAt;

    public QqToken(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}

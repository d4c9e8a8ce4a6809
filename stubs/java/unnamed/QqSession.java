// Stand-in for the QQ Connect SDK's session (not served): holds the app's token.
package unnamed;

public class QqSession {
    public final QqToken token;

    public QqSession(String appId) {
        token = new QqToken(appId);
    }
}

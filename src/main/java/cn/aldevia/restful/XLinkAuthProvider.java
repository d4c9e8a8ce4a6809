package cn.aldevia.restful;

/**
 * Lets the REST client read and store the user's tokens without owning them; the token
 * interceptor refreshes through it and calls onReauthorization when a refresh fails.
 */
public interface XLinkAuthProvider {

    /**
     * Implementations should hold the token where the interceptor can read it again, since it
     * reads through this for each refresh.
     */
    String getAccessToken();

    void setAccessToken(String accessToken);

    String getRefreshToken();

    /**
     * Store this together with the access token, because the interceptor uses it when the access
     * token is renewed.
     */
    void setRefreshToken(String refreshToken);

    /**
     * The refresh token could not renew the access token, so the user has to sign in again.
     */
    void onReauthorization();
}

/*
 * Holds the signed-in user's token and numeric id in mutable public fields, with setters that
 * return this for chaining and a reset that clears them to null and 0.
 */
package cn.aldevia.sdk.core;

/*
 * 核心用户授权信息
 */

public class CoreUserAuthorize {
    public String token;
    public int userId;

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void reset() {
        token = null;
        userId = 0;
    }

    public CoreUserAuthorize setToken(String token) {
        this.token = token;
        return this;
    }

    public CoreUserAuthorize setUserId(int userId) {
        this.userId = userId;
        return this;
    }
}

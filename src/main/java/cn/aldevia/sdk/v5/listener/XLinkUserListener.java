package cn.aldevia.sdk.v5.listener;

/**
 * The reason tells the app whether the logout was requested or forced by the cloud.
 */
public interface XLinkUserListener {
    /**
     * 用户登出
     * @see LogoutReason
     * @param reason 登出原因
     */
    void onUserLogout(LogoutReason reason);

    /**
     * 登出原因枚举
     * <br>USER_LOGOUT: 用户主动登出</br>
     * <br>SINGLE_SIGN_KICK_OFF: 单用户登录踢出</br>
     * <br>TOKEN_EXPIRED: token过期</br>
     */
    enum LogoutReason {
        USER_LOGOUT,
        SINGLE_SIGN_KICK_OFF,
        TOKEN_EXPIRED,
    }
}

/*
 * Login callback that keeps the nickname and token from a login result and copies the nickname
 * into the attached settings provider.
 */
package unnamed;

import cn.com.broadlink.base.BLLoginResult;

public final class ControllerSettings implements LoginListener {
    public String nickname;
    public String token;
    public String userId;
    public SettingsProvider profile;

    public ControllerSettings() {
        this.nickname = null;
        this.token = null;
        this.profile = null;
    }

    @Override
    public final void onLoginResult(BLLoginResult loginResult) {
        this.nickname = loginResult.e;
        this.token = loginResult.d;
        SettingsProvider settingsProvider = this.profile;
        // profile must be set before a login result arrives; if it is null, this line throws
        // NullPointerException.
        settingsProvider.nickname = this.nickname;
    }
}

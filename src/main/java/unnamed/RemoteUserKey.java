/*
 * Wraps a media session remote user's info as a key whose equality and hash both come from that
 * info, so keys built from equal package, pid and uid compare equal.
 */
package unnamed;

import android.media.session.MediaSessionManager;

import java.util.Objects;

public final class RemoteUserKey implements UserIdentity {
    public final MediaSessionManager.RemoteUserInfo userInfo;

    public RemoteUserKey(String packageName, int pid, int uid) {
        this.userInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public RemoteUserKey(MediaSessionManager.RemoteUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteUserKey)) {
            return false;
        }
        return this.userInfo.equals(((RemoteUserKey) obj).userInfo);
    }

    @Override
    public int hashCode() {
        // Hashing the one field that equals compares keeps equal keys in the same hash bucket.
        return Objects.hash(this.userInfo);
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdkcloud.Result.BLSceneHistroyResult;

/**
 * Rebuilds BLSceneHistroyResult from a parcel, whose fields must be read in the order they were written.
 */
public final class BLSceneHistroyResultCreator implements Parcelable.Creator<BLSceneHistroyResult> {
    @Override
    public BLSceneHistroyResult createFromParcel(Parcel parcel) {
        // All reading happens in the result's parcel constructor, which keeps the field order next
        // to the writes.
        return new BLSceneHistroyResult(parcel);
    }

    @Override
    public BLSceneHistroyResult[] newArray(int size) {
        // Used when a typed array of these is unparcelled; the returned slots all start null.
        return new BLSceneHistroyResult[size];
    }
}

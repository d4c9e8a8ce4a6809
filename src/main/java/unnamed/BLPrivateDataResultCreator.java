package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdk.result.family.BLPrivateDataResult;

/**
 * Rebuilds BLPrivateDataResult from a parcel, whose fields must be read in the order they were written.
 */
public final class BLPrivateDataResultCreator implements Parcelable.Creator<BLPrivateDataResult> {
    @Override
    public BLPrivateDataResult createFromParcel(Parcel parcel) {
        // The result's parcel constructor reads every field; this creator must not read anything
        // itself.
        return new BLPrivateDataResult(parcel);
    }

    @Override
    public BLPrivateDataResult[] newArray(int size) {
        // Used when a typed array of these is unparcelled; every slot starts out null.
        return new BLPrivateDataResult[size];
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdkcloud.Result.BLLinkageInfoResult;

/**
 * Rebuilds BLLinkageInfoResult from a parcel, whose fields must be read in the order they were written.
 */
public final class BLLinkageInfoResultCreator implements Parcelable.Creator<BLLinkageInfoResult> {
    @Override
    public BLLinkageInfoResult createFromParcel(Parcel parcel) {
        // The result's own parcel constructor does all the reading, so the field order is kept in
        // one place.
        return new BLLinkageInfoResult(parcel);
    }

    @Override
    public BLLinkageInfoResult[] newArray(int size) {
        // Used when a typed array of these is unparcelled; every slot starts out null.
        return new BLLinkageInfoResult[size];
    }
}

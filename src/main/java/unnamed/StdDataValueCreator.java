/*
 * A Parcelable creator that rebuilds BLStdData.Value objects from a Parcel and makes typed
 * BLStdData.Value arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdk.data.controller.BLStdData;

public final class StdDataValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new BLStdData.Value(paramParcel);
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new BLStdData.Value[paramInt];
    }
}

/*
 * A Parcelable creator that rebuilds BLModifyUserIconResult objects from a Parcel and makes typed
 * arrays of the requested length when Android unparcels them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdk.result.account.BLModifyUserIconResult;

public final class ModifyUserIconResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new BLModifyUserIconResult(paramParcel);
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new BLModifyUserIconResult[paramInt];
    }
}

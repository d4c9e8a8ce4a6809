/*
 * A Parcelable creator that rebuilds BLSceneData objects from a Parcel and makes typed BLSceneData
 * arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdkcloud.Result.BLSceneData;

public final class SceneDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new BLSceneData(paramParcel);
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new BLSceneData[paramInt];
    }
}

/*
 * Parcelable creator that rebuilds device configuration results from a parcel through their parcel
 * constructor and makes typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;

public final class DeviceConfigResultCreator implements Parcelable.Creator {
    @Override  // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        return new BLDeviceConfigResult(parcel);
    }

    @Override  // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        return new BLDeviceConfigResult[size];
    }
}

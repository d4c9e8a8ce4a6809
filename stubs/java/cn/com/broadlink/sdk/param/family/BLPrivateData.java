// Stand-in for the Broadlink SDK's family private-data record (the SDK is not served).
package cn.com.broadlink.sdk.param.family;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * In this stub the record holds no fields and parcels nothing, unlike the SDK's record.
 */
public class BLPrivateData implements Parcelable {

    public BLPrivateData(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<BLPrivateData> CREATOR = new Parcelable.Creator<BLPrivateData>() {
        @Override
        public BLPrivateData createFromParcel(Parcel in) {
            return new BLPrivateData(in);
        }

        @Override
        public BLPrivateData[] newArray(int size) {
            return new BLPrivateData[size];
        }
    };
}

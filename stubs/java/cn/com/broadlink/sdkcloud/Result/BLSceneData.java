// Stand-in for the Broadlink SDK's scene record (the SDK is not served).
package cn.com.broadlink.sdkcloud.Result;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SceneDataCreator;

public class BLSceneData implements Parcelable {

    public BLSceneData(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<BLSceneData> CREATOR = new SceneDataCreator();
}

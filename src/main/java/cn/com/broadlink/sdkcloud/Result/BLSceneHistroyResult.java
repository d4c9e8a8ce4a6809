/*
 * A Parcelable scene history result made of a count and a typed list of BLSceneData. writeToParcel
 * writes the base fields through super, then historyCount, then the list. The Parcel constructor
 * reads them back in the same order, so changing one side without the other misaligns every later
 * field.
 */
package cn.com.broadlink.sdkcloud.Result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.BLSceneHistroyResultCreator;

public class BLSceneHistroyResult extends BLBaseResult {

    public int historyCount;
    public List<BLSceneData> sceneDataList = new ArrayList<>();

    public BLSceneHistroyResult() {
    }

    public BLSceneHistroyResult(final Parcel in) {
        super(in);
        historyCount = in.readInt();
        // This replaces the default empty list. If a null list was written, it yields null.
        sceneDataList = in.createTypedArrayList(BLSceneData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(historyCount);
        dest.writeTypedList(sceneDataList);
    }

    public static final Parcelable.Creator<BLSceneHistroyResult> CREATOR = new BLSceneHistroyResultCreator();

}

/*
 * Holds a list of private-data entries and a key as a result, and moves them through an Android
 * Parcel after the base-class fields, reading them back in the same order they were written.
 */
package cn.com.broadlink.sdk.result.family;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.param.family.BLPrivateData;

import java.util.ArrayList;
import java.util.List;

import unnamed.BLPrivateDataResultCreator;

public class BLPrivateDataResult extends BLBaseResult {

    public List<BLPrivateData> privateDataList = new ArrayList<>();
    public String privateDataKey;

    public BLPrivateDataResult() {
    }

    public BLPrivateDataResult(final Parcel in) {
        super(in);
        // Must read in the same order writeToParcel writes, and replaces the default empty list; a
        // list written as null comes back null.
        privateDataList = in.createTypedArrayList(BLPrivateData.CREATOR);
        privateDataKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Parent fields go first so the Parcel constructor's super(in) consumes them before the
        // list and key.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(privateDataList);
        dest.writeString(privateDataKey);
    }

    public static final Parcelable.Creator<BLPrivateDataResult> CREATOR = new BLPrivateDataResultCreator();

}

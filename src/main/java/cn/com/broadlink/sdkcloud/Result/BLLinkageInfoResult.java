/*
 * A Parcelable result that adds linkageId to the base status fields. The Parcel constructor reads
 * the base fields through super(in) and then linkageId. writeToParcel writes status, code and msg
 * itself rather than calling super, so that order must stay in step with what super(in) reads.
 */
package cn.com.broadlink.sdkcloud.Result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

import unnamed.BLLinkageInfoResultCreator;

public final class BLLinkageInfoResult extends BLBaseResult {

    public String linkageId;

    public BLLinkageInfoResult() {
    }

    public BLLinkageInfoResult(final Parcel in) {
        super(in);
        linkageId = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.linkageId);
    }

    public static final Parcelable.Creator<BLLinkageInfoResult> CREATOR = new BLLinkageInfoResultCreator();
}

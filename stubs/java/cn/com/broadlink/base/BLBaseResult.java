// Stand-in for the Broadlink SDK's result base class (the SDK is not served): holds both the public
// status/code/msg fields and the short a/b/c fields the SDK layer in unnamed reads.
package cn.com.broadlink.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BLBaseResult implements Parcelable {

    public int status;
    public int code;
    public String msg;

    /** Status, error code and message as the SDK layer reads them. */
    public int a;
    public int b;
    public String c;

    public BLBaseResult() {
    }

    public BLBaseResult(Parcel in) {
        status = in.readInt();
        code = in.readInt();
        msg = in.readString();
    }

    /** True when the call succeeded (status 0). */
    public boolean a() {
        return a == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(code);
        dest.writeString(msg);
    }
}

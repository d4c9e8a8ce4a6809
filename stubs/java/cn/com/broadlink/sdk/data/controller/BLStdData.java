// Stand-in for the Broadlink SDK's standard-control data (the SDK is not served): b parameter
// names, c one value list per name.
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.StdDataValueCreator;

public class BLStdData {

    public ArrayList<String> b = new ArrayList<>();
    public ArrayList<ArrayList<Value>> c = new ArrayList<>();

    /** One value: a the value, b its index. */
    public static class Value implements Parcelable {
        public Object a;
        public int b;

        public Value() {
        }

        public Value(Parcel in) {
            a = in.readValue(Value.class.getClassLoader());
            b = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(a);
            dest.writeInt(b);
        }

        public static final Parcelable.Creator<Value> CREATOR = new StdDataValueCreator();
    }
}

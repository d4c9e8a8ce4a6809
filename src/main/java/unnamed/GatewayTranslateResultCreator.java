/*
 * Parcelable creator that builds a BLGatewayTranslateResult through its Parcel constructor and
 * makes arrays typed to that class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.sdk.result.controller.BLGatewayTranslateResult;

public final class GatewayTranslateResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BLGatewayTranslateResult(parcel);
    }

    @Override
    public final Object[] newArray(int n) {
        return new BLGatewayTranslateResult[n];
    }
}

/*
 * Extends RemoteDataService with invoke, taking a name and a sender for Parcel results.
 */
package unnamed;

import android.os.Parcel;

public interface MediaLoader extends RemoteDataService {

    void invoke(String name, MediaResultSender<Parcel> callback);
}

package cn.aldevia.restful.api.app;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Statistics over device snapshots. The types declare no field because no code reads or writes
 * them yet.
 */
public interface DataStatisticsApi {

    /**
     * Path values bind by name, so product_id may come before user_id in the argument list.
     * version is an int and is always sent.
     */
    @POST("/v2/user/{user_id}/product/{product_id}/snapshot_statistic")
    Call<SnapshotStatisticResponse> postSnapshotStatistic(@Path("product_id") String productId, @Path("user_id") String userId,
                                                          @Query("version") int version, @Body SnapshotStatisticRequest body);

    class SnapshotStatisticRequest {
    }

    class SnapshotStatisticResponse {
    }
}

/*
 * Logs the result of a token request tied to a feedback id: the id and message on I/O failure, the
 * id and HTTP status code otherwise.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Answer of the plugin token request made after a record was added to a feedback thread. */
public class RetrySendCallback implements Callback {
    public final FeedbackPresenter presenter;
    public final String feedbackId;

    public RetrySendCallback(FeedbackPresenter presenter, String feedbackId) {
        this.presenter = presenter;
        this.feedbackId = feedbackId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppUtils.log("FeedbackIml", "retry token failed: " + feedbackId + " " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        AppUtils.log("FeedbackIml", "retry token for " + feedbackId + ": " + response.code());
        // The response body is never read, so closing it here releases the connection back to
        // OkHttp's pool.
        response.close();
    }
}

package unnamed;

import com.aldatix.smart_purifier.my.feedback.bean.FeedbackListBean;

/** The screen a FeedbackService reports to. */
public interface FeedbackView {
    void showFeedbackList(FeedbackListBean list);

    void showError(FeedbackError error);

    /**
     * Receives the feedback flow's events other than the list and errors.
     */
    void onFeedbackEvent(FeedbackEvent event);
}

package unnamed;

/** The feedback plugin as the feedback screen uses it. */
public interface FeedbackService {
    void loadFeedbackList();

    /**
     * Both parameters are strings, so swapping the arguments still compiles.
     */
    void submitFeedback(String feedbackType, String feedbackContent);
}

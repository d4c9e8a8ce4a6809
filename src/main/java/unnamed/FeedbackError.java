package unnamed;

/** Which step of a feedback request failed. */
public enum FeedbackError {
    /**
     * Handed to FeedbackView.showError so the screen can tell which request failed.
     */
    APPLY_TOKEN_ERROR,
    GET_FEEDBACKLIST_ERROR,
    SEND_FEEDBACK_ERROR,
    HANDLE_FEEDBACK_ERROR
}

/*
 * Two outcomes, one after a feedback is sent and one after deletion.
 */
package unnamed;

public enum FeedbackEvent {
    SEND_FEEDBACK_SUCCESS,
    DEL_FEEDBACK_SUCCESS;

    FeedbackEvent() {
    }
}

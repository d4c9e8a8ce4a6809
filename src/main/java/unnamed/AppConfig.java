package unnamed;

/** Preference keys shared by several screens. */
public class AppConfig {

    /** Key of the user's feedback thread id; one thread per user, so the key names the user. */
    public static String feedbackIdKey() {
        // If no id is stored, the fallback -1 makes the key feedback_id_-1.
        return "feedback_id_" + AppUtils.getInt("id", -1);
    }
}

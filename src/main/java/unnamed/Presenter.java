package unnamed;

import android.content.Context;

/** A screen's task runner whose result goes to a TaskResultCallback (one runner per screen tag). */
public class Presenter extends UpdateChecker<Object> {

    public Presenter(BackgroundTask model, TaskResultCallback callback, Context context, String tag) {
        // The method reference binds callback here, so a null callback throws NullPointerException
        // at construction.
        super(model, callback::onResult, context, tag, true);
    }

    public void load() {
        check();
    }
}

package unnamed;

import android.content.Context;

/** The application context the controller works in. */
public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        // A null context throws here. Otherwise the application context is kept when available, so
        // no activity is retained.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}

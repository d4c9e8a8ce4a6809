/*
 * Pairs an Intent with a Bundle of extras, both kept as given.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Intent
 */
public final class IntentAndBundle {
    public final Intent intent;
    public final Bundle extras;

    public IntentAndBundle(Intent intent, Bundle bundle) {
        this.intent = intent;
        this.extras = bundle;
    }
}

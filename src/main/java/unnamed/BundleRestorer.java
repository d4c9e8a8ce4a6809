/*
 * Builds a handler whose state is read from the given bundle by the base class's readBundle.
 */
package unnamed;

import android.os.Bundle;

public class BundleRestorer extends BundleHandler {
    public BundleRestorer(Bundle bundle) {
        super.readBundle(bundle);
    }
}

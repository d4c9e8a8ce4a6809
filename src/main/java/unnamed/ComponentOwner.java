/*
 * LifecycleOwner that must also supply a SavedStateRegistry for saving state.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface ComponentOwner extends LifecycleOwner {

	SavedStateRegistry getSavedStateRegistry();
}

/*
 * Marker type: a Menu subtype that declares no extra members.
 */
package unnamed;

import android.view.Menu;

public interface ExtendedMenu extends Menu {
}

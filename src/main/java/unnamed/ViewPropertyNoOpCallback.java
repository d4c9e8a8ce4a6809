/*
 * View property callback whose apply, start and end hooks all do nothing, so using it leaves the
 * view unchanged.
 */
package unnamed;

import android.view.View;

public class ViewPropertyNoOpCallback extends ViewPropertyCallback {
    @Override // unnamed.ViewPropertyCallback
    public void applyProperty(View view, float f) {
    }

    @Override // unnamed.ViewPropertyCallback
    public void applyStartProperty(View view, float f) {
    }

    @Override // unnamed.ViewPropertyCallback
    public void applyEndProperty(View view, float f) {
    }
}

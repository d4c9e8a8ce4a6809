/*
 * Runs an action once, just before the view's next draw, and then unregisters itself. If the view
 * detaches from its window first, the listener is removed without running the action.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
  public final View view;
  /**
   * Kept because the observer the listener was added to can die. While it is alive, remove() uses
   * it; otherwise remove() uses the view's current observer.
   */
  public ViewTreeObserver observer;
  public final Runnable action;

  public OneShotPreDrawListener(View view, Runnable action) {
    this.view = view;
    this.observer = view.getViewTreeObserver();
    this.action = action;
  }

  public static OneShotPreDrawListener add(View view, Runnable action) {
    if (view == null) {
      throw new NullPointerException("view == null");
    }
    OneShotPreDrawListener victim = new OneShotPreDrawListener(view, action);
    view.getViewTreeObserver().addOnPreDrawListener(victim);
    view.addOnAttachStateChangeListener(victim);
    return victim;
  }

  public void remove() {
    if (observer.isAlive()) {
      observer.removeOnPreDrawListener(this);
    } else {
      view.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    view.removeOnAttachStateChangeListener(this);
  }

  @Override
  public boolean onPreDraw() {
    // Unregisters before running the action, so a draw that the action triggers does not run the
    // action again.
    remove();
    action.run();
    // Returning true lets the pending draw go ahead.
    return true;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    // Refreshed on attach so that a later removal targets the live observer.
    observer = v.getViewTreeObserver();
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    remove();
  }
}

/*
 * Routes a key event to a window callback in the platform's dispatch order. From API 28 it goes
 * straight to the supplied SuperDispatcher. Below API 28, activities get the menu key offered to
 * the action bar first, dialogs get their key listener first, and for both the window hierarchy
 * runs next, then the unhandled-key hooks, then the callback through KeyEvent.dispatch. Reflective
 * lookups are cached in static fields behind resolved flags, so each is tried once per process; a
 * failed lookup leaves the field null and that step is skipped.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DispatchKeyHelper {
    /**
     * Shared by every activity; null when the action bar class has no public
     * onMenuKeyEvent(KeyEvent).
     */
    public static Method onMenuKeyEventMethod;
    public static boolean menuKeyResolved;

    /**
     * Accessible handle to Dialog's private key listener field, or null when the field is absent.
     */
    public static Field onKeyListenerField;
    public static boolean onKeyListenerResolved;

    /**
     * Returns true when some stage consumed the event. A null superDispatcher yields false without
     * dispatching.
     */
    public static boolean dispatchKeyEventCompat(SuperDispatcher superDispatcher, View decor, Window.Callback callback, KeyEvent event) {
        if (superDispatcher == null) {
            return false;
        }
        // Unhandled-key listeners are native from API 28, so ViewCompat's emulation is only needed
        // on older releases.
        if (Build.VERSION.SDK_INT >= 28) {
            return superDispatcher.superDispatchKeyEvent(event);
        }
        if (callback instanceof Activity) {
            return dispatchKeyEventCompatActivity((Activity) callback, event);

        } else if (callback instanceof Dialog) {
            return dispatchKeyEventCompatDialog((Dialog) callback, event);
        }

        // Callbacks that are neither Activity nor Dialog get the unhandled-key hooks before the
        // hierarchy; a consuming hook short-circuits the super dispatch, and a null decor skips
        // the hooks.
        if ((decor != null && ViewCompat.dispatchUnhandledKeyEventBeforeHierarchy(decor, event))
                || superDispatcher.superDispatchKeyEvent(event)) {
            return true;
        }
        return false;

    }


    private static boolean dispatchKeyEventCompatActivity(Activity activity, KeyEvent event) {
        // Runs before any handling, so every key counts as user interaction whether or not it is
        // consumed.
        activity.onUserInteraction();

        Window win = activity.getWindow();
        if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
            ActionBar actionBar = activity.getActionBar();
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                    && actionBar != null) {
                boolean handled = false;
                // The flag is set even when the lookup throws, so a missing method is not searched
                // for again.
                if (!menuKeyResolved) {
                    try {
                        onMenuKeyEventMethod =
                                actionBar.getClass().getMethod(
                                        "onMenuKeyEvent", KeyEvent.class);
                    } catch (NoSuchMethodException e) {
                    }
                    menuKeyResolved = true;
                }
                if (onMenuKeyEventMethod != null) {
                    try {
                        // Access or invocation failures are swallowed and leave handled false, so
                        // the event continues to the window.
                        handled = (Boolean) onMenuKeyEventMethod
                                .invoke(actionBar, event);
                    } catch (IllegalAccessException e) {
                    } catch (InvocationTargetException e) {
                    }
                }

                if (handled) {
                    return true;
                }
            }
        }

        // Only when the window hierarchy leaves the event unconsumed do the hooks run, then
        // KeyEvent.dispatch calls the activity's onKeyDown/onKeyUp, using the decor's dispatcher
        // state for long-press tracking.
        if (!win.superDispatchKeyEvent(event)) {
            View decor = win.getDecorView();
            return ViewCompat.dispatchUnhandledKeyEventBeforeCallback(decor, event)
                    || event.dispatch(activity, decor != null
                    ? decor.getKeyDispatcherState() : null, activity);
        }
        return true;
    }


    private static boolean dispatchKeyEventCompatDialog(
            Dialog callback, KeyEvent event) {
        Dialog dialog = callback;
        // Dialog has no getter for its key listener, so the private field is read reflectively,
        // resolved once like the menu method.
        if (!onKeyListenerResolved) {
            try {
                onKeyListenerField = Dialog.class
                        .getDeclaredField("mOnKeyListener");
                onKeyListenerField.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
            onKeyListenerResolved = true;
        }
        if (onKeyListenerField != null) {
            DialogInterface.OnKeyListener onKeyListener = null;
            try {
                onKeyListener = (DialogInterface.OnKeyListener) onKeyListenerField
                        .get(dialog);

            } catch (IllegalAccessException e) {
            }
            // A listener returning true ends dispatch before the dialog's window sees the event.
            if (onKeyListener != null
                    && onKeyListener
                    .onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
        }

        // Same tail as the activity path, with the dialog as both KeyEvent.Callback and target.
        Window win = dialog.getWindow();
        if (!win.superDispatchKeyEvent(event)) {
            View decor = win.getDecorView();
            return ViewCompat.dispatchUnhandledKeyEventBeforeCallback(decor, event) || event.dispatch(dialog,
                    decor != null ? decor.getKeyDispatcherState() : null,
                    dialog);
        }
        return true;
    }

    /**
     * The caller passes its own super.dispatchKeyEvent here, giving the helper the window's normal
     * path without subclassing.
     */
    public interface SuperDispatcher {
        boolean superDispatchKeyEvent(KeyEvent event);
    }
}

/*
 * Delivers fragment lifecycle events to registered FragmentLifecycleCallbacks. Every dispatch
 * method first hands the same event to the dispatcher reached through the parent fragment manager,
 * with onlyRecursive set to true, and only then calls its own callbacks. The chain therefore
 * climbs as long as t is set, and outer listeners run before inner ones. With onlyRecursive true
 * only records marked recursive are called, so non-recursive records skip events forwarded from
 * child managers. Each callback receives the manager that owns the dispatcher calling it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentLifecycleDispatcher {
    /**
     * Copy-on-write list: each loop walks a snapshot, so a callback may add or remove listeners
     * mid-dispatch without ConcurrentModificationException, and the change applies from the next
     * event.
     */
    public final CopyOnWriteArrayList<CallbackRecord> callbacks = new CopyOnWriteArrayList<>();
    public final FragmentManager fragmentManager;

    public FragmentLifecycleDispatcher(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Forwards up the parent chain when t is set, then calls onFragmentActivityCreated with the
     * saved state unchanged.
     */
    public void dispatchOnFragmentActivityCreated(Fragment f, Bundle savedInstanceState,
                                           boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentActivityCreated(f, savedInstanceState, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentActivityCreated(fragmentManager, f, savedInstanceState);
            }
        }
    }

    /**
     * The context given to callbacks is read from fragmentManager.r.b before forwarding; each
     * parent dispatcher reads its own manager's value.
     */
    public void dispatchOnFragmentAttached(Fragment f, boolean onlyRecursive) {
        Context context = fragmentManager.r.b;
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentAttached(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentAttached(fragmentManager, f, context);
            }
        }
    }

    /**
     * Parent chain first, then onFragmentCreated with the saved state.
     */
    public void dispatchOnFragmentCreated(Fragment f, Bundle savedInstanceState,
                                   boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentCreated(f, savedInstanceState, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentCreated(fragmentManager, f, savedInstanceState);
            }
        }
    }

    /**
     * Teardown keeps the same order as creation, so outer listeners still run before inner ones.
     */
    public void dispatchOnFragmentDestroyed(Fragment f, boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentDestroyed(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentDestroyed(fragmentManager, f);
            }
        }
    }

    /**
     * Parent chain first, then onFragmentDetached.
     */
    public void dispatchOnFragmentDetached(Fragment f, boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentDetached(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentDetached(fragmentManager, f);
            }
        }
    }

    /**
     * Parent chain first, then onFragmentPaused.
     */
    public void dispatchOnFragmentPaused(Fragment f, boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentPaused(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentPaused(fragmentManager, f);
            }
        }
    }

    /**
     * Like dispatchOnFragmentAttached, the context comes from fragmentManager.r.b of this manager.
     */
    public void dispatchOnFragmentPreAttached(Fragment f, boolean onlyRecursive) {
        Context context = fragmentManager.r.b;
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentPreAttached(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentPreAttached(fragmentManager, f, context);
            }
        }
    }

    /**
     * Parent chain first, then onFragmentPreCreated with the saved state.
     */
    public void dispatchOnFragmentPreCreated(Fragment f, Bundle savedInstanceState,
                                      boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentPreCreated(f, savedInstanceState, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentPreCreated(fragmentManager, f, savedInstanceState);
            }
        }
    }

    /**
     * Parent chain first, then onFragmentResumed.
     */
    public void dispatchOnFragmentResumed(Fragment f, boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentResumed(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentResumed(fragmentManager, f);
            }
        }
    }

    /**
     * The same outState Bundle reaches every callback up the chain, so entries added by one are
     * visible to the next.
     */
    public void dispatchOnFragmentSaveInstanceState(Fragment f, Bundle outState,
                                             boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentSaveInstanceState(f, outState, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentSaveInstanceState(fragmentManager, f, outState);
            }
        }
    }

    /**
     * Parent chain first, then onFragmentStarted.
     */
    public void dispatchOnFragmentStarted(Fragment f, boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentStarted(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentStarted(fragmentManager, f);
            }
        }
    }

    /**
     * Parent chain first, then onFragmentStopped.
     */
    public void dispatchOnFragmentStopped(Fragment f, boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentStopped(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentStopped(fragmentManager, f);
            }
        }
    }

    /**
     * The fragment's view and saved state pass unchanged to every level.
     */
    public void dispatchOnFragmentViewCreated(Fragment f, View v,
                                       Bundle savedInstanceState, boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentViewCreated(f, v, savedInstanceState, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentViewCreated(fragmentManager, f, v, savedInstanceState);
            }
        }
    }

    /**
     * Parent chain first, then onFragmentViewDestroyed.
     */
    public void dispatchOnFragmentViewDestroyed(Fragment f, boolean onlyRecursive) {
        if (fragmentManager.t != null) {
            FragmentManager parentFragmentManager =
                    fragmentManager.t.getParentFragmentManager();
            parentFragmentManager.o.dispatchOnFragmentViewDestroyed(f, true);
        }
        for (CallbackRecord cr : callbacks) {
            if (!onlyRecursive || cr.recursive) {
                cr.callback.onFragmentViewDestroyed(fragmentManager, f);
            }
        }
    }

    /**
     * Pairs a callback with whether it also wants events forwarded from child managers; both are
     * fixed at construction.
     */
    public static final class CallbackRecord {
        public final FragmentManager.FragmentLifecycleCallbacks callback;
        public final boolean recursive;

        public CallbackRecord(FragmentManager.FragmentLifecycleCallbacks callback, boolean recursive) {
            this.callback = callback;
            this.recursive = recursive;
        }
    }
}

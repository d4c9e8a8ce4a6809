/*
 * Runnable holding what is needed to finish a fragment shared-element transition: when run it
 * captures the entering shared elements, adds them and the root view to the target list, fires the
 * shared-element start/end callback, then retargets the transition and sets its epicenter.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TransitionSetupRunnable
        implements Runnable {

    public final TransitionImpl transitionImpl;
    public final NameViewMap nameOverrides;
    public final Object transition;
    public final FragmentTransitionUtils.FragmentTransitionCallback viewRetriever;
    public final ArrayList sharedElementTargets;

    public final View rootView;
    public final Fragment inFragment;
    public final Fragment outFragment;
    public final boolean isPop;
    public final ArrayList enteringViews;

    public final Object sharedElementTransition;
    public final Rect epicenter;

    public TransitionSetupRunnable(TransitionImpl transitionImpl1, NameViewMap nameViewMap, Object obj, FragmentTransitionUtils.FragmentTransitionCallback cache, ArrayList arrayList, View view, Fragment fragment1, Fragment fragment2, boolean z, ArrayList arrayList2, Object obj2, Rect rect) {
        this.transitionImpl = transitionImpl1;
        this.nameOverrides = nameViewMap;
        this.transition = obj;
        this.viewRetriever = cache;
        this.sharedElementTargets = arrayList;
        this.rootView = view;
        this.inFragment = fragment1;
        this.outFragment = fragment2;
        this.isPop = z;
        this.enteringViews = arrayList2;
        this.sharedElementTransition = obj2;
        this.epicenter = rect;
    }

    @Override
    public void run() {
        // The map may be null; then nothing is added to the targets, yet the start/end callback
        // below is still invoked with null.
        final NameViewMap<String, View> nameViewMap = FragmentTransitionUtils.captureInSharedElements(transitionImpl, nameOverrides, transition, viewRetriever);
        if (nameViewMap != null) {
            sharedElementTargets.addAll(nameViewMap.values());
            // The root view is added after the captured views, so the list ends up holding every
            // captured view plus the root.
            sharedElementTargets.add(rootView);
        }
        FragmentTransitionUtils.callSharedElementStartEnd(inFragment, outFragment, isPop, nameViewMap, false);
        if (transition != null) {
            // Runs only after the targets are filled, so the swap sees the complete list; with a
            // null transition both the swap and the epicenter step are skipped.
            transitionImpl.swapSharedElementTargets(transition, enteringViews, sharedElementTargets);
            final View view = FragmentTransitionUtils.getInEpicenterView(nameViewMap, viewRetriever, sharedElementTransition, isPop);
            // setEpicenter is called only when a view is found; otherwise this method does not
            // touch the rect.
            if (view != null) {
                transitionImpl.setEpicenter(view, epicenter);
            }
        }
    }
}

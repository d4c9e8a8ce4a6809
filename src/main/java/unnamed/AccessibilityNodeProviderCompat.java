package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

/**
 * Subclasses override createNodeInfo, findFocusNodeInfo and performNodeAction. The platform
 * reaches them only through the bridge held in provider.
 */
public class AccessibilityNodeProviderCompat {

    public final Object provider;

    /**
     * Creates a new instance.
     */
    public AccessibilityNodeProviderCompat() {
        // The bridge keeps a reference back to this object, so platform calls on it run this
        // instance's overrides, including a subclass's.
        provider = new FocusNodeProviderBridge(this);
    }

    /**
     * Stores the given object as is, with no wrapping or type check. No bridge is created on this
     * path.
     */
    public AccessibilityNodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    /**
     * Returns the node for the given virtual view id, or null if there is none.
     *
     * @param virtualViewId A client defined virtual view id.
     */
    public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * Returns the focused node for the given focus type, or null if there is none.
     *
     * @param focus The focus type.
     */
    public AccessibilityNodeInfoCompat findFocusNodeInfo(int focus) {
        return null;
    }

    /**
     * Performs an action on the given virtual view.
     *
     * @return Whether the action was performed.
     */
    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * This is the bridge the no-argument constructor installs. It adds focus lookup on top of the
     * base bridge.
     */
    public static class FocusNodeProviderBridge extends AccessibilityNodeProviderBridge {
        public FocusNodeProviderBridge(AccessibilityNodeProviderCompat accessibilityNodeProvider) {
            super(accessibilityNodeProvider);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            final AccessibilityNodeInfoCompat info = owner.findFocusNodeInfo(focus);
            // A null from the owner is passed on as null, meaning there is no focused virtual
            // view.
            if (info == null) {
                return null;
            }
            return info.unwrap();
        }
    }

    public static class AccessibilityNodeProviderBridge extends AccessibilityNodeProvider {
        public final AccessibilityNodeProviderCompat owner;

        public AccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat accessibilityNodeProvider) {
            owner = accessibilityNodeProvider;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            final AccessibilityNodeInfoCompat compatInfo = owner.createNodeInfo(virtualViewId);
            // A null from the owner is passed on as null, meaning no node exists for that id.
            if (compatInfo == null) {
                return null;
            }
            return compatInfo.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text,
                                                                            int virtualViewId) {
            return null;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            // The base owner returns false, so actions count as not performed unless a subclass
            // overrides performNodeAction.
            return owner.performNodeAction(virtualViewId, action, arguments);
        }
    }
}

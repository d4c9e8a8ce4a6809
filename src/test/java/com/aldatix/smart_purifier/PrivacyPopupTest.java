/*
 * Tests PrivacyPopwindow on its own, shown through XPopup over a bare FragmentActivity, by
 * clicking each of its two buttons. Whether the host's listener ran is kept in a one-element
 * array, the only way the lambda can write back. Agreeing calls the listener, closes the popup and
 * stores confer_privacy_state as true; declining finishes the activity, skips the listener and
 * leaves the key unset, so its default false is read.
 */
package com.aldatix.smart_purifier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.aldatix.smart_purifier.view.widget.PrivacyPopwindow;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppUtils;

/** The privacy (GDPR) popup of the main screen (J4): agreeing is remembered, declining leaves. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPopupTest {

    /**
     * Touching outside and pressing back are disabled so the popup can only close through its two
     * buttons.
     */
    private static PrivacyPopwindow show(FragmentActivity activity, boolean[] confirmed) {
        PrivacyPopwindow popup = new PrivacyPopwindow(activity);
        new XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show();
        popup.setOnItemClickListener(() -> confirmed[0] = true);
        return popup;
    }

    @Test
    public void agreeIsRememberedAndTellsTheHost() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] confirmed = {false};
        PrivacyPopwindow popup = show(activity, confirmed);
        assertTrue(popup.isShow());
        popup.findViewById(R.id.tv_ok).performClick();
        // The click's dismissal and its listener call are posted, so the looper must run before
        // checking either.
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);
        assertFalse(popup.isShow());
        assertTrue(AppUtils.getBoolean("confer_privacy_state", false));
    }

    @Test
    public void disagreeClosesTheScreenAndIsNotRemembered() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] confirmed = {false};
        PrivacyPopwindow popup = show(activity, confirmed);
        popup.findViewById(R.id.tv_no).performClick();
        ShadowLooper.idleMainLooper();
        // Declining finishes the hosting activity rather than only closing the popup.
        assertTrue(activity.isFinishing());
        assertFalse(confirmed[0]);
        assertFalse(AppUtils.getBoolean("confer_privacy_state", false));
    }
}

/*
 * Opens the About screen, checks the version label, then clicks the toolbar's left button and
 * expects the activity to finish.
 */
package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.aldatix.smart_purifier.my.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About (J14): the installed version; back leaves. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void showsTheInstalledVersion() {
        // setup() runs the lifecycle through resume, so the label is filled in before it is read.
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_vesion_about)).getText().toString());
        activity.findViewById(R.id.tbv_rl_left).performClick();
        assertTrue(activity.isFinishing());
    }
}

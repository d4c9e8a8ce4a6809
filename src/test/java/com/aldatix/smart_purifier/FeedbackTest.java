package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.aldatix.smart_purifier.my.FeedbackActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.cloud.CloudServer;
import unnamed.ViewHolder;

/** Feedback (J14): written through the feedback plugin of the cloud stand-in (HTTPS) and read back with replies. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends MainScreenCloud {

    private static String rowText(FeedbackActivity activity, int position) {
        // A bare FrameLayout serves as parent; the holder is made for that position's view type,
        // so each row kind binds through its own holder.
        ViewHolder holder = activity.listAdapter.onCreateViewHolder(new FrameLayout(activity),
                activity.listAdapter.getItemViewType(position));
        activity.listAdapter.onBindViewHolder(holder, position);
        return ((TextView) holder.getView(R.id.contentTv)).getText().toString();
    }

    /**
     * Clicks the tag at grid position 1 (no view is needed), fills the text, then submits.
     */
    private static void send(FeedbackActivity activity, String text) {
        ((GridView) activity.findViewById(R.id.feedback_tag_gv)).performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.feedback_et)).setText(text);
        activity.findViewById(R.id.feedback_submit_tv).performClick();
    }

    @Test
    public void feedbackIsWrittenToOneThreadAndReadBackWithTheReply() throws Exception {
        CloudServer.User user = login("feedback@example.com");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The list request is counted on the cloud, once per opening of the screen.
        assertTrue(await(() -> cloud.seen("feedback_record/list").size() == 1));
        assertEquals(activity.getString(R.string.feedback), ((TextView) activity.findViewById(R.id.toolbar_title_tv)).getText().toString());

        send(activity, "Fan is loud");
        assertTrue(await(() -> activity.items.size() == 1));
        assertTrue(rowText(activity, 0).endsWith("Fan is loud"));
        // The stored content carries an "[App] " prefix ahead of the typed text, while the row
        // ends with that text.
        assertTrue(String.valueOf(cloud.feedbackRecords.get(0).get("content")).startsWith("[App] "));
        send(activity, "Still loud");
        assertTrue(await(() -> activity.items.size() == 2));
        // Two sends, one feedback on the cloud: the second joins the existing thread, and the
        // input is emptied after sending.
        assertEquals(1, cloud.feedbacks.size());
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback_et)).getText().toString());

        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("user_id", String.valueOf(user.id));
        // In this test a record with source 0 shows as a reply: the new screen lists it third,
        // prefixed "Reply: ".
        reply.put("source", 0);
        reply.put("content", "We will check it");
        reply.put("create_time", "2026-01-02T03:04:05.00Z");
        cloud.feedbackRecords.add(reply);
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertTrue(await(() -> again.items.size() == 3));
        assertEquals("Reply: We will check it", rowText(again, 2));
    }

    @Test
    public void refusedTokenAndEmptyFormAreShown() throws Exception {
        login("refused@example.com");
        // The token is replaced after login, so the cloud refuses it and the error code appears in
        // a toast.
        XLinkUserManager.getInstance().setAccessToken("not-a-token");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("APPLY_TOKEN_ERROR")));

        // The input is still empty, so submitting shows the feedback_empty toast.
        activity.findViewById(R.id.feedback_submit_tv).performClick();
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
    }
}

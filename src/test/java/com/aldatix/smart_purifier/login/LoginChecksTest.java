/*
 * Tests the form checks of the register, login and forgot-password screens, and how the cloud's
 * refusals show on them as tips under fields or as toasts. Each test takes the shared CloudServer
 * from LoginCloud and drives an activity by setting its fields and clicking. It then asserts the
 * tip's visibility and text, and how many requests reached a path. Login screens come from
 * LoginCloud.login, which also sets the default locale, and reset() undoes both. Answers from the
 * cloud arrive asynchronously, so the tests poll with LoginCloud.await.
 */
package com.aldatix.smart_purifier.login;

import android.view.View;
import android.widget.TextView;

import com.aldatix.smart_purifier.MainScreenCloud;
import com.aldatix.smart_purifier.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;
import unnamed.ByteUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the account jobs rest on: the form rules and the cloud's refusals as the screens show them. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest extends MainScreenCloud {

    @After
    public void reset() {
        // Destroys every login screen opened through LoginCloud.login, so none stays on the event
        // bus into the next test.
        LoginCloud.closeAll();
        // LoginCloud.login may have switched the default to simplified Chinese for the mainland
        // layout; restoring US keeps the next test starting from the same locale.
        Locale.setDefault(Locale.US);
    }

    /** Requests that reached exactly this path. */
    private static int sent(CloudServer cloud, String path) {
        // Keeps only requests whose path equals the given one exactly, whatever else seen(path)
        // returns.
        return (int) cloud.seen(path).stream().filter(s -> s.path.equals(path)).count();
    }

    /**
     * Resolves the expected string through the tip's own context, so it matches in whichever
     * locale the screen was built.
     */
    private static void assertTip(TextView tip, int text) {
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(tip.getContext().getString(text), tip.getText().toString());
    }

    @Test
    public void phoneAndEmailChecks() {
        // Eleven digits starting with 1 pass; ten digits, or a leading 2, fail.
        assertTrue(ByteUtils.isPhoneNumber("13800138000"));
        assertFalse(ByteUtils.isPhoneNumber("1380013800"));
        assertFalse(ByteUtils.isPhoneNumber("23800138000"));
        assertTrue(ByteUtils.isEmailAddress("ann.lee@mail.example"));
        assertFalse(ByteUtils.isEmailAddress("ann@mail"));
        assertFalse(ByteUtils.isEmailAddress("ann lee@mail.example"));
    }

    @Test
    public void registrationPasswordRules() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds email, password, repeated password, the tip that must show ("email" or
        // "psd") and the expected string id as text. The rows cover an empty email, an email
        // without a dotted domain, an empty password, a mismatch, letters only, digits only, 4
        // characters and 17 characters.
        String[][] refused = {
                {"", "abc123", "abc123", "email", "" + R.string.error_register3},
                {"ann@mail", "abc123", "abc123", "email", "" + R.string.error_register2},
                {"x@mail.example", "", "", "psd", "" + R.string.error_register4},
                {"x@mail.example", "abc123", "abc124", "psd", "" + R.string.error_2_pw},
                {"x@mail.example", "abcdef", "abcdef", "psd", "" + R.string.error_pw},
                {"x@mail.example", "123456", "123456", "psd", "" + R.string.error_pw},
                {"x@mail.example", "ab12", "ab12", "psd", "" + R.string.error_pw},
                {"x@mail.example", "abcdefgh12345678x", "abcdefgh12345678x", "psd", "" + R.string.error_pw}};
        for (String[] r : refused) {
            a.etEmail.setText(r[0]);
            a.etEmailPw.setText(r[1]);
            a.etEmailRePw.setText(r[2]);
            a.registerClick(null);
            assertTip(r[3].equals("email") ? a.tvEmailErrorTip : a.tvPsdErrorTip, Integer.parseInt(r[4]));
        }
        // No refused form may reach the registration endpoint.
        assertTrue(cloud.seen("/v2/user_email_register").isEmpty());
    }

    @Test
    public void emailLoginRefusals() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        cloud.addUser("cat@mail.example", null, "abc123");
        // The cloud outlives single tests, so request counts are compared against this starting
        // value rather than zero.
        int before = sent(cloud, "/v2/user_auth");
        LoginActivity a = LoginCloud.login(0, false).get();
        a.accountEt.setText("cat@mail.example");
        a.mCodeEt.setText("abc123");
        // With the agreement unticked, only a toast appears.
        a.loginBtn.performClick(); // agreement not ticked
        assertEquals(a.getString(R.string.login_authorize_tip), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.authorize_llyt).performClick();
        a.accountEt.setText("");
        a.loginBtn.performClick();
        assertTip(a.mTvAccountErrorTip, R.string.error_register3);
        a.accountEt.setText("cat@mail.example");
        a.mCodeEt.setText("abc#123");
        a.loginBtn.performClick();
        assertTip(a.mTvCodeErrorTip, R.string.error_3_pw);
        // None of the local refusals above sent a login request.
        assertEquals(before, sent(cloud, "/v2/user_auth"));

        a.mCodeEt.setText("wrong1");
        a.loginBtn.performClick();
        // Waits for the request and for the loading dialog to close, so the tip is read after the
        // answer is handled.
        LoginCloud.await(() -> sent(cloud, "/v2/user_auth") == before + 1 && !a.loadingDialog.isShowing());
        assertTip(a.mTvCodeErrorTip, R.string.error_account_pw);
        a.accountEt.setText("nobody@mail.example");
        a.mCodeEt.setText("abc123");
        // Hiding the tip proves the unknown-account answer sets it again rather than leaving the
        // earlier one.
        a.mTvCodeErrorTip.setVisibility(View.INVISIBLE);
        a.loginBtn.performClick();
        LoginCloud.await(() -> sent(cloud, "/v2/user_auth") == before + 2 && !a.loadingDialog.isShowing());
        assertTip(a.mTvCodeErrorTip, R.string.error_account_pw);
        assertFalse(a.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsUnderTheCode() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        cloud.smsCodes.put("13700137000", "222222");
        LoginActivity a = LoginCloud.login(0, true).get();
        a.findViewById(R.id.authorize_llyt).performClick();
        // Ten digits are refused before any code is requested.
        a.accountEt.setText("1370013700");
        a.getVercodeTV.performClick();
        assertTip(a.mTvAccountErrorTip, R.string.error_phone);
        a.accountEt.setText("13700137000");
        a.loginBtn.performClick();
        // An empty code is refused locally, under the code field.
        assertTip(a.mTvCodeErrorTip, R.string.error_phone_message);
        a.mCodeEt.setText("333333");
        a.loginBtn.performClick();
        LoginCloud.await(() -> !a.loadingDialog.isShowing());
        assertTip(a.mTvCodeErrorTip, R.string.error_wrong_code);
        // A wrong attempt leaves the expected code unchanged.
        assertEquals("222222", cloud.smsCodes.get("13700137000"));
    }

    @Test
    public void passwordResetOfAnUnknownEmail() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        ForgetPwAc a = Robolectric.buildActivity(ForgetPwAc.class).setup().get();
        a.findViewById(R.id.login_forget_btn).performClick();
        assertTip(a.tvEmailErrorTip, R.string.error_register3);
        // Runs main-looper work left by the first click before the second one.
        ShadowLooper.idleMainLooper();
        a.etEmail.setText("nobody@mail.example");
        a.findViewById(R.id.login_forget_btn).performClick();
        LoginCloud.await(() -> a.getString(R.string.error_nofound).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // Exactly one request: the click with an empty email sent none.
        assertEquals(1, cloud.seen("/v2/user/password/forgot").size());
    }
}

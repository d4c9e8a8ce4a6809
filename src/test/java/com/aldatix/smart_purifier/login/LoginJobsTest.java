/*
 * Drives the login, registration, password-reset and third-party login screens end to end under
 * Robolectric, against a CloudServer taken from LoginCloud, and checks what reaches the app and
 * the server. Each test builds an activity, types into its fields and clicks its views. Because
 * the cloud calls finish asynchronously, each test then polls with LoginCloud.await before it
 * asserts. Checks shared by the login tests go through assertLoggedIn, which reads the "SP"
 * preferences, the XLinkUserManager singleton and the requests the server recorded. reset puts
 * process-wide state back after every test.
 */
package com.aldatix.smart_purifier.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.aldatix.smart_purifier.MainAppActivity;
import com.aldatix.smart_purifier.MainScreenCloud;
import com.aldatix.smart_purifier.R;
import com.aldatix.smart_purifier.wxapi.WXEntryActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import stubs.cloud.CloudServer;
import unnamed.UserAuthManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs of the login screens, from the login screen to the cloud stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends MainScreenCloud {

    /**
     * Runs after each test. The default locale, the static UserAuthManager.countryCode and the
     * system properties are process-wide, so a value one test leaves would otherwise carry into
     * the next.
     */
    @After
    public void reset() {
        LoginCloud.closeAll();
        Locale.setDefault(Locale.US);
        UserAuthManager.countryCode = "+86";
        // The third-party tests set these properties to name the user who signs in, and they
        // assert that name back, so each must be cleared here.
        System.clearProperty("facebook.user");
        System.clearProperty("qq.user");
        System.clearProperty("wechat.user");
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The app's refresh token, display name and "via" entry are
     * read back from this file.
     */
    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SP", 0);
    }

    /** The session reached the app: stored, handed to the SDK, and the user's push registered. */
    private static void assertLoggedIn(CloudServer cloud, CloudServer.User user) throws Exception {
        // The stored token must be the one the server holds for this user, and the SDK singleton
        // must carry the same uid.
        assertEquals(user.refreshToken, sp().getString("refresh_token", null));
        assertEquals(user.id, XLinkUserManager.getInstance().getUid());
        // The push registration arrives after the login screen has closed, so the recorded
        // requests are polled until at least one appears.
        LoginCloud.await(() -> !cloud.seen("/v2/user/" + user.id + "/register_alipush").isEmpty());
        // the binding names the app, as the unregister at logout does
        assertTrue(cloud.seen("/v2/user/" + user.id + "/register_alipush").get(0).body.contains("\"app_id\":\"YOUR_XLINK_APP_ID\""));
    }

    @Test
    public void phoneLoginPassesThePictureCaptchaAndLogsInWithTheSmsCode() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        String phone = "13800138000";
        // addUser takes email, phone and password in that order, so this account has only a phone.
        CloudServer.User user = cloud.addUser(null, phone, null);
        cloud.smsCodes.put(phone, "111111"); // a code is still pending: the cloud asks for a picture captcha
        LoginActivity a = LoginCloud.login(0, true).get();
        a.accountEt.setText(phone);
        // The first tap asks for an SMS code. Because a code is already pending, the screen shows
        // the captcha row and loads its image, and the wait covers both.
        a.getVercodeTV.performClick();
        LoginCloud.await(() -> a.picCodeLilyt.getVisibility() == View.VISIBLE && a.picSDV.getDrawable() != null);

        // The answer comes from the server's captchas map for this phone, so the second tap passes
        // the check.
        a.picCodeEt.setText(cloud.captchas.get(phone));
        a.getVercodeTV.performClick();
        // The button turning disabled marks the SMS request as accepted, and the captcha row is
        // hidden again afterwards.
        LoginCloud.await(() -> !a.getVercodeTV.isEnabled());
        assertEquals(View.GONE, a.picCodeLilyt.getVisibility());

        // The login tests click this view before logging in.
        a.findViewById(R.id.authorize_llyt).performClick();
        a.mCodeEt.setText(cloud.smsCodes.get(phone));
        a.loginBtn.performClick();
        // The screen finishing is the sign that the login round trip has completed.
        LoginCloud.await(a::isFinishing);
        assertLoggedIn(cloud, user);
        // For a phone login, the phone number is saved as the display name and the main app screen
        // is started next.
        assertEquals(phone, sp().getString("name", null));
        assertEquals(MainAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailLoginOfAKnownUserReturnsToTheCaller() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        CloudServer.User user = cloud.addUser("ann@mail.example", null, "abc123");
        LoginActivity a = LoginCloud.login(1, false).get();
        a.accountEt.setText("ann@mail.example");
        a.mCodeEt.setText("abc123");
        a.findViewById(R.id.authorize_llyt).performClick();
        a.loginBtn.performClick();
        LoginCloud.await(a::isFinishing);
        assertLoggedIn(cloud, user);
        // This login returns result 1, with device_type 2 in the result intent, to the activity
        // that started it.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("device_type", 0));
    }

    @Test
    public void areaCodeChosenOnItsScreenIsSentWithThePhone() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        // The controller is kept so the login screen can be paused and resumed after the area code
        // is picked.
        ActivityController<LoginActivity> login = LoginCloud.login(-1, true);
        LoginActivity a = login.get();
        a.findViewById(R.id.select_acode_lilyt).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Robolectric does not launch started activities, so the selection screen is built from
        // the intent the login screen fired.
        AreaCodeSelectActivity select = Robolectric.buildActivity(AreaCodeSelectActivity.class, next).setup().get();
        select.areaCodeSearchEt.setText("canada");
        // Filtering on "canada" must leave exactly one entry, and the row must be laid out before
        // getChildAt(0) can return it.
        LoginCloud.await(() -> select.countryCodeAdapter.getItemCount() == 1 && select.areaCodeRv.getChildCount() == 1);
        select.areaCodeRv.getChildAt(0).performClick();
        // Confirms the choice in the dialog, which closes the selection screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(select.isFinishing());

        // Pausing and resuming lets the login screen show the newly chosen code.
        login.pause().resume();
        assertEquals("+1", a.areaCodeTV.getText().toString());
        a.accountEt.setText("4165550100"); // a number of that area, not a mainland one
        a.getVercodeTV.performClick();
        LoginCloud.await(() -> !a.getVercodeTV.isEnabled());
        // Only the latest verify-code request is checked, so an earlier send on the same server
        // cannot satisfy the assertion.
        String sent = cloud.seen("/v2/user_auth_sms/verifycode").get(cloud.seen("/v2/user_auth_sms/verifycode").size() - 1).body;
        assertTrue(sent, sent.contains("\"phone_zone\":\"+1\""));
    }

    @Test
    public void emailRegistrationCreatesTheAccount() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        LoginActivity login = LoginCloud.login(0, false).get();
        // The click handler is called directly, with no view, and the screen it starts is built
        // from the intent that comes next.
        login.registerClick(null);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        a.etEmail.setText("new@mail.example");
        a.etEmailPw.setText("abc123");
        a.etEmailRePw.setText("abc123");
        a.findViewById(R.id.register_btn).performClick();
        // The result appears in a DialogFragment tagged "tag". Its positive button closes the
        // screen, which the wait then observes.
        LoginCloud.await(() -> a.getFragmentManager().findFragmentByTag("tag") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("tag")).getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginCloud.await(a::isFinishing);
        // The new account must hold the password exactly as it was typed.
        assertEquals("abc123", cloud.findUser("new@mail.example").password);
    }

    @Test
    public void passwordResetSendsTheMailOfAKnownAccount() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        cloud.addUser("bob@mail.example", null, "abc123");
        LoginActivity login = LoginCloud.login(0, false).get();
        // Same pattern as registration: the handler is called directly, then its confirm dialog is
        // accepted.
        login.forgetClick(null);
        ForgetPwAc a = Robolectric.buildActivity(ForgetPwAc.class, shadowOf(login).getNextStartedActivity()).setup().get();
        a.etEmail.setText("bob@mail.example");
        a.findViewById(R.id.login_forget_btn).performClick();
        LoginCloud.await(() -> a.getFragmentManager().findFragmentByTag("tag") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("tag")).getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginCloud.await(a::isFinishing);
        // Any forgot-password request whose body carries the address is enough.
        assertTrue(cloud.seen("/v2/user/password/forgot").stream().anyMatch(s -> s.body.contains("bob@mail.example")));
    }

    @Test
    public void facebookLoginAuthorizesTheNamedUserAtTheCloud() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        // Registers the app's package so the login path finds it installed. The system property
        // names the user it signs in.
        LoginCloud.install("com.facebook.katana");
        System.setProperty("facebook.user", "Ann Lee");
        LoginActivity a = LoginCloud.login(0, false).get();
        a.findViewById(R.id.authorize_llyt).performClick();
        a.findViewById(R.id.fb_login_lilyt).performClick();
        LoginCloud.await(a::isFinishing);
        assertEquals("Ann Lee", sp().getString("name", null));
        // The server creates this user during login, and the test finds it through the uid the SDK
        // now holds.
        CloudServer.User user = cloud.users.get(XLinkUserManager.getInstance().getUid());
        assertEquals("Ann Lee", user.nickname);
        assertLoggedIn(cloud, user);
    }

    @Test
    public void qqLoginAuthorizesTheNamedUserAtTheCloud() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        LoginCloud.install("com.tencent.mobileqq");
        System.setProperty("qq.user", "Penguin");
        LoginActivity a = LoginCloud.login(0, true).get();
        a.findViewById(R.id.authorize_llyt).performClick();
        a.findViewById(R.id.qq_login_lilyt).performClick();
        LoginCloud.await(a::isFinishing);
        assertEquals("Penguin", sp().getString("name", null));
        assertNotNull(sp().getString("via", null));
        CloudServer.User user = cloud.users.get(XLinkUserManager.getInstance().getUid());
        // The stored third-party id must end with ":" and the open id the QQ client received.
        assertTrue(user.thirdId, user.thirdId.endsWith(":" + a.qqAuthClient.getOpenId()));
        assertLoggedIn(cloud, user);
    }

    @Test
    public void wechatLoginAuthorizesTheNamedUserAtTheCloud() throws Exception {
        CloudServer cloud = LoginCloud.cloud();
        LoginCloud.install("com.tencent.mm");
        System.setProperty("wechat.user", "Xiao Wei");
        LoginActivity a = LoginCloud.login(0, true).get();
        a.findViewById(R.id.authorize_llyt).performClick();
        a.findViewById(R.id.wechat_login_lilyt).performClick();
        // This login goes through an intent to WXEntryActivity. Building that activity here is
        // what lets the login finish.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        LoginCloud.await(a::isFinishing);
        assertEquals("Xiao Wei", sp().getString("name", null));
        CloudServer.User user = cloud.users.get(XLinkUserManager.getInstance().getUid());
        // The id must start with the WECHAT source value and a colon.
        assertTrue(user.thirdId, user.thirdId.startsWith(XLinkRestfulEnum.UserSource.WECHAT.getValue() + ":"));
        assertLoggedIn(cloud, user);
    }
}

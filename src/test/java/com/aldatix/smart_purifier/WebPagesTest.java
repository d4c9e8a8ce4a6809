/*
 * Tests the in-app web pages by building LifaairWebActivity or ShopActivity and reading the
 * wrapped WebView's shadow for the last loaded URL. A page opened with EXTRA_URL and EXTRA_TITLE
 * shows the right toolbar button and hides the left one. Agreement pages opened from the start
 * page's consent popup and from the login screen show only the left one, with assertAgreementPage
 * building each from the intent its caller started. The shop screen needs no extras and loads its
 * own fixed URL.
 */
package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.aldatix.smart_purifier.login.LoginActivity;
import com.aldatix.smart_purifier.my.LifaairWebActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The web pages (J13, J15): the page screen as its callers open it, and the shop, on the X5 stand-in over android.webkit. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static LifaairWebActivity open(String url) {
        Intent intent = new Intent().putExtra("EXTRA_URL", url).putExtra("EXTRA_TITLE", "Page");
        return Robolectric.buildActivity(LifaairWebActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsItsUrlWithCloseButtonAndWeixinLinksGoToTheSystem() {
        LifaairWebActivity activity = open("http://m.shop.example/weixin/index.html");
        WebView web = activity.findViewById(R.id.shop_wv);
        // The URL and title come unchanged from the intent extras.
        assertEquals("http://m.shop.example/weixin/index.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("Page", ((TextView) activity.findViewById(R.id.toolbar_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tbv_rl_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tbv_rl_left).getVisibility());

        // The request is passed as a lambda returning the Uri; a non-http scheme is reported
        // handled and handed to the system as an intent carrying that Uri as its data.
        boolean handled = web.getWebViewClient().shouldOverrideUrlLoading(web, () -> android.net.Uri.parse("weixin://wap/pay?x=1"));
        assertTrue(handled);
        assertEquals("weixin://wap/pay?x=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The start page's consent popup and the login screen open their agreement pages, which show only the back button. */
    @Test
    public void agreementLinksOpenTheirPageWithOnlyTheBackButton() {
        StartPageAppActivity start = Robolectric.buildActivity(StartPageAppActivity.class).setup().get();
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.detail_tv);
        Spanned text = (Spanned) detail.getText();
        ClickableSpan policy = null;
        // Keeps the link whose span starts last in the text, which is the privacy-policy link the
        // consent text ends with.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            policy = policy == null || text.getSpanStart(link) > text.getSpanStart(policy) ? link : policy;
        }
        policy.onClick(detail);
        assertAgreementPage(shadowOf(start).getNextStartedActivity(), R.string.privacy_policy,
                "http://www.airpurifier.example/zh-cn/privacy-policy");

        // Kept as a controller so the login screen can be destroyed at the end.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.services_agreement_tv).performClick();
        assertAgreementPage(shadowOf(login.get()).getNextStartedActivity(), R.string.services_agreement,
                "http://www.airpurifier.example/zh-cn/service-agreement");
        login.destroy();
    }

    private static void assertAgreementPage(Intent intent, int title, String url) {
        LifaairWebActivity page = Robolectric.buildActivity(LifaairWebActivity.class, intent).setup().get();
        // The agreement URL is chosen by the caller, and the page takes its title from the
        // matching string resource.
        assertEquals(url, shadowOf(((WebView) page.findViewById(R.id.shop_wv)).webView).getLastLoadedUrl());
        assertEquals(page.getString(title), ((TextView) page.findViewById(R.id.toolbar_title_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tbv_rl_right).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tbv_rl_left).getVisibility());
    }

    @Test
    public void shopScreenLoadsTheShop() {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.shop_wv);
        // The shop screen loads a fixed https URL and its title from the shop string, with no
        // extras.
        assertEquals("https://m.purifier-shop.example/weixin/index.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.shop), ((TextView) activity.findViewById(R.id.toolbar_title_tv)).getText().toString());
    }
}

package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldatix.smart_purifier.my.LifaairWebActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web pages (J13, J15): the page screen and the shop, on the X5 stand-in over android.webkit. */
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
        assertEquals("http://m.shop.example/weixin/index.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("Page", ((TextView) activity.findViewById(R.id.toolbar_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tbv_rl_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tbv_rl_left).getVisibility());

        boolean handled = web.getWebViewClient().shouldOverrideUrlLoading(web, () -> android.net.Uri.parse("weixin://wap/pay?x=1"));
        assertTrue(handled);
        assertEquals("weixin://wap/pay?x=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void agreementPageHasOnlyTheBackButton() {
        LifaairWebActivity activity = open("http://www.airpurifier.example/zh-cn/privacy-policy");
        assertEquals(View.GONE, activity.findViewById(R.id.tbv_rl_right).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tbv_rl_left).getVisibility());
    }

    @Test
    public void shopScreenLoadsTheShop() {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.shop_wv);
        assertEquals("https://m.purifier-shop.example/weixin/index.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.shop), ((TextView) activity.findViewById(R.id.toolbar_title_tv)).getText().toString());
    }
}

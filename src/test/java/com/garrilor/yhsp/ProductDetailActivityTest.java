/*
 * Checks three parts of ProductDetailActivity: what its detail request fills in, what the share
 * button starts, and the two buy paths, which differ by platform. Each test starts YhspServer and
 * then builds the activity from the intent made in open. Later fields arrive through background
 * work, so waitFor from ProductSearchActivityTest drives the main looper until they appear.
 * Started activities are read from the application shadow's queue of started intents.
 */
package com.garrilor.yhsp;

import static com.garrilor.yhsp.ProductSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yhsp.server.YhspServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        YhspServer.start();
    }

    /** The page as a card tap opens it; shop and volume are left for the detail request to fill. */
    private ProductDetailActivity open(String platform, String itemId) {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("platform", platform).putExtra("itemId", itemId)
                .putExtra("title", "商品").putExtra("price", 199.0).putExtra("couponPrice", 149.0)
                .putExtra("pictUrl", "https://img.service.example/img/goods-" + itemId + ".png?w=40&h=40")
                .putExtra("materialUrl", "https://share.example/goods/" + itemId);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailFillsShopVolumeRuleAndImage() throws Exception {
        ProductDetailActivity activity = open("taobao", "tb1001");
        ImageView image = activity.findViewById(R.id.detail_image);
        // Two loads finish asynchronously: the one that makes the rule card visible and the one
        // that gives the image a drawable. The text checks below run only once both are done.
        waitFor(() -> activity.findViewById(R.id.detail_rule_card).getVisibility() == View.VISIBLE && image.getDrawable() != null);
        assertEquals("棉语家纺旗舰店", ((TextView) activity.findViewById(R.id.detail_shop)).getText().toString());
        assertEquals("已售 月销2.1万", ((TextView) activity.findViewById(R.id.detail_volume)).getText().toString());
        assertEquals("领券后下单立减50元", ((TextView) activity.findViewById(R.id.detail_rule_text)).getText().toString());
    }

    @Test
    public void shareSendsToWechat() throws Exception {
        ProductDetailActivity activity = open("taobao", "tb1001");
        activity.findViewById(R.id.detail_share).performClick();
        // The share click is checked straight away, without waitFor, so the intent for
        // wxapi.WXEntryActivity must be started during performClick itself.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertNotNull(answer);
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        assertEquals("share", answer.getStringExtra("wx_type"));
    }

    @Test
    public void buyOpensMiniProgram() throws Exception {
        ProductDetailActivity activity = open("pdd", "pdd2001");
        activity.findViewById(R.id.detail_buy).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue. The one-element array lets the
        // lambda keep the intent it polled, because a second call would return the next intent or
        // null.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", started[0].getComponent().getClassName());
        assertEquals("pages/goods/detail?id=pdd2001", started[0].getStringExtra("wx_ext_msg"));
        // For the pdd item the buy path opens the mini program page built from the item id, while
        // detailLoaded is still false.
        assertFalse(activity.detailLoaded);
    }

    @Test
    public void buyCopiesCodeAndOpensLink() throws Exception {
        ProductDetailActivity activity = open("taobao", "tb1001");
        activity.findViewById(R.id.detail_buy).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("https://share.example/goods/tb1001", started[0].getDataString());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(ClipboardManager.class);
        assertNotNull(clipboard.getPrimaryClip());
        // The taobao buy click also puts a code on the clipboard, and the asserted text is the one
        // expected for tb1001.
        assertEquals("￥Tb1001Cotton￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * Signs in through the wechat-login endpoint, stores the returned session through AppHelper, opens
 * MainActivity and drives the product grid through main.productController. The privacy version is
 * written first, under the same preference key the splash tests use. Each test switches to page 1
 * and watches the card count in product_grid. The controller's loading, reachedEnd and page fields
 * show its state.
 */
package com.garrilor.yhsp;

import static com.garrilor.yhsp.ProductSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppHelper;
import unnamed.TabGridController;
import yhsp.server.YhspServer;

/** The product tabs of the benefits page, from the main screen's launch intent (signed in). */
@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private TabGridController products;

    @Before
    public void setUp() throws Exception {
        YhspServer.start();
        app.getSharedPreferences("yhsp_privacy", 0).edit().putInt("privacy_accepted_version", 6).commit();
        // The code carries System.nanoTime(), so each setUp sends a different login code.
        JSONObject a = YhspApiClient.postSigned(app, "/api/auth/wechat-login", "{\"code\":\"p" + System.nanoTime() + "\"}", true).json();
        AppHelper.updateSession(a.optString("accountId"), a.optString("sessionToken"), a.optString("expiresAt"), "Tester", "");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        products = main.productController;
    }

    private int cards() {
        return ((GridLayout) main.findViewById(R.id.product_grid)).getChildCount();
    }

    @Test
    public void tabSwitchDropsTheEarlierTabsPageAndJdComesSoon() throws Exception {
        main.showPage(1);
        // The "all" page is still loading when pdd is chosen: only pdd cards may show.
        main.findViewById(R.id.product_tab_pdd).performClick();
        waitFor(() -> !products.loading && cards() > 0);
        // Six cards, every one labelled with the pdd platform, show that cards from the
        // still-loading "all" page were dropped.
        assertEquals(6, cards());
        for (int i = 0; i < 6; i++) {
            View card = ((GridLayout) main.findViewById(R.id.product_grid)).getChildAt(i);
            assertEquals("拼多多", ((TextView) card.findViewById(R.id.product_platform)).getText().toString());
        }
        main.findViewById(R.id.product_tab_jd).performClick();
        // Choosing JD empties the grid at once, with nothing to wait for, and puts the coming-soon
        // text in the empty view.
        assertEquals(0, cards());
        assertEquals(app.getString(R.string.product_jd_coming_soon), ((TextView) main.findViewById(R.id.product_grid_empty)).getText().toString());
    }

    @Test
    public void refreshShowsTheNextPageThenStartsOver() throws Exception {
        main.showPage(1);
        waitFor(() -> cards() == 10);
        View refresh = main.findViewById(R.id.product_refresh_entry);
        refresh.performClick();
        // The second refresh page has only 3 cards and is the last. The next refresh goes back to
        // a page of 10, after which page reads 2.
        waitFor(() -> cards() == 3);
        assertTrue(products.reachedEnd);
        refresh.performClick();
        waitFor(() -> cards() == 10 && !products.loading);
        assertEquals(2, products.page);
    }
}

/*
 * Drives ProductSearchActivity through a blank search and a full search. The full search enters a
 * keyword, loads the first page, scrolls to load the last page and taps a card to open the detail
 * screen. The shared waitFor helper is also used by the other activity tests. It alternates
 * sleeping on the test thread with idling the Robolectric main looper, so results that background
 * requests post to the looper get delivered.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import yhsp.server.YhspServer;

@RunWith(RobolectricTestRunner.class)
public class ProductSearchActivityTest {
    @Before
    public void startServer() throws Exception {
        YhspServer.start();
    }

    /** Runs the main looper until done holds (background requests post their results to it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // Polls up to 200 times, each try costing 25 ms of sleep plus 20 ms of looper time. ok
        // keeps the last check, so the assertion fails if the condition never held.
        for (int i = 0; i < 200 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(ok);
    }

    private static ProductSearchActivity launch() {
        return Robolectric.buildActivity(ProductSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductSearchActivity.class)).setup().get();
    }

    @Test
    public void emptyKeywordAsksForOne() {
        ProductSearchActivity activity = launch();
        activity.searchInput.setText("  ");
        activity.findViewById(R.id.search_action).performClick();
        assertEquals(activity.getString(R.string.product_search_empty_keyword), activity.emptyView.getText().toString());
        // Two spaces count as no keyword: the prompt text shows and searchVersion stays at 0.
        assertEquals(0, activity.searchVersion);
    }

    @Test
    public void searchLoadsPagesAndOpensDetail() throws Exception {
        ProductSearchActivity activity = launch();
        activity.searchInput.setText("店");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.resultGrid.getChildCount() == 10);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // Scrolling to the end loads page 2 (the last one) below page 1. The next frame tells the
        // scroll listeners (Robolectric draws no frame, so the test does).
        activity.scrollView.scrollTo(0, activity.resultGrid.getBottom());
        ReflectionHelpers.callInstanceMethod(activity.scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The second page adds one card, taking the count from 10 to 11, and is the last page, so
        // endReached becomes true.
        waitFor(() -> activity.resultGrid.getChildCount() == 11);
        assertTrue(activity.endReached);
        activity.resultGrid.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("tb1001", detail.getStringExtra("itemId"));
        // The card passes its price fields on, so the coupon price 149.0 reaches the detail intent
        // as a double extra.
        assertEquals(149.0, detail.getDoubleExtra("couponPrice", 0), 0.001);
        TextView platform = activity.resultGrid.getChildAt(0).findViewById(R.id.product_platform);
        assertEquals("淘宝", platform.getText().toString());
    }
}

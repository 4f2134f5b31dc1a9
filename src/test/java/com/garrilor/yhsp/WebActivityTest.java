/*
 * Opens WebActivity with a title and url and checks its URL rule and back handling. An https URL
 * is loaded, and back walks the WebView history before finishing the activity. A plain http URL is
 * never loaded; instead a message dialog appears, and acknowledging it finishes the activity.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "T").putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void httpsPageLoadsAndBackWalksItsHistory() {
        WebActivity web = open("https://service.example/help");
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://service.example/help", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory("https://service.example/help");
        shadowOf(view).pushEntryToHistory("https://service.example/help/more");
        // With two history entries, the first back steps back in the WebView and keeps the
        // activity open. The second, with no earlier entry left, finishes the activity.
        web.backCallback.onBackInvoked();
        assertFalse(web.isFinishing());
        web.backCallback.onBackInvoked();
        assertTrue(web.isFinishing());
    }

    @Test
    public void nonHttpsUrlIsRefused() {
        WebActivity web = open("http://service.example/help");
        // No URL reaches the WebView; the https-only message is shown in the window instead.
        assertNull(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNotNull(SplashActivityTest.findText(web.getWindow().getDecorView(), web.getString(R.string.web_https_only_message)));
        SplashActivityTest.findText(web.getWindow().getDecorView(), web.getString(R.string.common_known)).performClick();
        assertTrue(web.isFinishing());
    }
}

/*
 * Launches PolicyActivity with the policy extra set to "sdk". It then checks two things: the title
 * view shows the SDK title string, and the HTML handed to the WebView through loadDataWithBaseURL
 * holds the expected first section heading.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    @Test
    public void sdkListRendersWithItsHeadings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyActivity.class).putExtra("policy", "sdk");
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.policy_sdk_title), ((TextView) page.findViewById(R.id.policy_title)).getText().toString());
        // Robolectric's WebView shadow keeps the arguments of the last loadDataWithBaseURL call,
        // so the page HTML can be read without rendering it.
        String html = shadowOf((WebView) page.findViewById(R.id.policy_web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<section><h2>一、微信开放平台 SDK</h2>"));
    }
}

/*
 * Checks that the webp request manager converts foreign default options into WebpRequestOptions
 * with equal values, and that load and ajE, ajF and ajG all return webp builders.
 */
package com.kwad.sdk.glide.webp.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.request.RequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebpRequestManagerTest {
    @Test
    public void handsOutWebpBuildersAndKeepsOnlyWebpOptions() {
        WebpRequestManager manager = new WebpRequestManager(new Glide(), null, null, RuntimeEnvironment.getApplication());
        RequestOptions foreign = new RequestOptions();
        foreign.override(8, 8);
        // A plain RequestOptions, not a webp one, is handed in.
        manager.a(foreign);
        assertTrue(manager.getDefaultRequestOptions() instanceof WebpRequestOptions);
        // Though converted to the webp type, the stored options still compare equal to the plain
        // ones by value.
        assertEquals(foreign, manager.getDefaultRequestOptions());
        assertTrue(manager.load("cover.webp") instanceof WebpRequestBuilder);
        assertTrue(manager.ajE() instanceof WebpRequestBuilder);
        assertTrue(manager.ajF() instanceof WebpRequestBuilder);
        assertTrue(manager.ajG() instanceof WebpRequestBuilder);
    }
}

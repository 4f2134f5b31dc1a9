/*
 * Checks that the webp request builder returns itself from load, override and the two
 * option-merging calls, so chained calls keep its type. clone yields a separate webp builder equal
 * to plain RequestOptions carrying all the applied options.
 */
package com.kwad.sdk.glide.webp.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.request.RequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebpRequestBuilderTest {
    @Test
    public void loadAndOptionCallsKeepTheWebpBuilder() {
        Context context = RuntimeEnvironment.getApplication();
        // The manager's two middle arguments are null; it only backs the builder here.
        WebpRequestManager manager = new WebpRequestManager(new Glide(), null, null, context);
        WebpRequestBuilder<Drawable> builder = new WebpRequestBuilder<>(new Glide(), manager, Drawable.class, context);
        assertSame(builder, builder.load("cover.webp"));
        assertSame(builder, builder.override(10, 10));
        assertSame(builder, builder.a(new RequestOptions().amP()));
        assertSame(builder, builder.b(new RequestOptions().dl(true)));
        Object copy = builder.clone();
        assertTrue(copy instanceof WebpRequestBuilder);
        assertNotSame(builder, copy);
        // The clone equals a plain RequestOptions with the same override and flags, so equality
        // here goes by option values, not by class.
        assertEquals(new RequestOptions().override(10, 10).amP().dl(true), copy);
    }
}

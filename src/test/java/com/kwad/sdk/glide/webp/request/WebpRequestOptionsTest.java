/*
 * Checks that webp request option setters return the same object, that clone gives an equal but
 * separate copy, and that merging plain options into the copy changes only the copy.
 */
package com.kwad.sdk.glide.webp.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.kwad.sdk.glide.request.RequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebpRequestOptionsTest {
    @Test
    public void settersKeepTheWebpOptionsAndForeignOptionsMergeIn() {
        WebpRequestOptions options = new WebpRequestOptions();
        assertSame(options, options.override(40, 30));
        assertSame(options, options.amO());
        assertSame(options, options.dk(true));
        WebpRequestOptions copy = (WebpRequestOptions) options.clone();
        assertNotSame(options, copy);
        // Equal after clone, since no option has changed yet.
        assertEquals(options, copy);

        assertSame(copy, copy.b(new RequestOptions().dl(true)));
        // The merge adds dl(true) to the copied override(40, 30), amO and dk(true).
        assertEquals(new RequestOptions().override(40, 30).amO().dk(true).dl(true), copy);
        // The clone has its own options.
        assertNotEquals(options, copy);
    }
}

/*
 * Checks the page request callback. On success it caches the page under the requested episode
 * index, answers with that episode through the main looper and clears the loader's loading flag;
 * on error it only clears the flag. The loader is the shared singleton, so each test sets loading
 * itself and uses its own tube id.
 */
package com.kwad.components.ct.tube.slide.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.tube.TubeEpisode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageRequestCallbackTest {
    private final EpisodeLoader loader = EpisodeLoader.getInstance();

    @Test
    public void pageIsCachedAndAnsweredOnTheMainThread() throws Exception {
        // Set by hand, as if a request were in flight.
        loader.loading.set(true);
        CtAdResultData data = EpisodeLoaderTest.page("{ctAdTemplateList:[{tubeId:72,episodeIndex:5},{tubeId:72,episodeIndex:6}]}");
        List<TubeEpisode> got = new ArrayList<>();
        new PageRequestCallback(loader, 72, 6, (list, episode) -> got.add(episode)).onSuccess(null, data);
        // The answer is posted to the main looper, not delivered inside onSuccess.
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, got.get(0).episodeIndex);
        // Cached under 6, the requested episode, because the page holds it.
        assertSame(data, loader.getResult(72, 6));
        assertFalse(loader.loading.get());
        loader.release(72);
    }

    @Test
    public void errorOnlyEndsTheLoad() {
        loader.loading.set(true);
        // fail() as the callback proves an error never answers the caller.
        new PageRequestCallback(loader, 73, 0, (list, episode) -> fail()).onError(null, -1, "offline");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.loading.get());
    }
}

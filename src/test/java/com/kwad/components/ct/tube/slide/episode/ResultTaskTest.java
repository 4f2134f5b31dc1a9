/*
 * Runs a result task directly for a page that lacks the requested episode 2. The callback receives
 * the page's first template, episode 30. The page is cached under 30 rather than 2, and loading
 * clears.
 */
package com.kwad.components.ct.tube.slide.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.tube.TubeEpisode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTaskTest {
    @Test
    public void pageWithoutTheEpisodeFallsBackToItsFirstTemplate() throws Exception {
        EpisodeLoader loader = EpisodeLoader.getInstance();
        loader.loading.set(true);
        CtAdResultData data = EpisodeLoaderTest.page("{ctAdTemplateList:[{tubeId:74,episodeIndex:30},{tubeId:74,episodeIndex:31}]}");
        List<TubeEpisode> got = new ArrayList<>();
        // run() is called on the test thread, so the answer is there without idling the looper.
        new ResultTask(new PageRequestCallback(loader, 74, 2, (list, episode) -> got.add(episode)), data).run();
        assertEquals(30, got.get(0).episodeIndex);
        assertSame(data, loader.getResult(74, 30));
        assertNull(loader.getResult(74, 2));
        assertFalse(loader.loading.get());
        loader.release(74);
    }
}

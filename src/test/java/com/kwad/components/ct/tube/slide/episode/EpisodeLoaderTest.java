/*
 * Checks the episode loader's cache path. A page stored with putResult answers a request for an
 * episode it holds, and the answer comes only once the main looper is idled. A second request made
 * while the first is pending gets no answer, and release drops the tube's cached pages.
 */
package com.kwad.components.ct.tube.slide.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.components.ct.api.tube.KSTubeParamInner;
import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.tube.TubeEpisode;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodeLoaderTest {
    /**
     * Builds result data by parsing JSON under a new scene; the other episode tests reuse it.
     * org.json accepts the unquoted keys they write.
     */
    static CtAdResultData page(String json) throws Exception {
        CtAdResultData data = new CtAdResultData(new SceneImpl());
        data.parseJson(new JSONObject(json));
        return data;
    }

    @Test
    public void cachedEpisodeIsAnsweredOnTheMainThreadOneRequestAtATime() throws Exception {
        EpisodeLoader loader = EpisodeLoader.getInstance();
        // The page is cached under index 0 and holds episode 3.
        loader.putResult(71, 0, page("{ctAdTemplateList:[{tubeId:71,episodeIndex:2},{tubeId:71,episodeIndex:3}]}"));
        List<TubeEpisode> got = new ArrayList<>();
        loader.requestEpisodes(new SceneImpl(), new KSTubeParamInner(), 71, 3, (list, episode) -> got.add(episode));
        // The same request again, before the first has been answered.
        loader.requestEpisodes(new SceneImpl(), new KSTubeParamInner(), 71, 3, (list, episode) -> got.add(episode));
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Only one answer arrives, so the second request was dropped while loading was set.
        assertEquals(1, got.size());
        assertEquals(3, got.get(0).episodeIndex);
        // Loading is cleared once the answer has been posted.
        assertFalse(loader.loading.get());
        loader.release(71);
        assertNull(loader.getResult(71, 0));
    }
}

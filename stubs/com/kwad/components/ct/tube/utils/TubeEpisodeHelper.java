// Stand-in for the content SDK's tube episode helper.
package com.kwad.components.ct.tube.utils;

import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.components.ct.response.model.tube.TubeEpisode;
import java.util.List;

public final class TubeEpisodeHelper {
    /** The episode of that tube and index among the templates' episodes, or null. */
    public static TubeEpisode findEpisode(List<CtAdTemplate> templates, long tubeId, int episodeIndex) {
        if (templates == null) {
            return null;
        }
        for (CtAdTemplate template : templates) {
            TubeEpisode episode = template.contentInfo.tubeEpisode;
            if (episode != null && episode.tubeId == tubeId && episode.episodeIndex == episodeIndex) {
                return episode;
            }
        }
        return null;
    }

    public static long getTubeId(TubeEpisode episode) {
        return episode.tubeId;
    }

    public static int getEpisodeIndex(TubeEpisode episode) {
        return episode.episodeIndex;
    }
}

// Stand-in for the content SDK's content info helper.
package com.kwad.components.ct.response.helper;

import com.kwad.components.ct.response.model.ContentInfo;
import com.kwad.components.ct.response.model.tube.TubeEpisode;
import java.util.List;

public final class ContentInfoHelper {
    public static TubeEpisode getTubeEpisode(ContentInfo info) {
        return info.tubeEpisode;
    }

    public static List<Integer> getEpisodeIdList(ContentInfo info) {
        return info.episodeIds;
    }
}

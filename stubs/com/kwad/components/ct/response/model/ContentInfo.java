// Stand-in for the content SDK's content carried by a template (its tube episode and the ids of
// that tube's episodes).
package com.kwad.components.ct.response.model;

import com.kwad.components.ct.response.model.tube.TubeEpisode;
import java.util.ArrayList;
import java.util.List;

public class ContentInfo {
    public TubeEpisode tubeEpisode;
    public final List<Integer> episodeIds = new ArrayList<>();
}

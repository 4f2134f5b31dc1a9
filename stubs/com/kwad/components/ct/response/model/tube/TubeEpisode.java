// Stand-in for the content SDK's episode of a tube (series).
package com.kwad.components.ct.response.model.tube;

public class TubeEpisode {
    public long tubeId;
    public int episodeIndex;
}

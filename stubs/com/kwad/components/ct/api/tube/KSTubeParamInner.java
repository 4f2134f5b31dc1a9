// Stand-in for the content SDK's parameters of a tube (series) page.
package com.kwad.components.ct.api.tube;

public class KSTubeParamInner {
    public String userId;
    public String userName;
    public int freeEpisodeCount;
    public int unlockEpisodeCount;
}

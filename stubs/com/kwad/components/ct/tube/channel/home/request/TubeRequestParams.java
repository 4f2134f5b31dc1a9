// Stand-in for the content SDK's page parameters of a tube request.
package com.kwad.components.ct.tube.channel.home.request;

public class TubeRequestParams {
    public int episodeIndex;
    public long tubeId;
    public int freeEpisodeCount;
    public int unlockEpisodeCount;
    public int pageSize;
    public int loadType;

    public static TubeRequestParams create() {
        return new TubeRequestParams();
    }

    public TubeRequestParams setEpisodeIndex(int episodeIndex) {
        this.episodeIndex = episodeIndex;
        return this;
    }

    public TubeRequestParams setTubeId(long tubeId) {
        this.tubeId = tubeId;
        return this;
    }

    public TubeRequestParams setFreeEpisodeCount(int freeEpisodeCount) {
        this.freeEpisodeCount = freeEpisodeCount;
        return this;
    }

    public TubeRequestParams setUnlockEpisodeCount(int unlockEpisodeCount) {
        this.unlockEpisodeCount = unlockEpisodeCount;
        return this;
    }

    public TubeRequestParams setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public TubeRequestParams setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }
}

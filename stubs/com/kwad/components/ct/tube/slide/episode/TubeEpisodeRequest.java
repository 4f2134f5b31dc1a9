// Stand-in for the content SDK's request for a page of tube episodes.
package com.kwad.components.ct.tube.slide.episode;

import com.kwad.components.core.request.model.ImpInfo;
import com.kwad.components.ct.tube.channel.home.request.TubeRequestParams;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.request.model.UserInfo;

public class TubeEpisodeRequest extends NetworkRequest {
    public final ImpInfo impInfo;
    public final TubeRequestParams params;
    public final UserInfo userInfo;

    public TubeEpisodeRequest(ImpInfo impInfo, TubeRequestParams params, UserInfo userInfo) {
        this.impInfo = impInfo;
        this.params = params;
        this.userInfo = userInfo;
    }
}

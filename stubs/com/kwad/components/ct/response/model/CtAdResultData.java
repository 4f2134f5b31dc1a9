// Stand-in for the content SDK's parsed page of content templates.
package com.kwad.components.ct.response.model;

import com.kwad.components.ct.response.model.tube.TubeEpisode;
import com.kwad.sdk.core.response.model.BaseResultData;
import com.kwad.sdk.internal.api.SceneImpl;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class CtAdResultData extends BaseResultData {
    private final List<CtAdTemplate> ctAdTemplateList = new ArrayList<>();

    public CtAdResultData(SceneImpl scene) {
    }

    public List<CtAdTemplate> getCtAdTemplateList() {
        return ctAdTemplateList;
    }

    /** Reads {"ctAdTemplateList":[{"tubeId":7,"episodeIndex":3,"episodeIds":[1,2]}, ...]}. */
    public void parseJson(JSONObject json) {
        JSONArray list = json.optJSONArray("ctAdTemplateList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            CtAdTemplate template = new CtAdTemplate();
            TubeEpisode episode = new TubeEpisode();
            episode.tubeId = item.optLong("tubeId");
            episode.episodeIndex = item.optInt("episodeIndex");
            template.contentInfo.tubeEpisode = episode;
            JSONArray ids = item.optJSONArray("episodeIds");
            for (int k = 0; ids != null && k < ids.length(); k++) {
                template.contentInfo.episodeIds.add(ids.optInt(k));
            }
            ctAdTemplateList.add(template);
        }
    }
}

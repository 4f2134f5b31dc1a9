/*
 * Finishes a successful episode request on the main thread. It works out which episode the
 * returned page belongs to, caches the page in the loader under that episode's tube id and index,
 * passes the templates to the caller and clears the busy flag.
 */
package com.kwad.components.ct.tube.slide.episode;

import com.kwad.components.ct.response.helper.ContentInfoHelper;
import com.kwad.components.ct.response.helper.CtAdTemplateHelper;
import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.components.ct.response.model.tube.TubeEpisode;
import com.kwad.components.ct.tube.utils.TubeEpisodeHelper;
import com.kwad.sdk.utils.CollectionUtils;
import com.kwad.sdk.utils.SafeRunnable;

import java.util.List;

final class ResultTask extends SafeRunnable {

    final PageRequestCallback owner;
    final CtAdResultData resultData;

    public ResultTask(PageRequestCallback callback, CtAdResultData ctAdResultData){
        this.owner = callback;
        this.resultData = ctAdResultData;
    }

    @Override
    public void doTask() {
        List<CtAdTemplate> ctAdTemplateList = resultData.getCtAdTemplateList();
        // When the page is empty, nothing is cached and no callback is made; only the flag is
        // cleared.
        if (CollectionUtils.isEmpty(ctAdTemplateList)) {
            owner.loader.loading.set(false);
            return;
        }
        // 确认分集
        TubeEpisode tubeEpisode = TubeEpisodeHelper.findEpisode(ctAdTemplateList, owner.tubeId, owner.index);
        // For example, if index 5 was requested but the page lacks it, the page is attributed to
        // the episode of its first template instead.
        if (tubeEpisode == null) {
            // 返回的数据中找不到当前 index 对应的分集，改用第一个模板所属的分集
            CtAdTemplate ctAdTemplate = ctAdTemplateList.get(0);
            tubeEpisode = ContentInfoHelper.getTubeEpisode(CtAdTemplateHelper.getContentInfo(ctAdTemplate));
        }
        // The page is keyed by the resolved episode, so after a fallback, getResult with the
        // requested pair finds nothing.
        owner.loader
                .putResult(TubeEpisodeHelper.getTubeId(tubeEpisode), TubeEpisodeHelper.getEpisodeIndex(tubeEpisode), resultData);
        owner.callback.onEpisodesLoaded(ctAdTemplateList, tubeEpisode);
        // The flag is cleared after the callback, so a requestEpisodes call made inside
        // onEpisodesLoaded is ignored.
        owner.loader.loading.set(false);
    }
}

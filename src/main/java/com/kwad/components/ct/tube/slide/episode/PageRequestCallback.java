/*
 * Carries one request's tube id, requested index and caller callback from the network layer to the
 * result handling. On error it only clears the loader's busy flag, so the caller gets no callback.
 * On success it posts a ResultTask to the loader's main-thread handler.
 */
package com.kwad.components.ct.tube.slide.episode;

import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.SimpleRequestListener;
import com.kwad.sdk.core.response.model.BaseResultData;

final class PageRequestCallback extends SimpleRequestListener {

    final EpisodeLoader loader;
    final long tubeId;
    final int index;
    final EpisodeLoader.LoadCallback callback;

    public PageRequestCallback(EpisodeLoader episodeLoader, long tubeId, int index, EpisodeLoader.LoadCallback callback) {
        this.loader = episodeLoader;
        this.tubeId = tubeId;
        this.index = index;
        this.callback = callback;
    }

    private void resetLoading() {
        loader.loading.set(false);
    }

    private void handleResult(CtAdResultData resultData) {
        loader.getHandler().post(new ResultTask(this, resultData));
    }

    @Override
    public void onError(NetworkRequest request, int code, String message) {
        resetLoading();
    }

    @Override
    public void onSuccess(NetworkRequest request, BaseResultData data) {
        // The cast holds because the loader's parseData always builds a CtAdResultData.
        handleResult((CtAdResultData) data);
    }
}

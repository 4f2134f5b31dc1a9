/*
 * Loads one page of a tube's episodes, either from an in-memory cache or from the network, and
 * passes the page to a caller's callback. The one shared instance holds a busy flag, the last
 * network request and a map from tube id to per-episode result caches. requestEpisodes sets the
 * flag and either posts a cached page to the main thread or starts a request. PageRequestCallback
 * and ResultTask finish a network load by caching the page and clearing the flag. release drops
 * queued main-thread work, cancels loading and forgets one tube's cache.
 */
package com.kwad.components.ct.tube.slide.episode;

import android.os.Handler;
import android.os.Looper;

import com.kwad.components.core.request.model.ImpInfo;
import com.kwad.components.ct.api.tube.KSTubeParamInner;
import com.kwad.components.ct.response.helper.ContentInfoHelper;
import com.kwad.components.ct.response.helper.CtAdTemplateHelper;
import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.components.ct.response.model.tube.TubeEpisode;
import com.kwad.components.ct.tube.channel.home.request.TubeRequestParams;
import com.kwad.components.ct.tube.utils.TubeEpisodeHelper;
import com.kwad.sdk.core.network.NetworkLoader;
import com.kwad.sdk.core.request.model.UserInfo;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.CollectionUtils;
import com.kwad.sdk.utils.SafeRunnable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class EpisodeLoader {

    /**
     * INSTANCE is created when Holder is first initialized, which happens on the first get call,
     * so the loader is built lazily and only once.
     */
    public static final class Holder {
        private static final EpisodeLoader INSTANCE = new EpisodeLoader();

        public static EpisodeLoader get() {
            return INSTANCE;
        }
    }

    public static EpisodeLoader getInstance() {
        return Holder.get();
    }

    /**
     * Bound to the main looper, so every callback posted here runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // 同一时间只允许一次加载
    final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Only the most recent network request is kept, so cancelLoading can cancel it; each network
     * path in requestEpisodes replaces it.
     */
    private NetworkLoader<TubeEpisodeRequest, CtAdResultData> pendingRequest;
    private final ConcurrentHashMap<Long, ResultCache> cache = new ConcurrentHashMap<>();

    public interface LoadCallback {
        void onEpisodesLoaded(List<CtAdTemplate> adTemplateList, TubeEpisode tubeEpisode);
    }

    private EpisodeLoader() {
    }

    /**
     * Creates the tube's cache on first use; storing again under the same tube and index replaces
     * the earlier page.
     */
    public final void putResult(long tubeId, int episodeIndex, CtAdResultData ctAdResultData) {
        ResultCache cached = cache.get(tubeId);

        if (cached == null) {
            cached = ResultCache.create();
            cache.put(tubeId, cached);
        }

        cached.put(episodeIndex, ctAdResultData);
    }

    private void removeCache(long tubeId) {
        cache.remove(tubeId);
    }

    Handler getHandler() {
        return mHandler;
    }

    /**
     * Clearing the flag lets the next requestEpisodes proceed. A cached-page callback that is
     * already posted still runs unless release also clears the handler's queue.
     */
    public final void cancelLoading() {
        loading.set(false);
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }


    public final void requestEpisodes(SceneImpl sceneImpl, KSTubeParamInner tubeParamInner, long tubeId,
                                      int episodeIndex, final LoadCallback loadCallback) {
        // While a load is in progress, further calls return at once and their callbacks are never
        // invoked.
        if (loading.get()) {
            return;
        }

        loading.set(true);

        ResultCache resultCache = cache.get(tubeId);
        if (resultCache != null) {
            // Scans every cached page of this tube in map order. The first page whose templates
            // contain the wanted episode is used, whatever index it was stored under.
            for (CtAdResultData currentResult : resultCache.getResults().values()) {
                if (currentResult != null) {
                    // 查询结果合集中是否包含目标分集数据
                    List<CtAdTemplate> adTemplateList = currentResult.getCtAdTemplateList();
                    TubeEpisode tubeEpisode = TubeEpisodeHelper.findEpisode(adTemplateList, tubeId, episodeIndex);
                    if (tubeEpisode != null) {
                        // 无需请求，直接返回
                        mHandler.post(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                loadCallback.onEpisodesLoaded(adTemplateList, tubeEpisode);
                                EpisodeLoader.this.loading.set(false);
                            }
                        });
                        return;
                    }
                }
            }
        }

        // 需要请求服务器
        UserInfo tubeRequestInfo = UserInfo.obtain().setUserId(tubeParamInner.userId).setUserName(tubeParamInner.userName);
        ImpInfo impInfo = new ImpInfo(sceneImpl);
        impInfo.pageScene = sceneImpl.getPageScene();
        impInfo.subPageScene = 100;
        TubeRequestParams pageRequest = TubeRequestParams.create().setEpisodeIndex(episodeIndex).setTubeId(tubeId)
                .setFreeEpisodeCount(tubeParamInner.freeEpisodeCount).setUnlockEpisodeCount(tubeParamInner.unlockEpisodeCount).setPageSize(30).setLoadType(
                        1);
        // The request is built from the captured impression info, page parameters and user info.
        // The response body is parsed as JSON into a CtAdResultData tied to the same scene.
        pendingRequest = new NetworkLoader<TubeEpisodeRequest, CtAdResultData>() {
            @Override
            public TubeEpisodeRequest createRequest() {
                return buildPageRequest();
            }

            @Override
            public CtAdResultData parseData(String str) throws JSONException {
                return parseResult(str);
            }

            private TubeEpisodeRequest buildPageRequest() {
                return new TubeEpisodeRequest(impInfo, pageRequest, tubeRequestInfo);
            }

            private CtAdResultData parseResult(String str) throws JSONException {
                JSONObject jsonObject = new JSONObject(str);
                CtAdResultData ctAdResultData = new CtAdResultData(sceneImpl);
                ctAdResultData.parseJson(jsonObject);
                return ctAdResultData;
            }
        };
        // The callback caches the page under the episode that ResultTask finds in it, which may
        // differ from tubeId and episodeIndex.
        pendingRequest.request(new PageRequestCallback(this, tubeId, episodeIndex, loadCallback));
    }

    /**
     * Removing every callback and message on this handler also discards posted cached-page
     * callbacks and ResultTasks that have not yet run. Only this tube's cache is dropped; other
     * tubes stay cached.
     */
    public final void release(long tubeId) {
        mHandler.removeCallbacksAndMessages(null);
        cancelLoading();
        removeCache(tubeId);
    }

    /**
     * The ids come from the content info of the first template in the first non-empty cached page.
     * The method returns null when the tube has no cache or every page is empty or null.
     */
    public final List<Integer> getEpisodeIds(long tubeId) {
        ResultCache resultCache = cache.get(tubeId);
        if (resultCache == null) {
            return null;
        }
        for (CtAdResultData currentResult : resultCache.getResults().values()) {
            if (currentResult != null) {
                List<CtAdTemplate> ctAdTemplateList = currentResult.getCtAdTemplateList();
                if (!CollectionUtils.isEmpty(ctAdTemplateList)) {
                    return ContentInfoHelper.getEpisodeIdList(CtAdTemplateHelper.getContentInfo(ctAdTemplateList.get(0)));
                }
            }
        }
        return null;
    }

    /**
     * An exact lookup by the stored index, unlike the scan in requestEpisodes; it returns null
     * when the tube or index is absent.
     */
    public final CtAdResultData getResult(long tubeId, int episodeIndex) {
        ResultCache resultCache = cache.get(tubeId);
        if (resultCache != null) {
            return resultCache.get(episodeIndex);
        }
        return null;
    }

    /**
     * Maps episode index to the page stored for it within one tube. The private put and get are
     * still reachable from EpisodeLoader, and getResults exposes the live map.
     */
    public static final class ResultCache {

        public static ResultCache create() {
            return new ResultCache();
        }

        private final ConcurrentHashMap<Integer, CtAdResultData> resultsByIndex = new ConcurrentHashMap<>();

        private ResultCache() {
        }

        private void put(int index, CtAdResultData ctAdResultData) {
            resultsByIndex.put(index, ctAdResultData);
        }

        private CtAdResultData get(int index) {
            return resultsByIndex.get(index);
        }

        ConcurrentHashMap<Integer, CtAdResultData> getResults() {
            return resultsByIndex;
        }
    }

}

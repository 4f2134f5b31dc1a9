// Stand-in for the content SDK's network loader. Its content server is not here: request() builds
// the request on a worker thread and answers onError (code -1); cancel() drops the answer.
package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.model.BaseResultData;
import org.json.JSONException;

public abstract class NetworkLoader<R extends NetworkRequest, T extends BaseResultData> {
    private volatile boolean cancelled;

    public abstract R createRequest();

    public abstract T parseData(String response) throws JSONException;

    public void request(SimpleRequestListener listener) {
        cancelled = false;
        new Thread(() -> {
            R request = createRequest();
            if (!cancelled) {
                listener.onError(request, -1, "content server not available");
            }
        }, "ksad-network").start();
    }

    public void cancel() {
        cancelled = true;
    }
}

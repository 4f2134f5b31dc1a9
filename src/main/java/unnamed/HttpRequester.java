/*
 * Sends an HTTP request on a shared executor when a context is set and the network is available;
 * otherwise it does nothing. The URL and params go into a TextBundle. The request is queued as a
 * RequestTask numbered from a shared counter, and a RequestHandler on the main looper receives the
 * outcome. Validation or submit failures go straight to that handler's handleError.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public final class HttpRequester {
    public Context context;
    /**
     * When true, RequestHandler.handleError clears it and then resends once, so a second failure
     * is not resent.
     */
    public boolean retrying;
    public ReportSettings executor;

    public final void sendRequest(String str, RequestParams requestParams, RequestOptions requestOptions) {
        Context context = this.context;
        if (context != null && AppHelper.isNetworkAvailable(context)) {
            ReportSettings reportSettings = this.executor;
            TextBundle textBundle = new TextBundle();
            textBundle.attachment = new DefaultRequestParams(0);
            textBundle.start = 2;
            new HashMap(1);
            textBundle.end = 443;
            textBundle.text = str;
            // Replaces the default params assigned a few lines above.
            textBundle.attachment = requestParams;
            textBundle.extras = null;
            RequestHandler httpResponseHandler = new RequestHandler(this, Looper.getMainLooper(), requestOptions.mainThread, requestOptions, str, requestParams);
            reportSettings.getClass();
            try {
                int incrementAndGet;
                if (context == null) {
                    throw new IllegalArgumentException("Invalid context argument");
                } else if (TextUtils.isEmpty(textBundle.text)) {
                    throw new IllegalArgumentException("paramDTO can't be null or paramDTO.url can't be empty");
                } else {
                    // Each request takes a fresh id from a static counter shared across all
                    // requesters.
                    incrementAndGet = ReportSettings.requestCounter.incrementAndGet();
                    RequestTask requestTask = new RequestTask();
                    requestTask.requestId = incrementAndGet;
                    requestTask.type = 1;
                    requestTask.context = context;
                    requestTask.params = textBundle;
                    requestTask.handler = httpResponseHandler;
                    ReportSettings.requestExecutor.execute(requestTask);
                }
            } catch (Exception e) {
                e.getMessage();
                e.getMessage();
                // Validation and submit errors follow the same path as a failed reply, including
                // the single resend.
                httpResponseHandler.handleError(e);
            }
        }
    }
}

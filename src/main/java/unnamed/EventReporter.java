/*
 * Sends a named event as an HTTP request. Fixed shared parameters are merged with the event name
 * and the caller's non-empty entries, then handed to an HttpRequester with retrying on and the
 * report executor. Any failure while building or sending is logged, not thrown.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class EventReporter {
    public static final HashMap commonParams;

    public static void report(String tag, HashMap extraParams) {
        // A null or empty tag sends nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            RequestParams params = new RequestParams();
            // Common params go in first, so an extra entry whose key is "name" or a common key
            // overwrites them.
            params.values.putAll(EventReporter.commonParams);
            params.values.put("name", tag);
            // Keys and values are cast to String, so a non-string entry throws ClassCastException;
            // the catch logs it and the whole event is dropped.
            for (Map.Entry entry : ((Set<Map.Entry>) extraParams.entrySet())) {
                if (TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    continue;
                }
                if (TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    continue;
                }
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                params.values.put(key, value);
            }
            HttpRequester httpRequester = new HttpRequester();
            httpRequester.retrying = true;
            httpRequester.executor = ReportSettings.defaultExecutor;
            httpRequester.context = AppInfoProvider.getInfo().context;
            String url = AppHelper.decodeBase64("");
            RequestOptions options = new RequestOptions();
            options.enabled = true;
            httpRequester.sendRequest(url, params, options);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    static {
        commonParams = new HashMap();
        commonParams.put("pid", "111");
        commonParams.put("type", "1023");
        commonParams.put("device", "android");
    }
}

package unnamed;

import com.garrilor.yhsp.YhspApiClient;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Shared helpers. */
public final class ApiHelper {
    private ApiHelper() {
    }

    /**
     * An unsigned request (no body) to the backend's pathQuery, e.g. "/cps/goods/detail?itemId=1".
     * The reply's JSON object when it succeeded; null on a network failure, an error status or "ok": false.
     */
    public static JSONObject requestJson(String method, String pathQuery) {
        HttpURLConnection connection = null;
        try {
            connection = YhspApiClient.openPinnedConnection(new URL("https://api.service.example" + pathQuery));
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            ApiResponse response = new ApiResponse(connection.getResponseCode(), YhspApiClient.readConnectionText(connection), "");
            return response.isSuccess() ? response.json() : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** value as a UTF-8 query component; null gives "". */
    public static String urlEncode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The string at key; "" when missing or JSON null. */
    public static String optStringOrEmpty(JSONObject json, String key) {
        return YhspApiClient.optStringSafe(json, key);
    }

    /** Debug log; message is a String.format pattern when args are given. */
    public static void logDebug(String tag, String message, Object... args) {
        android.util.Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }

    /** Info log; message is a String.format pattern when args are given. */
    public static void logInfo(String tag, String message, Object... args) {
        android.util.Log.i(tag, args.length == 0 ? message : String.format(message, args));
    }

    /** Error log with its cause (may be null); message is a String.format pattern when args are given. */
    public static void logError(String tag, String message, Throwable error, Object... args) {
        android.util.Log.e(tag, args.length == 0 ? message : String.format(message, args), error);
    }

    // The continuation as the context's interceptor wraps it; itself when there is none.
    public static ContinuationFrame interceptContinuation(ContinuationFrame continuation) {
        InterceptorElement interceptor = (InterceptorElement) continuation.getContext().get(ElementKey.KEY);
        return interceptor != null ? interceptor.interceptContinuation(continuation) : continuation;
    }
}

package unnamed;

import com.garrilor.yhsp.YhspApiClient;

import org.json.JSONObject;

/**
 * One backend reply as YhspApiClient.postSigned read it. statusCode 0 means the request never got
 * an HTTP answer (network failure); error then says why.
 */
public final class ApiResponse {
    public final int statusCode;
    public final String body;
    public final String error;
    private JSONObject json;

    public ApiResponse(int statusCode, String body, String error) {
        this.statusCode = statusCode;
        this.body = body == null ? "" : body;
        this.error = error == null ? "" : error;
    }

    /** The parsed body; an empty object when it is not JSON. */
    public final JSONObject json() {
        if (this.json == null) {
            this.json = YhspApiClient.parseJsonSafe(this.body);
        }
        return this.json;
    }

    /** A 2xx answer whose body does not say "ok": false. */
    public final boolean isSuccess() {
        return this.statusCode >= 200 && this.statusCode < 300 && json().optBoolean("ok", true);
    }

    /** The server's message, else the network error, else the HTTP status. */
    public final String getMessage() {
        String message = YhspApiClient.optStringSafe(json(), "message");
        if (!message.isEmpty()) {
            return message;
        }
        return this.statusCode == 0 ? this.error : "HTTP " + this.statusCode;
    }
}

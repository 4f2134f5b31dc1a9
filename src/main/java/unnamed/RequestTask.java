/*
 * Runs one blocking HTTP exchange on whatever thread executes it and reports the outcome to
 * handler as a message, so the result is handled on the handler's thread. Type 1 writes a
 * URL-encoded form body before the response is read. Other types send no body and use the
 * connection's default method. Once opened, the connection is disconnected whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one report request: params.text is the URL, params.attachment the RequestParams. Type 1
 * posts them as a form. The handler gets what 0 with {status, headers, body}, or what 1 with
 * {error, message}; a status outside 2xx is a RequestException carrying that code.
 */
public final class RequestTask implements Runnable {
    public int requestId;
    public int type;
    public Context context;
    public TextBundle params;
    public Handler handler;

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(this.params.text).openConnection();
            // Connect and read each get 10 s; a stall ends as a what-1 message carrying the
            // timeout exception.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (this.type == 1) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : ((RequestParams) this.params.attachment).values.entrySet()) {
                    // The separator goes before every field except the first, so fields a=1 and
                    // b=2 give a=1&b=2, in the HashMap's iteration order.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Closing the stream finishes the request body before getResponseCode reads the
                // reply.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                RequestException error = new RequestException("HTTP " + status);
                error.code = status;
                throw error;
            }
            HashMap<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // The status line is listed under a null key and is skipped; a repeated header
                // keeps only its first value.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                // The body is copied in 8 KB chunks until read returns -1, so the whole body is
                // held in memory.
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    body.write(chunk, 0, n);
                }
            }
            this.handler.obtainMessage(0, new Object[]{status, headers, body.toByteArray()}).sendToTarget();
        } catch (Exception e) {
            // Every failure, including the non-2xx RequestException, ends here, so each run sends
            // the handler exactly one message.
            this.handler.obtainMessage(1, new Object[]{e, e.getMessage()}).sendToTarget();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

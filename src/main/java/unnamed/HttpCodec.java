/*
 * Declares what one HTTP exchange needs from a wire codec: writing request headers and a body
 * Sink, flushing and finishing the request, reading response headers and body, and cancelling.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Sink;

public interface HttpCodec {
    void cancel();

    void finishRequest();

    void flushRequest();

    Sink createRequestBody(Request request, long contentLength);

    void writeRequestHeaders(Request request) throws IOException;

    ResponseBody openResponseBody(Response response);

    Response.Builder readResponseHeaders(boolean expectContinue) throws InterruptedIOException, CodecException;
}

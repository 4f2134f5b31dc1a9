/*
 * Tests retries against a loopback HTTP server. The server records each request body and answers
 * with the status held in the status field. With retrying on, a 500 answer brings exactly one more
 * request carrying the same form values, and a 304 answer brings none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private final List<String> bodies = new ArrayList<>();
    private volatile int status;

    /**
     * Pumps the Robolectric main looper and sleeps in 10 ms steps. It runs for at least 30 rounds
     * (about 300 ms), so a late extra request would still be counted, and stops after 300 rounds,
     * then asserts the exact count.
     */
    private void awaitHits(int hits) throws Exception {
        for (int i = 0; i < 300 && (bodies.size() < hits || i < 30); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(hits, bodies.size());
    }

    @Test
    public void failedReportIsRetriedOnceButNotAfter304() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Handler threads add to the list under its lock.
            synchronized (bodies) {
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            }
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/report";
            HttpRequester requester = new HttpRequester();
            requester.context = RuntimeEnvironment.getApplication();
            requester.executor = ReportSettings.defaultExecutor;
            RequestParams params = new RequestParams();
            params.values.put("name", "open");

            status = 500;
            requester.retrying = true;
            requester.sendRequest(url, params, new RequestOptions());
            awaitHits(2);
            // The retry sends the same form-encoded body, so "name=open" appears again.
            assertTrue(bodies.get(1).contains("name=open"));

            bodies.clear();
            status = 304;
            // A fresh requester with the same setup, so the 304 case does not share state with the
            // first one.
            requester = new HttpRequester();
            requester.context = RuntimeEnvironment.getApplication();
            requester.executor = ReportSettings.defaultExecutor;
            requester.retrying = true;
            requester.sendRequest(url, params, new RequestOptions());
            awaitHits(1);
        } finally {
            server.stop(0);
        }
    }
}

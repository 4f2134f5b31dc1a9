/*
 * Checks two pieces of TLS setup. ConnectionSpecSelector is expected to walk its specs in order on
 * each fallback. Jdk9SocketPlatform is expected to offer ALPN names and read back the chosen one
 * through the two Methods it was built with.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.UnknownServiceException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.junit.Test;

public class TlsTest {
    private static SSLSocket socket() throws Exception {
        return (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
    }

    @Test
    public void fallbackChoosesTheNextSpec() throws Exception {
        new OkHttpClient();
        ConnectionSpecSelector selector = new ConnectionSpecSelector(Arrays.asList(ConnectionSpec.RESTRICTED_TLS, ConnectionSpec.MODERN_TLS));
        // The first call picks the first spec, and fallbackPossible is true because another spec
        // remains to try.
        assertEquals(ConnectionSpec.RESTRICTED_TLS, selector.selectConnectionSpec(socket()));
        assertTrue(selector.fallbackPossible);
        selector.isFallback = true;
        assertEquals(ConnectionSpec.MODERN_TLS, selector.selectConnectionSpec(socket()));
        assertFalse(selector.fallbackPossible);
        try {
            // With both specs used, another call has nothing left to offer and throws
            // UnknownServiceException.
            selector.selectConnectionSpec(socket());
            fail();
        } catch (UnknownServiceException expected) {
        }
    }

    /**
     * These methods are static, and Method.invoke ignores its target argument for a static method.
     * So whatever object the platform passes, the calls land here and record or return these
     * fields.
     */
    private static String[] offered;
    private static String selected;

    // Stand for SSLParameters.setApplicationProtocols / SSLSocket.getApplicationProtocol, whose
    // effect depends on the installed TLS provider (Robolectric installs Conscrypt).
    public static void setApplicationProtocols(String[] names) { offered = names; }
    public static String getApplicationProtocol() { return selected; }

    @Test
    public void jdk9PlatformOffersAlpnNames() throws Exception {
        Jdk9SocketPlatform platform = new Jdk9SocketPlatform(TlsTest.class.getMethod("setApplicationProtocols", String[].class),
                TlsTest.class.getMethod("getApplicationProtocol"));
        SSLSocket socket = socket();
        // HTTP/1.0 is left out of the offer, and the remaining names keep their order.
        platform.configureTlsParameters(socket, "example.com", Arrays.asList(Protocol.HTTP_1_0, Protocol.HTTP_2, Protocol.HTTP_1_1));
        assertArrayEquals(new String[]{"h2", "http/1.1"}, offered);
        // When no protocol was negotiated, the platform is expected to report null rather than an
        // empty name.
        selected = "";
        assertNull(platform.getSelectedProtocol(socket));
        selected = "h2";
        assertEquals("h2", platform.getSelectedProtocol(socket));
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

/** TLS features that differ by platform: ALPN and the trust manager behind a socket factory. */
public abstract class SocketPlatform {
    public abstract void configureTlsParameters(SSLSocket socket, String hostname, List protocols);

    /** The ALPN protocol the handshake chose, or null. */
    public abstract String getSelectedProtocol(SSLSocket socket);

    public abstract X509TrustManager trustManagerFor(SSLSocketFactory factory);

    /** ALPN names of protocols; HTTP/1.0 has none and is left out. */
    public static ArrayList<String> protocolNames(List<Protocol> protocols) {
        ArrayList<String> names = new ArrayList<>(protocols.size());
        for (Protocol protocol : protocols) {
            if (protocol != Protocol.HTTP_1_0) {
                names.add(protocol.toString());
            }
        }
        return names;
    }
}

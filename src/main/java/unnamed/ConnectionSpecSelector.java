/*
 * Walks an ordered list of connection specs across successive connection attempts, picking the
 * first one the SSL socket supports and applying it to the socket. nextModeIndex carries over
 * between calls, so a retry starts after the spec that was last chosen. fallbackPossible tells the
 * caller whether a later compatible spec remains.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

/**
 * Selects the TLS transport to consider and configures new connections after they are connected.
 */
public final class ConnectionSpecSelector {
    public final List<ConnectionSpec> connectionSpecs;
    public int nextModeIndex = 0;
    public boolean isFallback;
    public boolean fallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Configures the supplied socket to comply with the API-dependent state.
     */
    public final ConnectionSpec selectConnectionSpec(SSLSocket sslSocket) throws UnknownServiceException {
        int i;
        int size;

        ConnectionSpec connectionSpec = null;
        // The search starts at nextModeIndex, not 0. For example, with three specs where spec 1
        // matched on the previous call, this call tests only spec 2.
        for (i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec test = connectionSpecs.get(i);
            if (test.isCompatible(sslSocket)) {
                connectionSpec = test;
                nextModeIndex = i + 1;
                break;
            }
        }

        if (connectionSpec == null) {
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback +
                            ", modes=" + connectionSpecs +
                            ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // This second scan only looks ahead and leaves nextModeIndex unchanged; it records whether
        // another attempt could still find a compatible spec.
        fallbackPossible = false;
        for (i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                fallbackPossible = true;
                break;
            }
        }

        // The chosen spec is applied together with the current isFallback flag, which the caller
        // sets before a retry.
        Internal.instance.apply(connectionSpec, sslSocket, isFallback);

        return connectionSpec;
    }
}

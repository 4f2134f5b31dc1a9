/*
 * Abstract check of a peer certificate list against a hostname; it may throw
 * SSLPeerUnverifiedException.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class ChainVerifier {

    public abstract List verifyChain(List certs, String hostname)
            throws SSLPeerUnverifiedException;
}

/*
 * Configures and reads TLS application-protocol negotiation on an SSLSocket through two reflected
 * Method handles given at construction. configureTlsParameters turns the protocol list into names,
 * applies them to the socket's SSLParameters and writes those back. getSelectedProtocol reads the
 * chosen name and maps an empty result to null. Reflection failures are rethrown through
 * ErrorUtils.wrapException.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * JDK 9+ 方法的反射调用。
 */
public final class Jdk9SocketPlatform extends SocketPlatform {
    public final Method setApplicationProtocolsMethod;
    public final Method getApplicationProtocolMethod;

    public Jdk9SocketPlatform(Method setApplicationProtocolsMethod, Method getApplicationProtocolMethod) {
        this.setApplicationProtocolsMethod = setApplicationProtocolsMethod;
        this.getApplicationProtocolMethod = getApplicationProtocolMethod;
    }

    @Override
    public final void configureTlsParameters(SSLSocket socket, String path, List protocols) {
        try {
            SSLParameters sslParameters = socket.getSSLParameters();

            ArrayList<String> names = SocketPlatform.protocolNames(protocols);
            // Wrapping the array in Object[] makes invoke pass the String[] as one argument
            // instead of spreading it as varargs.
            setApplicationProtocolsMethod.invoke(sslParameters, new Object[]{names.toArray(new String[names.size()])});

            // getSSLParameters returns a copy, so the change takes effect only once it is set back
            // on the socket.
            socket.setSSLParameters(sslParameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ErrorUtils.wrapException(e, "unable to set ssl parameters");
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        try {
            String protocol = (String) getApplicationProtocolMethod.invoke(socket);
            // SSLSocket.getApplicationProtocol returns "" if application-layer protocols weren't configured.
            return null != protocol && !protocol.equals("") ? protocol : null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ErrorUtils.wrapException(e, "unable to get selected protocols");
        }
    }

    @Override
    public final X509TrustManager trustManagerFor(SSLSocketFactory factory) {
        throw new UnsupportedOperationException("clientBuilder.sslSocketFactory(SSLSocketFactory) not supported on JDK 9+");
    }
}

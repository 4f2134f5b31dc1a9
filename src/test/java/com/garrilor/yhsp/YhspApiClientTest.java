/*
 * Exercises the API client against the local server. A signed request carrying a session succeeds,
 * while the same body sent with the flag set to true gets 401 and is not read as a lost session.
 * An unknown token clears the stored session, and a stopped server yields status 0 with a message.
 * For certificate pinning, the live chain's mismatch is recorded without refusing the connection,
 * and a PinningTrustManager built with explicit pins accepts the chain only when one pin matches.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiResponse;
import unnamed.AppHelper;
import unnamed.PinningTrustManager;
import yhsp.server.YhspServer;

@RunWith(RobolectricTestRunner.class)
public class YhspApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        YhspServer.start();
    }

    /**
     * Returns the new session token after installing it as the current session, so the body can
     * name it.
     */
    private String signIn() {
        JSONObject account = YhspApiClient.postSigned(context, "/api/auth/wechat-login",
                "{\"code\":\"user" + System.nanoTime() + "\"}", true).json();
        AppHelper.updateSession(account.optString("accountId"), account.optString("sessionToken"), account.optString("expiresAt"), "", "");
        return account.optString("sessionToken");
    }

    @Test
    public void signedPostWithSessionIsAccepted() {
        String body = "{\"sessionToken\":\"" + signIn() + "\"}";
        ApiResponse signed = YhspApiClient.postSigned(context, "/api/benefit/sign-in", body, false);
        assertTrue(signed.isSuccess());
        // The daily sign-in pays 30 coins.
        assertEquals(30, signed.json().optInt("coins"));
        // The same body unsigned is refused, and not as a lost session.
        ApiResponse unsigned = YhspApiClient.postSigned(context, "/api/benefit/status", body, true);
        assertEquals(401, unsigned.statusCode);
        assertFalse(YhspApiClient.isSessionInvalid(unsigned));
    }

    @Test
    public void lostSessionIsCleared() {
        // A session whose token the server does not know.
        AppHelper.updateSession("100001", "unknown-token", "", "", "");
        assertTrue(YhspApiClient.fetchCoinsStatus(context, "/api/benefit/status").loggedOut);
        // fetchCoinsStatus reports loggedOut and also empties the stored token.
        assertEquals("", AppHelper.loadSession(context).sessionToken);
    }

    @Test
    public void networkFailureIsStatusZero() throws Exception {
        // With the server down the request cannot connect at all.
        YhspServer.stop();
        try {
            ApiResponse response = YhspApiClient.postSigned(context, "/api/secure/ping", "{\"ping\":true}", true);
            // Status 0 stands for no HTTP answer, and the message still carries text.
            assertEquals(0, response.statusCode);
            assertFalse(response.getMessage().isEmpty());
        } finally {
            // Restarted in finally so the server is running again even when an assertion fails.
            YhspServer.start();
        }
    }

    @Test
    public void pinMismatchIsRecordedAndRefusedWhenPinned() throws Exception {
        HttpsURLConnection connection = YhspApiClient.openPinnedConnection(new URL("https://app-server.example/api/app/announcement"));
        assertEquals(200, connection.getResponseCode());
        // verifyPin still passes here and only sets pinMismatch; liveChainPins holds the served
        // keys as comma-separated sha256/ pins.
        assertTrue(YhspApiClient.verifyPin(connection));
        assertTrue(YhspApiClient.pinMismatch.get());
        assertTrue(YhspApiClient.liveChainPins.startsWith("sha256/"));
        // With pins configured, the live chain passes only when one of its keys is pinned.
        Certificate[] served = connection.getServerCertificates();
        // copyOf with the X509Certificate[] type turns the Certificate array into what the trust
        // manager API takes; it would throw ArrayStoreException on a non-X.509 certificate.
        X509Certificate[] chain = Arrays.copyOf(served, served.length, X509Certificate[].class);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
        // Uses the first of the live chain's pins, so no exception means the chain is accepted.
        new PinningTrustManager(system, new String[]{YhspApiClient.liveChainPins.split(",")[0]}).checkServerTrusted(chain, "RSA");
        // A pin of the same shape, 43 base64 characters plus "=", encoding 32 bytes like a SHA-256
        // digest, that matches no key of the chain.
        PinningTrustManager otherPin = new PinningTrustManager(system, new String[]{"sha256/" + "A".repeat(43) + "="});
        assertThrows(CertificateException.class, () -> otherPin.checkServerTrusted(chain, "RSA"));
    }
}

/*
 * Drives an in-memory YhspServer through answer(method, path, headers, body) and checks each
 * reply's status and parsed JSON. JUnit builds a new instance for each test, so every test gets a
 * fresh server and a session token from the login in the constructor. The tests cover three rules:
 * sign-in works once a day, an ad reward needs start, callback and claim in that order, and an
 * over-balance withdrawal is refused.
 */
package yhsp.server;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class YhspServerTest {
    private final YhspServer server;
    private final String token;

    public YhspServerTest() throws Exception {
        server = new YhspServer();
        token = (String) server.answer("POST", "/api/auth/wechat-login", Collections.emptyMap(), "{\"code\":\"alice.1\"}")
                .json().get("sessionToken");
    }

    /**
     * The fields string must be empty or start with a comma, because it is spliced after the token
     * inside the same JSON object.
     */
    private YhspServer.Reply post(String path, String fields) {
        return server.answer("POST", path, Collections.emptyMap(), "{\"sessionToken\":\"" + token + "\"" + fields + "}");
    }

    @Test
    public void signInOnlyOncePerBusinessDay() {
        assertEquals(200, post("/api/benefit/sign-in", "").status);
        YhspServer.Reply second = post("/api/benefit/sign-in", "");
        assertEquals(409, second.status);
        // The 409 reply still carries the state: the 30 coins from the first sign-in, and
        // signedInToday set to true.
        assertEquals(30L, second.json().get("coins"));
        assertEquals(true, second.json().get("signedInToday"));
    }

    @Test
    public void adRewardClaimNeedsAStartedAttempt() {
        assertEquals(404, post("/api/benefit/ad-reward/claim", ",\"attemptId\":\"never-started\"").status);
        Map<String, Object> start = post("/api/benefit/ad-reward/start", "").json();
        String attemptId = (String) start.get("attemptId");
        // Credited only after the ad network's reward callback for this attempt.
        assertEquals("ad reward pending", post("/api/benefit/ad-reward/claim", ",\"attemptId\":\"" + attemptId + "\"").json().get("message"));
        // The callback body repeats the attemptId, accountId and adExtraData from the start reply.
        server.answer("POST", "/api/benefit/ad-reward/callback", Collections.emptyMap(), "{\"attemptId\":\"" + attemptId
                + "\",\"userId\":\"" + start.get("accountId") + "\",\"extraData\":\"" + start.get("adExtraData") + "\"}");
        assertEquals(50L, post("/api/benefit/ad-reward/claim", ",\"attemptId\":\"" + attemptId + "\"").json().get("coins"));
        // The same attempt cannot be claimed a second time.
        assertEquals(409, post("/api/benefit/ad-reward/claim", ",\"attemptId\":\"" + attemptId + "\"").status);
    }

    @Test
    public void withdrawalBeyondTheBalanceIsRefused() {
        post("/api/benefit/sign-in", "");
        // After the 30-coin sign-in, 38 fen is over the balance, and the refusal must leave both
        // the coins and the withdrawal log unchanged.
        YhspServer.Reply refused = post("/api/withdraw/apply", ",\"amountFen\":38");
        assertEquals(400, refused.status);
        assertEquals("withdraw insufficient balance", refused.json().get("message"));
        assertEquals(30L, post("/api/benefit/status", "").json().get("coins"));
        assertEquals(0, ((List<?>) post("/api/withdraw/logs", "").json().get("items")).size());
    }
}

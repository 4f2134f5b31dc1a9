package unnamed;

import android.content.Context;

import com.garrilor.yhsp.YhspApiClient;

/** After a logout: tells the backend to end the session token (kind 0, the only kind). Runs off the main thread. */
public final class TokenTask implements Runnable {
    public final Context context;
    public final String token;
    public final int kind;

    public TokenTask(Context context, String token, int kind) {
        this.context = context;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The session is already cleared locally, so the request is signed with the token given here.
        YhspApiClient.postSigned("/api/auth/logout",
                "{\"sessionToken\":\"" + YhspApiClient.escapeJson(token) + "\"}", token);
    }
}

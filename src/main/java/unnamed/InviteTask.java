/*
 * Drives the login and invite-binding actions of MainActivity, with text serving as failure text,
 * image URL, login code or raw invite code depending on mode. Mode 0 updates the activity directly
 * in run. The other modes call YhspApiClient and leave the activity work to the posted
 * DelayedTask.
 */
package unnamed;

import android.graphics.Bitmap;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.YhspApiClient;

import org.json.JSONObject;

/**
 * Runs one of four actions chosen by mode. Modes other than 0 post their outcome through
 * ActivityGuard with a DelayedTask code: 14, 16 or 19.
 */
public final class InviteTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String text;

    public InviteTask(MainActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        boolean requested;
        ApiResponse bindResponse;
        String message;
        String serverMessage;

        switch (mode) {
            case 0:
                this.activity.wechatLoginRequested = false;
                this.activity.refreshLoginState();
                this.activity.showLoginFailed(text);
                break;
            case 1:
                Bitmap bitmap = YhspApiClient.downloadBitmap(text);
                // A failed download posts nothing, so no code 14 task runs.
                if (bitmap != null) {
                    ActivityGuard.runIfActive(activity, new DelayedTask(14, activity, bitmap));
                    break;
                }
                break;
            case 2:
                // The flag is read and then cleared before the login call, so a request is used up
                // by exactly one login attempt.
                requested = this.activity.wechatLoginRequested;
                this.activity.wechatLoginRequested = false;
                LoginStatus status = YhspApiClient.wechatLogin(this.activity, text, requested);
                ActivityGuard.runIfActive(activity, new DelayedTask(16, activity, status));
                break;
            default:
                InviteBindResult result;
                String inviteCode = YhspApiClient.normalizeInviteCode(text);
                // An invite code that normalises to empty is rejected with no network call.
                if (inviteCode.isEmpty()) {
                    message = this.activity.getString(R.string.invite_bind_code_invalid);
                    result = new InviteBindResult("", message, false, false);
                } else {
                    String sessionToken = AppHelper.loadSession(this.activity).sessionToken;
                    // A missing session gives a result whose fourth flag is true and whose text is
                    // empty; an invalid session on the server gives the same result further down.
                    if (sessionToken.isEmpty()) {
                        result = new InviteBindResult("", "", false, true);
                    } else {
                        // The body is built by hand, with both values passed through escapeJson,
                        // as {"sessionToken":"…","inviteCode":"…"}.
                        bindResponse = YhspApiClient.postSigned(this.activity, "/api/invite/bind",
                                "{\"sessionToken\":\"" + YhspApiClient.escapeJson(sessionToken) +
                                        "\",\"inviteCode\":\"" + YhspApiClient.escapeJson(inviteCode) + "\"}", false);

                        // Only a 401 that isSessionInvalid confirms clears the session and invite
                        // cache. Any other 401 falls through to normal response parsing.
                        if (bindResponse.statusCode == 401 && YhspApiClient.isSessionInvalid(bindResponse)) {
                            AppHelper.clearSession(this.activity);
                            YhspApiClient.clearInviteCache(this.activity);
                            result = new InviteBindResult("", "", false, true);
                        } else if (bindResponse.statusCode == 0) {
                            message = this.activity.getString(R.string.invite_bind_network_failed);
                            result = new InviteBindResult("", message, false, false);
                        } else {
                            JSONObject response = bindResponse.json();
                            serverMessage = YhspApiClient.optStringSafe(response, "message");
                            if (!bindResponse.isSuccess()) {
                                // An empty server message falls back to the network-failed string,
                                // and a non-empty one is shown as is.
                                message = serverMessage.isEmpty() ? this.activity.getString(R.string.invite_bind_network_failed) : serverMessage;
                                result = new InviteBindResult("", message, false, false);
                            } else {
                                String inviterName = YhspApiClient.optStringSafe(response, "inviterNickname");
                                // On success the inviter nickname from the response goes into the
                                // result, and the server message again takes precedence over the
                                // stock string.
                                message = serverMessage.isEmpty() ? this.activity.getString(R.string.invite_bind_success) : serverMessage;
                                result = new InviteBindResult(inviterName, message, true, false);
                            }
                        }
                    }
                }
                ActivityGuard.runIfActive(activity, new DelayedTask(19, activity, result));
                break;
        }
    }
}

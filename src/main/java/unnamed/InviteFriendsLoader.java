/*
 * Posts a signed invite-friends request with the stored session token and turns the reply into an
 * InviteFriendsPage. A missing token and a rejected session both yield an empty page marked
 * loginRequired. The page, its page number and the reset flag go through
 * ActivityGuard.runIfActive, so the refresher runs only while the activity is still active.
 */
package unnamed;

import com.garrilor.yhsp.GoldDetailActivity;
import com.garrilor.yhsp.InviteFriendsActivity;
import com.garrilor.yhsp.YhspApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Loads one page (20) of invited friends off the main thread and always hands an InviteFriendsPage
 * to GoldDetailRefresher mode 1 on the UI thread, like CoinLogsLoader does for coin logs.
 */
public final class InviteFriendsLoader implements Runnable {
    public final InviteFriendsActivity activity;
    public final int page;
    public final boolean reset;
    public final boolean onlyActiveToday;

    public InviteFriendsLoader(InviteFriendsActivity activity, int page, boolean reset, boolean onlyActiveToday) {
        this.activity = activity;
        this.page = page;
        this.reset = reset;
        this.onlyActiveToday = onlyActiveToday;
    }

    @Override
    public void run() {
        String token = AppHelper.loadSession(activity).sessionToken;
        InviteFriendsPage result;
        // With no stored token the request is skipped entirely and the page asks for login
        // instead.
        if (token.isEmpty()) {
            result = new InviteFriendsPage(new InvitedFriend[0], 0, 0, 0, false, true);
        } else {
            // The token is JSON-escaped because the body is built by string concatenation, and the
            // page is clamped to at least 1, so page 0 is sent as 1.
            ApiResponse response = YhspApiClient.postSigned(activity, "/api/invite/friends",
                    "{\"sessionToken\":\"" + YhspApiClient.escapeJson(token) + "\",\"page\":" + Math.max(1, page)
                            + ",\"pageSize\":20,\"onlyActiveToday\":" + onlyActiveToday + "}", false);
            // A 401 means logged out only when isSessionInvalid confirms it; clearing the stored
            // session makes later loads see an empty token.
            if (response.statusCode == 401 && YhspApiClient.isSessionInvalid(response)) {
                AppHelper.clearSession(activity);
                result = new InviteFriendsPage(new InvitedFriend[0], 0, 0, 0, false, true);
            } else if (response.statusCode != 0 && response.isSuccess()) {
                JSONObject json = response.json();
                JSONArray array = json.optJSONArray("items");
                // At most 100 items are read whatever the array length, and a missing items array
                // gives zero.
                int count = array == null ? 0 : Math.min(100, array.length());
                InvitedFriend[] items = new InvitedFriend[count];
                for (int i = 0; i < count; i++) {
                    JSONObject item = array.optJSONObject(i);
                    items[i] = new InvitedFriend(YhspApiClient.optStringSafe(item, "nickname"),
                            YhspApiClient.optStringSafe(item, "avatarUrl"),
                            formatTime(YhspApiClient.optStringSafe(item, "invitedAt")),
                            YhspApiClient.optBooleanSafe(item, "activeToday", false));
                }
                // When total is absent it falls back to the number of parsed items.
                result = new InviteFriendsPage(items, YhspApiClient.optIntSafe(json, "total", count),
                        YhspApiClient.optIntSafe(json, "invitedCount", 0), YhspApiClient.optIntSafe(json, "activeCount", 0),
                        true, false);
            } else {
                // Any other failure gives an empty, unsuccessful page that does not ask for login.
                result = new InviteFriendsPage(new InvitedFriend[0], 0, 0, 0, false, false);
            }
        }
        ActivityGuard.runIfActive(activity, new GoldDetailRefresher(activity, result, page, reset, 1));
    }

    /** An ISO time as "yyyy-MM-dd HH:mm" in Asia/Shanghai; other text as given. */
    public static String formatTime(String text) {
        // Only text containing "T" is parsed, after its fractional seconds are trimmed; anything
        // else, or a failed parse, is returned unchanged.
        Date date = text.contains("T") ? GoldDetailActivity.parseDate(GoldDetailActivity.trimFractionalSeconds(text)) : null;
        if (date == null) {
            return text;
        }
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe and this runs off
        // the main thread.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(date);
    }
}

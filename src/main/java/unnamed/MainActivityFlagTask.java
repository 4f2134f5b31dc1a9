/*
 * Does one of five jobs chosen by kind, and the success flag means something different in each.
 * Kind 0 fetches the update configuration on the calling thread and hands the parsed result on
 * through ActivityGuard; Android rejects that network call on the main thread. Kinds 1 to 3 update
 * a MainActivity after a backend check, a personalized-recommendation toggle and an account-cancel
 * request. Any other kind handles a RedPacketBadge tap. Every kind except 0 touches views or shows
 * toasts.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.YhspApiClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class MainActivityFlagTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean success;

    public MainActivityFlagTask(int kind, Object target, boolean success) {
        this.kind = kind;
        this.target = target;
        this.success = success;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity host = (MainActivity) target;
                HttpURLConnection httpURLConnection = null;
                UpdateCheckResult info;
                try {
                    try {
                        // The current time in the query, together with the no-cache headers below,
                        // keeps a cache from answering with an older config.
                        URL url = new URL("https://config.service.example/api/app/config?purpose=update&t=" + System.currentTimeMillis());
                        // Only https URLs are opened. Any other protocol, a non-200 status, a
                        // failed pin check or any exception yields an empty UpdateCheckResult.
                        if ("https".equalsIgnoreCase(url.getProtocol())) {
                            httpURLConnection = YhspApiClient.openPinnedConnection(url);
                            // A connect or read stall past 15 seconds throws, and the catch turns
                            // it into an empty result.
                            httpURLConnection.setConnectTimeout(15000);
                            httpURLConnection.setReadTimeout(15000);
                            httpURLConnection.setRequestMethod("GET");
                            httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
                            httpURLConnection.setRequestProperty("Pragma", "no-cache");
                            if (httpURLConnection.getResponseCode() == 200 && YhspApiClient.verifyPin(httpURLConnection)) {
                                JSONObject jsonSafe = YhspApiClient.parseJsonSafe(YhspApiClient.readConnectionText(httpURLConnection));
                                // Fields come from a nested "update" object when the body has one,
                                // otherwise from the top level.
                                JSONObject optJSONObject = jsonSafe.optJSONObject("update");
                                if (optJSONObject != null) {
                                    jsonSafe = optJSONObject;
                                }
                                boolean enabled = YhspApiClient.optBooleanSafe(jsonSafe, "enabled", false);
                                int latestVersionCode = YhspApiClient.optIntSafe(jsonSafe, "latestVersionCode", 0);
                                String latestVersionName = YhspApiClient.optStringSafe(jsonSafe, "latestVersionName");
                                int minSupportedVersionCode = YhspApiClient.optIntSafe(jsonSafe, "minSupportedVersionCode", 0);
                                // The advertised code is the larger of the two: latest 110 with
                                // minimum 112 gives 112, so hasUpdate is true when enabled.
                                int max = Math.max(latestVersionCode, minSupportedVersionCode);
                                String apkUrl = YhspApiClient.requireHttps(YhspApiClient.optStringSafe(jsonSafe, "apkUrl"));
                                String releaseNotes = YhspApiClient.optStringSafe(jsonSafe, "releaseNotes");
                                // 108 is the installed version code
                                boolean hasUpdate = enabled && max > 108;
                                // A forced update needs the feature enabled and a minimum code
                                // above 108. A minimum of 109 forces it, while 108 or 0 does not,
                                // whatever latestVersionCode says.
                                boolean forceUpdate = enabled && minSupportedVersionCode > 0 && 108 < minSupportedVersionCode;
                                info = new UpdateCheckResult(true, hasUpdate, forceUpdate, max, latestVersionName, apkUrl, releaseNotes);
                            } else {
                                info = UpdateCheckResult.createEmpty();
                            }
                        } else {
                            info = UpdateCheckResult.createEmpty();
                        }
                    } catch (Exception unused) {
                        info = UpdateCheckResult.createEmpty();
                    }
                } finally {
                    // The connection is released in finally, whether parsing succeeded, failed or
                    // threw.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                // success passes through unchanged to AdRewardUpdateTask with kind 2, which is
                // handed to ActivityGuard.runIfActive rather than run directly.
                ActivityGuard.runIfActive(host, new AdRewardUpdateTask(host, info, success, 2));
                return;
            }
            case 1:
                MainActivity host2 = (MainActivity) target;
                // success picks both the status text and its color: the ok text with the success
                // color, or the fail text with the danger color.
                host2.setBackendStatus(success ? R.string.backend_ok : R.string.backend_fail, success ? R.color.yhsp_success : R.color.yhsp_danger);
                // The retry button is enabled again in both outcomes.
                host2.retryButton.setEnabled(true);
                // The retry button hides on success and shows on failure.
                host2.retryButton.setVisibility(success ? View.GONE : View.VISIBLE);
                if (success) {
                    // After a good check, only a logged-in user gets the session check and invite
                    // refresh. A failed check stops here.
                    if (host2.isLoggedIn()) {
                        host2.benefitController.checkSession();
                        host2.requestInviteRefresh();
                    }
                    return;
                }
                return;
            case 2:
                MainActivity activity = (MainActivity) target;
                // The stored flag is the inverse of success, so success means personalization was
                // turned off. The toast below follows the same rule.
                activity.getApplicationContext().getSharedPreferences("yhsp_personalized_recommend", Context.MODE_PRIVATE).edit().putBoolean("enabled", !success).apply();
                ErrorLogger.reportSettingChanged(activity);
                TextView
                        textView2 = (TextView) activity.findViewById(R.id.profile_personalized_state);

                if (textView2 != null) {
                    // Reading the flag back right after apply sees the new value, because apply
                    // updates the in-memory preferences at once.
                    int i5 = activity.getApplicationContext().getSharedPreferences(
                            "yhsp_personalized_recommend", 0
                    ).getBoolean("enabled", true) ? R.string.profile_personalized_on
                            : R.string.profile_personalized_off;
                    textView2.setText(i5);
                }
                activity.refreshHomeFeed();
                Toast.makeText(activity, success ? R.string.profile_personalized_off_toast : R.string.profile_personalized_on_toast, Toast.LENGTH_SHORT).show();
                return;
            case 3:
                MainActivity activity2 = (MainActivity) target;
                // Success shows a toast and refreshes the login state. Failure shows a dialog
                // built from a title, a message and one button label.
                if (success) {
                    Toast.makeText(activity2, R.string.cancel_account_submitted, Toast.LENGTH_LONG).show();
                    activity2.refreshLoginState();
                    return;
                }
                AppUtils.showSimpleDialog(activity2, activity2.getString(R.string.cancel_account_failed_title), activity2.getString(R.string.cancel_account_failed_message), activity2.getString(R.string.common_known));
                return;
            default:
                // The badge wobbles in every case, but it navigates only when success is true.
                RedPacketBadge badge = (RedPacketBadge) target;
                badge.startWobble();
                if (success) {
                    MainScreenPart session = badge.session;
                    boolean authorized = session.isLoggedIn();
                    MainActivity mainActivity = session.activity;
                    // Youth mode is checked before login, so a restricted user gets a toast and
                    // page 4 even when logged in. Otherwise a logged-out user goes to openLogin(1)
                    // and a logged-in one to page 1.
                    if (AppUtils.isYouthModeActive(mainActivity)) {
                        Toast.makeText(mainActivity, R.string.youth_mode_restricted_toast, Toast.LENGTH_SHORT).show();
                        mainActivity.showPage(4);
                        return;
                    } else if (!authorized) {
                        mainActivity.openLogin(1);
                        return;
                    } else {
                        mainActivity.showPage(1);
                        return;
                    }
                }
                return;
        }
    }
}

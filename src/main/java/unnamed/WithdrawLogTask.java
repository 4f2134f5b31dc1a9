/*
 * For kind 0, loads the user's withdrawal records and hands them to the UI; for any other kind,
 * finishes the activity. Kind 0 reads the saved session token, posts it to /api/withdraw/logs and
 * parses up to 50 items into WithdrawLogEntry objects. The entries go into a WithdrawLogResult
 * whose second flag is true only for a successful response and whose third is true only when there
 * is no usable session. The result is always delivered through ActivityGuard.runIfActive, even on
 * failure.
 */
package unnamed;

import android.app.Activity;

import com.garrilor.yhsp.WithdrawRecordActivity;
import com.garrilor.yhsp.YhspApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WithdrawLogTask implements Runnable {

    public final WithdrawRecordActivity activity;

    public final int kind;

    public WithdrawLogTask(WithdrawRecordActivity withdrawRecordActivity, int kind) {
        this.kind = kind;
        this.activity = withdrawRecordActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Activity activity = this.activity;
                String stringMemberSafe = AppHelper.loadSession(activity).sessionToken;
                WithdrawLogResult result;
                // With no token no request is sent. The result is empty with flags false and true,
                // the same as for a rejected session below.
                if (stringMemberSafe.isEmpty()) {
                    WithdrawLogEntry[] withdrawLogEntryArr = new WithdrawLogEntry[0];
                    result = new WithdrawLogResult(withdrawLogEntryArr, false, true);
                } else {

                    // The token is passed through escapeJson before being spliced into the
                    // hand-built JSON body.
                    ApiResponse response = YhspApiClient.postSigned(activity,
                            "/api/withdraw/logs",
                            "{\"sessionToken\":\"" + YhspApiClient.escapeJson(stringMemberSafe) + "\"}",
                            false
                    );
                    // Only a 401 that isSessionInvalid confirms clears the saved session, so the
                    // next load finds an empty token and skips the request. Other 401s go on to
                    // the checks below.
                    if (response.statusCode == 401 && YhspApiClient.isSessionInvalid(response)) {
                        AppHelper.clearSession(activity);
                        WithdrawLogEntry[] withdrawLogEntryArr2 = new WithdrawLogEntry[0];
                        result = new WithdrawLogResult(withdrawLogEntryArr2, false, true);
                    } else if (response.statusCode == 0 || !response.isSuccess()) {
                        WithdrawLogEntry[] withdrawLogEntryArr3 = new WithdrawLogEntry[0];
                        result = new WithdrawLogResult(withdrawLogEntryArr3, false, false);
                    } else {

                        JSONObject jSONObjectJson = response.json();
                        JSONArray jSONArrayOptJSONArray = jSONObjectJson.optJSONArray("items");
                        // A missing or empty items array still counts as success, with no entries.
                        if (jSONArrayOptJSONArray == null || jSONArrayOptJSONArray.length() == 0) {
                            WithdrawLogEntry[] withdrawLogEntryArr4 = new WithdrawLogEntry[0];
                            YhspApiClient.optStringSafe(jSONObjectJson, "message");
                            result = new WithdrawLogResult(withdrawLogEntryArr4, true, false);
                        } else {
                            // At most 50 entries are kept: 80 items give 50 entries, and items 50
                            // to 79 are dropped.
                            int iMin = Math.min(50, jSONArrayOptJSONArray.length());
                            WithdrawLogEntry[] withdrawLogEntryArr5 = new WithdrawLogEntry[iMin];
                            for (int i2 = 0; i2 < iMin; i2++) {
                                JSONObject item = jSONArrayOptJSONArray.optJSONObject(i2);
                                // A non-object element is read as an empty object, so its entry
                                // gets the defaults, such as 0 for the numbers and false for
                                // refunded.
                                if (item == null) {
                                    item = new JSONObject();
                                }
                                String stringSafe = YhspApiClient.optStringSafe(item,
                                        "withdrawalBusinessKey");
                                int intSafe = YhspApiClient.optIntSafe(item, "amountFen", 0);
                                int intSafe2 = YhspApiClient.optIntSafe(item, "deductCoins", 0);
                                String stringSafe2 = YhspApiClient.optStringSafe(item, "state");
                                boolean booleanSafe = YhspApiClient.optBooleanSafe(item,
                                        "refunded", false);
                                int intSafe3 = YhspApiClient.optIntSafe(item, "riskScore", 0);
                                String stringSafe3 = YhspApiClient.optStringSafe(item,
                                        "riskTags");
                                // Each timestamp prefers its preformatted Text field and falls
                                // back to the raw field through firstNonEmpty.
                                String strFirstNonEmpty = YhspApiClient.firstNonEmpty(
                                        YhspApiClient.optStringSafe(item,
                                                "createdAtText"),
                                        YhspApiClient.optStringSafe(item, "createdAt"));
                                String strFirstNonEmpty2 = YhspApiClient.firstNonEmpty(
                                        YhspApiClient.optStringSafe(item,
                                                "updatedAtText"),
                                        YhspApiClient.optStringSafe(item,
                                                "updatedAt"));
                                String strFirstNonEmpty3 = YhspApiClient.firstNonEmpty(
                                        YhspApiClient.optStringSafe(item,
                                                "paidAtText"),
                                        YhspApiClient.optStringSafe(item, "paidAt"));
                                withdrawLogEntryArr5[i2] = new WithdrawLogEntry(stringSafe, intSafe,
                                        intSafe2, stringSafe2, booleanSafe, intSafe3, stringSafe3,
                                        strFirstNonEmpty, strFirstNonEmpty2, strFirstNonEmpty3);
                            }
                            YhspApiClient.optStringSafe(jSONObjectJson, "message");
                            result = new WithdrawLogResult(withdrawLogEntryArr5, true, false);
                        }
                    }
                }
                // The result is handed to the UI through ActivityGuard.runIfActive for rendering.
                ActivityGuard.runIfActive(activity, new ActionRunnable(1, activity, result));
                return;
            default:
                // Any kind other than 0 just finishes the activity.
                this.activity.finish();
                return;
        }
    }
}

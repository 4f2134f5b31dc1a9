/*
 * Background task that loads one page of coin change records for GoldDetailActivity and posts the
 * result through ActivityGuard.runIfActive to a GoldDetailRefresher. Without a stored session
 * token, no request is made and an empty page is produced. Otherwise a signed JSON request goes to
 * /api/coin/logs. The reply becomes a CoinLogPage in one of three ways: a 401 with an invalid
 * session clears the session, a success has its items parsed, and any other failure gives an empty
 * page. The fourth constructor argument is true only for parsed successes; the fifth is true only
 * for the no-token and cleared-session cases.
 */
package unnamed;

import com.garrilor.yhsp.GoldDetailActivity;
import com.garrilor.yhsp.YhspApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CoinLogsLoader implements Runnable {
        public final GoldDetailActivity activity;
        public final int page;
        public final boolean reset;
        
        public CoinLogsLoader(GoldDetailActivity activity, int page, boolean reset) {
            this.activity = activity;
            this.page = page;
            this.reset = reset;
        }
        
        @Override
        public void run() {
            final GoldDetailActivity activity = this.activity;
            // The loaded session and its token are dereferenced directly, so a null token would
            // throw here.
            final String token = AppHelper.loadSession(activity).sessionToken;
            final boolean empty = token.isEmpty();
            CoinLogPage coinLogPage;
            final int page = this.page;
            if (empty) {
                final CoinLogRecord[] array = new CoinLogRecord[0];
                coinLogPage = new CoinLogPage(array, 0, 0, false, true);
            }
            else {
                // The request page is clamped to at least 1, so 0 or -3 both request page 1.
                final int requestedPage = Math.max(1, page);
                // min(50, 30) is 30 and max(1, 30) stays 30, so every request asks for 30 records.
                final int pageSize = Math.max(1, Math.min(50, 30));
                // The token is escaped so that quotes or backslashes in it cannot break the
                // hand-built JSON body.
                final StringBuilder body = new StringBuilder("{\"sessionToken\":\"").append(YhspApiClient.escapeJson(token)).append("\",\"page\":").append(requestedPage).append(",\"pageSize\":");
                final ApiResponse signed = YhspApiClient.postSigned(activity, "/api/coin/logs", StringUtils.appendToString(pageSize, body, "}"), false);
                // A 401 clears the stored session only when isSessionInvalid also agrees; any
                // other 401 drops into the failure branch below.
                if (signed.statusCode == 401 && YhspApiClient.isSessionInvalid(signed)) {
                    AppHelper.clearSession(activity);
                    final CoinLogRecord[] array2 = new CoinLogRecord[0];
                    coinLogPage = new CoinLogPage(array2, 0, 0, false, true);
                }
                else if (signed.statusCode != 0 && signed.isSuccess()) {
                    // A status code of 0 never counts as success, even if isSuccess would report
                    // true.
                    final JSONObject json = signed.json();
                    final JSONArray optJSONArray = json.optJSONArray("items");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        // At most 100 records are kept; a reply with 150 items yields 100 records.
                        final int count = Math.min(100, optJSONArray.length());
                        final CoinLogRecord[] records = new CoinLogRecord[count];
                        for (int i = 0; i < count; ++i) {
                            JSONObject optJSONObject;
                            // A missing or non-object entry becomes an empty object, so its record
                            // gets an empty type and remark and amounts of 0.
                            if ((optJSONObject = optJSONArray.optJSONObject(i)) == null) {
                                optJSONObject = new JSONObject();
                            }
                            final JSONObject jsonObject = optJSONObject;
                            final String changeType = YhspApiClient.optStringSafe(jsonObject, "changeType");
                            YhspApiClient.optStringSafe(jsonObject, "bizType");
                            YhspApiClient.optStringSafe(jsonObject, "bizId");
                            final int changeAmount = YhspApiClient.optIntSafe(jsonObject, "changeAmount", 0);
                            final int balanceAfter = YhspApiClient.optIntSafe(jsonObject, "balanceAfter", 0);
                            final String remark = YhspApiClient.optStringSafe(jsonObject, "remark");
                            // createdAt is preferred, and createdAtText is the fallback when
                            // createdAt is empty.
                            final String firstNonEmpty = YhspApiClient.firstNonEmpty(YhspApiClient.optStringSafe(jsonObject, "createdAt"), YhspApiClient.optStringSafe(jsonObject, "createdAtText"));
                            final CoinLogRecord coinLogRecord = new CoinLogRecord();
                            String typeValue;
                            if ((typeValue = changeType) == null) {
                                typeValue = "";
                            }
                            coinLogRecord.changeType = typeValue;
                            coinLogRecord.amount = changeAmount;
                            // The balance is clamped at zero, so -5 becomes 0, while the change
                            // amount keeps its sign.
                            coinLogRecord.balance = Math.max(0, balanceAfter);
                            String remarkValue;
                            if ((remarkValue = remark) == null) {
                                remarkValue = "";
                            }
                            coinLogRecord.remark = remarkValue;
                            coinLogRecord.createdAt = firstNonEmpty;
                            records[i] = coinLogRecord;
                        }
                        final int coins = YhspApiClient.optIntSafe(json, "coins", 0);
                        // When total is absent it defaults to the number of records kept, for
                        // example 100 for a 150-item reply.
                        final int total = YhspApiClient.optIntSafe(json, "total", count);
                        YhspApiClient.optStringSafe(json, "message");
                        coinLogPage = new CoinLogPage(records, coins, total, true, false);
                    }
                    else {
                        final CoinLogRecord[] array4 = new CoinLogRecord[0];
                        final int coins = YhspApiClient.optIntSafe(json, "coins", 0);
                        final int total = YhspApiClient.optIntSafe(json, "total", 0);
                        YhspApiClient.optStringSafe(json, "message");
                        coinLogPage = new CoinLogPage(array4, coins, total, true, false);
                    }
                }
                else {
                    signed.getMessage();
                    final CoinLogRecord[] array5 = new CoinLogRecord[0];
                    coinLogPage = new CoinLogPage(array5, 0, 0, false, false);
                }
            }
            // The original page value is passed on, not the clamped request page.
            ActivityGuard.runIfActive(activity, new GoldDetailRefresher(activity, coinLogPage, page, reset, 0));
        }
    }

/*
 * Runs one piece of background work chosen by type, against a target whose class must match that
 * type; value is used differently per case. Type 0 fetches coupon entries and type 1 builds the
 * home video cards, both handing their result to ActivityGuard.runIfActive wrapped in a
 * DelayedRetry. Type 1 keeps its config and video lists in the "yhsp_api" SharedPreferences,
 * revalidated with ETags. Type 4 submits a withdrawal and posts a WithdrawApplyResult the same
 * way; the remaining types pass value on to a method on the target. Types 0, 1 and 4 do blocking
 * network I/O, which Android forbids on the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.res.ResourcesCompat;

import com.anythink.core.common.l.b_2;
import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.WithdrawActivity;
import com.garrilor.yhsp.YhspApiClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    public final int type;
    public final Object target;
    public final int value;

    /**
     * Arguments arrive in the order (value, type, target), which differs from the field order;
     * callers must keep to it.
     */
    public BackgroundTask(int value, int type, Object target) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int type = this.type;
        int value = this.value;
        Object target = this.target;
        switch (type) {
            case 0:
                CouponPanelController couponPanel = (CouponPanelController) target;
                MainActivity mainActivity = couponPanel.activity;
                // Any non-success response yields an empty array rather than an error, so the
                // panel always receives an array.
                ApiResponse couponResponse = YhspApiClient.postSigned(mainActivity, "/api/coupons/entries", "{}", false);
                CouponEntry[] entries;
                if (!couponResponse.isSuccess()) {
                    entries = new CouponEntry[0];
                } else {
                    // A missing or non-array "entries" field is treated the same as an empty list.
                    JSONArray array = couponResponse.json().optJSONArray("entries");
                    if (array == null) {
                        entries = new CouponEntry[0];
                    } else {
                        entries = new CouponEntry[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            if (object == null) {
                                // An element that is not a JSON object becomes an all-empty
                                // placeholder, so the result keeps the server's length and has no
                                // null slots.
                                entries[i] = new CouponEntry("", "", "", "", "");
                            } else {
                                String title = YhspApiClient.optStringSafe(object, "title");
                                String iconUrl = YhspApiClient.optStringSafe(object, "iconUrl");
                                String badge = YhspApiClient.optStringSafe(object, "badge");
                                String wxUserName = YhspApiClient.optStringSafe(object, "wxUserName");
                                String wxPath = YhspApiClient.optStringSafe(object, "wxPath");
                                entries[i] = new CouponEntry(title, iconUrl, badge, wxUserName, wxPath);
                            }
                        }
                    }
                }
                // The entries are handed back together with value and mode 2 of DelayedRetry.
                ActivityGuard.runIfActive(mainActivity, new DelayedRetry(couponPanel, value, entries, 2));
                return;
            case 1:
                HomeCardGroup homeCardConfig = (HomeCardGroup) target;
                boolean hasVideos = false;
                int index = 0;
                MainActivity homeActivity = (MainActivity) homeCardConfig.activity;
                // One preferences file holds both the config cache and the video cache used below.
                SharedPreferences sharedPreferences = homeActivity.getSharedPreferences("yhsp_api", Context.MODE_PRIVATE);
                long currentTimeMillis = System.currentTimeMillis();
                sharedPreferences.getString("home_image_url", "");
                // The home config is refreshed at most once every seven days
                if (!YhspApiClient.isFresh(currentTimeMillis, sharedPreferences.getLong("home_config_cached_at", 0L), 604800000L)) {
                    HttpURLConnection configConnection = null;
                    try {
                        URL configUrl = new URL("https://service.example/api/app/config");
                        // Only an https URL is opened; any other protocol skips the config step
                        // entirely.
                        if ("https".equalsIgnoreCase(configUrl.getProtocol())) {
                            configConnection = YhspApiClient.openPinnedConnection(configUrl);
                            configConnection.setConnectTimeout(15000);
                            configConnection.setReadTimeout(15000);
                            configConnection.setRequestMethod("GET");
                            String configEtag = sharedPreferences.getString("home_config_etag", "");
                            // Sending the stored ETag as If-None-Match lets the server answer 304
                            // with no body; an empty ETag sends no header and forces a full
                            // response.
                            if (configEtag != null && !configEtag.isEmpty()) {
                                configConnection.setRequestProperty("If-None-Match", configEtag);
                            }
                            int configResponseCode = configConnection.getResponseCode();
                            // A 304 keeps every stored value and only restamps the time, so the
                            // next check waits another seven days.
                            if (configResponseCode == 304) {
                                sharedPreferences.edit().putLong("home_config_cached_at", currentTimeMillis).apply();
                            } else if (configResponseCode == 200 && YhspApiClient.verifyPin(configConnection)) {
                                JSONObject configJson = YhspApiClient.parseJsonSafe(YhspApiClient.readConnectionText(configConnection));
                                String homeImage = YhspApiClient.optStringSafe(configJson, "homeImage");
                                if (homeImage == null) {
                                    homeImage = "";
                                }
                                // Red-packet fields may be nested under "homeRedPacket" or sit at
                                // the top level; "enabled" defaults to true in both cases.
                                JSONObject redPacket = configJson.optJSONObject("homeRedPacket");
                                boolean redPacketEnabled = redPacket == null
                                        ? YhspApiClient.optBooleanSafe(configJson, "enabled", true)
                                        : YhspApiClient.optBooleanSafe(redPacket, "enabled", true);
                                String redPacketText;
                                if (redPacket == null) {
                                    redPacketText = YhspApiClient.optStringSafe(configJson, "text");
                                } else {
                                    redPacketText = YhspApiClient.optStringSafe(redPacket, "text");
                                }
                                String configEtagHeader = configConnection.getHeaderField("ETag");
                                // A missing ETag header is stored as an empty string, and an empty
                                // or missing text falls back to the red_packet_label string
                                // resource.
                                SharedPreferences.Editor configEditor = sharedPreferences.edit()
                                        .putString("home_config_etag", configEtagHeader == null ? "" : configEtagHeader)
                                        .putLong("home_config_cached_at", currentTimeMillis)
                                        .putBoolean("red_packet_enabled", redPacketEnabled)
                                        .putString("red_packet_text", redPacketText == null || redPacketText.isEmpty()
                                                ? homeActivity.getString(R.string.red_packet_label) : redPacketText);
                                // An empty image URL never overwrites a previously stored one.
                                if (!homeImage.isEmpty()) {
                                    configEditor.putString("home_image_url", homeImage);
                                }
                                configEditor.apply();
                            }
                            configConnection.disconnect();
                        }
                    } catch (Exception ignored) {
                        // Any exception is swallowed so the config step stays best effort and
                        // video loading below still runs.
                        if (configConnection != null) {
                            configConnection.disconnect();
                        }
                    } catch (Throwable th) {
                        // Errors that are not Exceptions still close the connection, then
                        // propagate.
                        if (configConnection != null) {
                            configConnection.disconnect();
                        }
                        throw th;
                    }
                }
                // The cached list is parsed first, so a failed or skipped fetch still leaves these
                // videos to build the cards from.
                String cachedJson = sharedPreferences.getString("home_videos_json", "");
                long cachedAt = sharedPreferences.getLong("home_videos_cached_at", 0);
                VideoCard[] homeVideos = YhspApiClient.parseHomeVideos(cachedJson);
                // Cached videos are reused for up to one hour
                if (homeVideos.length <= 0 || !YhspApiClient.isFresh(currentTimeMillis, cachedAt, 3600000L)) {
                    HttpURLConnection httpURLConnection = null;
                    try {
                        // The page size is clamped to 1..50; with the requested 10 it stays 10.
                        int max = Math.max(1, Math.min(50, 10));
                        String videosUrl = "https://service.example/api/content/home-videos?page=1&size=" + max;
                        URL url = new URL(videosUrl);
                        // For a non-https URL no request is made and the cached list is used.
                        if (!"https".equalsIgnoreCase(url.getProtocol())) {
                            homeVideos = YhspApiClient.parseHomeVideos(cachedJson);
                        } else {
                            httpURLConnection = YhspApiClient.openPinnedConnection(url);
                            httpURLConnection.setConnectTimeout(15000);
                            httpURLConnection.setReadTimeout(15000);
                            httpURLConnection.setRequestMethod("GET");
                            String videosEtag = sharedPreferences.getString("home_videos_etag", "");
                            if (videosEtag != null && !videosEtag.isEmpty()) {
                                httpURLConnection.setRequestProperty("If-None-Match", videosEtag);
                            }
                            int responseCode = httpURLConnection.getResponseCode();
                            // On 304, homeVideos keeps the cached parse and only the cache
                            // timestamp moves forward.
                            if (responseCode == 304) {
                                sharedPreferences.edit().putLong("home_videos_cached_at", currentTimeMillis).apply();
                            } else if (responseCode == 200 && YhspApiClient.verifyPin(httpURLConnection)) {
                                String responseText = YhspApiClient.readConnectionText(httpURLConnection);
                                VideoCard[] parsedVideos = YhspApiClient.parseHomeVideos(responseText);
                                // Only a non-empty list is written to the cache, so an empty
                                // server reply never replaces stored videos; this run still uses
                                // the empty result and falls back to placeholder titles.
                                if (parsedVideos.length > 0) {
                                    SharedPreferences.Editor editor = sharedPreferences.edit().putString("home_videos_json", responseText);
                                    String headerField = httpURLConnection.getHeaderField("ETag");
                                    String etag = "";
                                    if (headerField != null) {
                                        etag = headerField;
                                    }
                                    editor.putString("home_videos_etag", etag).putLong("home_videos_cached_at", currentTimeMillis).apply();
                                }
                                homeVideos = parsedVideos;
                            }
                            httpURLConnection.disconnect();
                        }
                    } catch (Exception ignored) {
                        // After an exception, homeVideos still holds the cached parse, and the
                        // cards are built from that.
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    } catch (Throwable th) {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        throw th;
                    }
                }
                // Ten fallback titles in the resource order 1, 6, 2, 7, 3, 8, 4, 9, 5, 10; card i
                // gets titles[i] unless its video supplies a non-empty title.
                String[] titles = {homeActivity.getString(R.string.home_video_title_1), homeActivity.getString(R.string.home_video_title_6), homeActivity.getString(R.string.home_video_title_2), homeActivity.getString(R.string.home_video_title_7), homeActivity.getString(R.string.home_video_title_3), homeActivity.getString(R.string.home_video_title_8), homeActivity.getString(R.string.home_video_title_4), homeActivity.getString(R.string.home_video_title_9), homeActivity.getString(R.string.home_video_title_5), homeActivity.getString(R.string.home_video_title_10)};
                if (homeVideos.length != 0) {
                    hasVideos = true;
                }
                // The card count is min(videos, 10), or 10 when there are none: 3 videos give 3
                // cards, 25 give 10, and 0 give 10 cards with fallback titles and empty cover
                // URLs.
                int count = 10;
                if (hasVideos) {
                    if (homeVideos.length < 10) {
                        count = homeVideos.length;
                    }
                } else {
                    count = 10;
                }
                VideoCard[] items = new VideoCard[count];
                for (int i = 0; i < count; i++) {
                    String title = i < 10 ? titles[i] : "";
                    String coverUrl = "";
                    if (i < homeVideos.length) {
                        String videoTitle = homeVideos[i].title;
                        // An empty server title keeps the fallback title, but the cover URL is
                        // still taken from the video.
                        if (!videoTitle.isEmpty()) {
                            title = videoTitle;
                        }
                        coverUrl = homeVideos[i].coverUrl;
                    }
                    items[i] = new VideoCard(title, coverUrl, 2);
                }
                // Cards are posted before any image loads, so titles can appear first.
                ActivityGuard.runIfActive(homeActivity, new DelayedRetry(homeCardConfig, value, items, 4));
                // One counter, starting at the card count, is shared by every image-load task
                // below.
                AtomicInteger remaining = new AtomicInteger(count);
                while (index < count) {
                    // One image task per card goes to UiDispatcher.executor, each wrapped in
                    // DelayedTask mode 26 with its card, index, the full array and the shared
                    // counter.
                    UiDispatcher.executor.execute(new DelayedTask(26, homeActivity, new ImageLoadRunnable(homeCardConfig, items[index], value, index, items, remaining)));
                    index++;
                }
                return;
            case 2:
                // The target receives value + 1, so 0 becomes 1.
                KuaishouAdLoader.loadFeed((ActionTarget) target, value + 1);
                return;
            case 3:
                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value);
                return;
            case 4:
                WithdrawActivity withdrawActivity = (WithdrawActivity) target;
                WithdrawApplyResult result = null;
                // A withdrawal is sent only when the risk report comes back with riskReported set;
                // otherwise the result carries "risk report required" and no request is made.
                if (AppUiHelper.reportRisk(withdrawActivity, "withdraw").riskReported) {
                    String token = AppHelper.loadSession(withdrawActivity).sessionToken;
                    // An empty session token yields a "login required" result with its last flag
                    // set, without contacting the server.
                    if (token.isEmpty()) {
                        result = new WithdrawApplyResult(0, false, 0, "", 0, "login required", true);
                    } else {
                        // The body is built by string concatenation; the token is JSON-escaped and
                        // value is written as the integer amountFen.
                        ApiResponse response = YhspApiClient.postSigned(withdrawActivity, "/api/withdraw/apply", "{\"sessionToken\":\"" + YhspApiClient.escapeJson(token) + "\",\"amountFen\":" + value + "}", false);
                        // A 401 that the client judges to be an invalid session clears the stored
                        // session and reports "login required", the same as having no token.
                        if (response.statusCode == 401 && YhspApiClient.isSessionInvalid(response)) {
                            AppHelper.clearSession(withdrawActivity);
                            result = new WithdrawApplyResult(0, false, 0, "", 0, "login required", true);
                        } else if (response.statusCode != 0) {
                            JSONObject json = response.json();
                            YhspApiClient.optStringSafe(json, "withdrawalBusinessKey");
                            String state = YhspApiClient.optStringSafe(json, "state");
                            String message = YhspApiClient.optStringSafe(json, "message");
                            result = new WithdrawApplyResult(YhspApiClient.optIntSafe(json, "amountFen", value), response.isSuccess(), YhspApiClient.optIntSafe(json, "coins", 0), state, YhspApiClient.optIntSafe(json, "deductCoins", 0), message, false);
                        } else {
                            // Status 0 yields an all-blank failure result with an empty message.
                            result = new WithdrawApplyResult(0, false, 0, "", 0, "", false);
                        }
                    }
                } else {
                    result = new WithdrawApplyResult(0, false, 0, "", 0, "risk report required", false);
                }
                // The result reaches the activity through DelayedTask mode 29.
                ActivityGuard.runIfActive(withdrawActivity, new DelayedTask(29, withdrawActivity, result));
                return;
            case 5:
                b_2.a((b_2) target, value);
                return;
            case 6:
                com.sigmob.sdk.videoplayer.j.w((com.sigmob.sdk.videoplayer.j) target, value);
                return;
            // Types 5, 6 and every type above 6 pass value to a static method on the target; the
            // target must be of the class cast here.
            default:
                com.sigmob.sdk.videoAd.j.q((com.sigmob.sdk.videoAd.j) target, value);
                return;
        }
    }
}

package com.garrilor.yhsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Announcement;
import unnamed.ApiResponse;
import unnamed.AppHelper;
import unnamed.BenefitStatus;
import unnamed.VideoCard;
import unnamed.InviteInfo;
import unnamed.LoginStatus;
import unnamed.PinningTrustManager;

/**
 * The app's HTTPS client for its backend. Every connection goes through PinningTrustManager over
 * the platform's default trust manager; a pin mismatch is recorded (pinMismatch / liveChainPins) and,
 * when pins are configured, the connection refused.
 */
public final class YhspApiClient {
    private static final String BASE_URL = "https://api.service.example";
    /** Hosts images are loaded from. */
    public static final String[] IMAGE_HOSTS = {"img.service.example", "avatar.service.example"};
    /** Withdrawal amounts in fen, in the order of the withdraw screen's cells. */
    public static final int[] WITHDRAW_AMOUNTS = {38, 100, 500, 1000, 5000, 10000};
    /** Set while the live chain matches no pin (the risk report's certPinMatch is its negation). */
    public static final AtomicBoolean pinMismatch = new AtomicBoolean(false);
    /** The live chain's sha256/ pins recorded at the last mismatch; "" once a pin matches again. */
    public static volatile String liveChainPins = "";
    /** Public-key pins (sha256/base64 or hex) given to the build as yhsp.cert.pins; none by default. */
    private static final String[] PINS = readPins(System.getProperty("yhsp.cert.pins", ""));
    private static final SecureRandom RANDOM = new SecureRandom();
    private static PinningTrustManager trustManager;
    private static SSLSocketFactory socketFactory;

    private YhspApiClient() {
    }

    /**
     * POSTs json to the backend. Unless anonymous, the stored session's token signs the request
     * (HMAC-SHA256 over timestamp, nonce, path and body hash). Never throws: status 0 is a network
     * failure.
     */
    public static ApiResponse postSigned(Context context, String path, String json, boolean anonymous) {
        return postSigned(path, json, anonymous ? "" : AppHelper.loadSession(context).sessionToken);
    }

    /** As above, signed with token ("" unsigned): the logout call (TokenTask) uses the token it was given after the store is cleared. */
    public static ApiResponse postSigned(String path, String json, String token) {
        HttpURLConnection connection = null;
        try {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            connection = openPinnedConnection(new URL(BASE_URL + path));
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (!token.isEmpty()) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                byte[] nonce = new byte[12];
                RANDOM.nextBytes(nonce);
                String nonceHex = toHex(nonce);
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                String canonical = timestamp + "\n" + nonceHex + "\n" + path + "\n"
                        + toHex(MessageDigest.getInstance("SHA-256").digest(body));
                connection.setRequestProperty("X-Yhsp-Timestamp", timestamp);
                connection.setRequestProperty("X-Yhsp-Nonce", nonceHex);
                connection.setRequestProperty("X-Yhsp-Signature", toHex(mac.doFinal(canonical.getBytes(StandardCharsets.UTF_8))));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            return new ApiResponse(status, readConnectionText(connection), "");
        } catch (IOException | GeneralSecurityException e) {
            return new ApiResponse(0, "", e.getClass().getSimpleName() + ": " + sanitizeForLog(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Benefit state from path (status or sign-in); a lost session is cleared and reported as logged out. */
    public static BenefitStatus fetchCoinsStatus(Context context, String path) {
        String token = AppHelper.loadSession(context).sessionToken;
        if (token.isEmpty()) {
            return new BenefitStatus(0, 0, 0, "", false, false, true);
        }
        ApiResponse response = postSigned(context, path, "{\"sessionToken\":\"" + escapeJson(token) + "\"}", false);
        if (response.statusCode == 401 && isSessionInvalid(response)) {
            AppHelper.clearSession(context);
            return new BenefitStatus(0, 0, 0, "", false, false, true);
        }
        JSONObject json = response.json();
        // A refused sign-in still carries the state (coins, signedInToday), so it counts as ready.
        return new BenefitStatus(optIntSafe(json, "coins", 0), optIntSafe(json, "reward", 0),
                optIntSafe(json, "signInReward", 0), optStringSafe(json, "businessDate"),
                optBooleanSafe(json, "signedInToday", false), response.statusCode != 0 && json.has("coins"), false);
    }

    /** Exchanges a WeChat sign-in code for a session and stores it; restore resumes an account pending cancellation. */
    public static LoginStatus wechatLogin(Context context, String code, boolean restore) {
        ApiResponse response = postSigned(context, "/api/auth/wechat-login",
                "{\"code\":\"" + escapeJson(code) + "\",\"restore\":" + restore + "}", true);
        JSONObject json = response.json();
        if (!response.isSuccess()) {
            return LoginStatus.failure(response.getMessage(), optBooleanSafe(json, "cancellationPending", false));
        }
        LoginStatus status = new LoginStatus(optStringSafe(json, "accountId"), optStringSafe(json, "sessionToken"),
                optStringSafe(json, "expiresAt"), optStringSafe(json, "nickname"), optStringSafe(json, "avatarUrl"), true);
        return AppHelper.saveSession(context, status) ? status : LoginStatus.failure("session save failed", false);
    }

    /** The certificate PEM the backend hands out; "" when none could be had. */
    public static String fetchCertificate() {
        HttpURLConnection connection = null;
        try {
            connection = openPinnedConnection(new URL(BASE_URL + "/api/app/cert"));
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200 || !verifyPin(connection)) {
                return "";
            }
            String pem = readConnectionText(connection);
            return pem.contains("-----BEGIN CERTIFICATE-----") ? pem : "";
        } catch (IOException e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** An HTTPS connection whose server chain goes through the pinning trust manager. */
    public static HttpsURLConnection openPinnedConnection(URL url) throws IOException {
        if (!"https".equalsIgnoreCase(url.getProtocol())) {
            throw new IOException("https required: " + url.getProtocol());
        }
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        try {
            connection.setSSLSocketFactory(pinnedSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException("TLS setup failed", e);
        }
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    /**
     * After a reply: the connection was HTTPS and its server chain passes the pin check again. A
     * mismatch is recorded and, like the handshake, fails only when pins are configured.
     */
    public static boolean verifyPin(HttpURLConnection connection) {
        if (!(connection instanceof HttpsURLConnection)) {
            return false;
        }
        try {
            Certificate[] chain = ((HttpsURLConnection) connection).getServerCertificates();
            pinnedSocketFactory();
            trustManager.verifyPins(Arrays.copyOf(chain, chain.length, X509Certificate[].class));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The reply body (or error body) as UTF-8 text. */
    public static String readConnectionText(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            return new String(readAll(stream), StandardCharsets.UTF_8);
        }
    }

    /** Downloads an image from one of IMAGE_HOSTS; null on any failure. */
    public static Bitmap downloadBitmap(String url) {
        byte[] bytes = downloadImageBytes(url);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Like downloadBitmap, through a disk cache in the app's cache dir. */
    public static Bitmap loadImage(Context context, String url) {
        File cached = new File(new File(context.getCacheDir(), "yhsp_images"), toHex(sha256(url)));
        try {
            if (cached.isFile()) {
                byte[] bytes = Files.readAllBytes(cached.toPath());
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            byte[] bytes = downloadImageBytes(url);
            if (bytes == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null && (cached.getParentFile().isDirectory() || cached.getParentFile().mkdirs())) {
                try (FileOutputStream out = new FileOutputStream(cached)) {
                    out.write(bytes);
                }
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /** The announcement JSON; anything unreadable gives Announcement.none(). */
    public static Announcement parseAnnouncement(String json) {
        JSONObject fields = parseJsonSafe(json);
        if (fields.length() == 0) {
            return Announcement.none();
        }
        return new Announcement(optStringSafe(fields, "id"), optBooleanSafe(fields, "enabled", false), optBooleanSafe(fields, "popup", false),
                optStringSafe(fields, "badge"), optStringSafe(fields, "title"), optStringSafe(fields, "body"),
                optStringSafe(fields, "actionText"), requireHttps(optStringSafe(fields, "actionUrl")));
    }

    /** The home-videos JSON's items with an https cover; empty when unreadable. */
    public static VideoCard[] parseHomeVideos(String json) {
        JSONArray items = parseJsonSafe(json).optJSONArray("items");
        List<VideoCard> videos = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String cover = requireHttps(optStringSafe(item, "coverUrl"));
            if (!cover.isEmpty()) {
                videos.add(new VideoCard(optStringSafe(item, "title"), cover, 1));
            }
        }
        return videos.toArray(new VideoCard[0]);
    }

    public static JSONObject parseJsonSafe(String text) {
        try {
            return text == null || text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The string at key; "" for a missing key, JSON null or a null object. */
    public static String optStringSafe(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int optIntSafe(JSONObject json, String key, int fallback) {
        return json == null || json.isNull(key) ? fallback : json.optInt(key, fallback);
    }

    public static boolean optBooleanSafe(JSONObject json, String key, boolean fallback) {
        return json == null || json.isNull(key) ? fallback : json.optBoolean(key, fallback);
    }

    public static String firstNonEmpty(String first, String second) {
        if (first != null && !first.isEmpty()) {
            return first;
        }
        return second == null ? "" : second;
    }

    /** Escapes text for use inside a JSON string literal; null gives "". */
    public static String escapeJson(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                out.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** A 401 the server gives for a missing or expired session (not, e.g., a bad signature). */
    public static boolean isSessionInvalid(ApiResponse response) {
        return response.statusCode == 401 && "session_invalid".equals(optStringSafe(response.json(), "error"));
    }

    /** storedAt lies in the past and less than maxAgeMs before now. */
    public static boolean isFresh(long now, long storedAt, long maxAgeMs) {
        return storedAt > 0L && now >= storedAt && now - storedAt < maxAgeMs;
    }

    /** Six letters or digits, upper-cased; anything else gives "". */
    public static String normalizeInviteCode(String code) {
        String normalized = code == null ? "" : code.trim().toUpperCase(Locale.US);
        return normalized.matches("[A-Z0-9]{6}") ? normalized : "";
    }

    /** Keeps the invite profile for the signed-in account (read back by MainActivity for 7 days). */
    public static void cacheInviteInfo(Context context, InviteInfo info) {
        String accountId = AppHelper.loadSession(context).accountId;
        if (info == null || accountId.isEmpty()) {
            return;
        }
        context.getApplicationContext().getSharedPreferences("yhsp_api", Context.MODE_PRIVATE).edit()
                .putString("invite_cache_account_id", accountId)
                .putLong("invite_cache_at", System.currentTimeMillis())
                .putString("invite_cache_code", info.inviteCode)
                .putString("invite_cache_url", info.inviteUrl)
                .putInt("invite_cache_total", info.inviteTotal)
                .putInt("invite_cache_today", info.inviteToday)
                .putInt("invite_cache_reward_total", info.rewardTotal)
                .putInt("invite_cache_reward_today", info.rewardToday)
                .putString("invite_cache_inviter", info.inviterNickname)
                .putBoolean("invite_cache_inviter_bindable", info.inviterBindable)
                .apply();
    }

    public static void clearInviteCache(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("yhsp_api", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"account_id", "at", "code", "url", "total", "today", "reward_total",
                "reward_today", "inviter", "inviter_bindable"}) {
            editor.remove("invite_cache_" + key);
        }
        editor.apply();
    }

    /** A pin as "sha256/" plus base64, or, for hex, plus lower-case hex without separators. */
    public static String normalizePin(String pin, boolean hex) {
        String value = pin == null ? "" : pin.trim();
        if (value.regionMatches(true, 0, "sha256/", 0, 7)) {
            value = value.substring(7);
        }
        return "sha256/" + (hex ? value.replace(":", "").toLowerCase(Locale.US) : value);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    /** One line of at most 200 printable characters. */
    public static String sanitizeForLog(String text) {
        if (text == null) {
            return "";
        }
        String line = text.replaceAll("\\p{Cntrl}", " ");
        return line.length() > 200 ? line.substring(0, 200) + "…" : line;
    }

    /** The url if it is https with a host, else "". */
    public static String requireHttps(String url) {
        try {
            URL parsed = new URL(url);
            return "https".equalsIgnoreCase(parsed.getProtocol()) && !parsed.getHost().isEmpty() ? url : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static synchronized SSLSocketFactory pinnedSocketFactory() throws GeneralSecurityException {
        if (socketFactory == null) {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = new PinningTrustManager((X509TrustManager) tm, PINS);
                }
            }
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = tls.getSocketFactory();
        }
        return socketFactory;
    }

    private static byte[] downloadImageBytes(String url) {
        HttpURLConnection connection = null;
        try {
            URL parsed = new URL(requireHttps(url));
            if (!Arrays.asList(IMAGE_HOSTS).contains(parsed.getHost().toLowerCase(Locale.US))) {
                return null;
            }
            connection = openPinnedConnection(parsed);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] readPins(String pins) {
        List<String> out = new ArrayList<>();
        for (String pin : pins.split(",")) {
            if (!pin.trim().isEmpty()) {
                String bare = pin.trim().replaceFirst("(?i)^sha256/", "").replace(":", "");
                out.add(normalizePin(pin, bare.matches("[0-9a-fA-F]{64}")));
            }
        }
        return out.toArray(new String[0]);
    }
}

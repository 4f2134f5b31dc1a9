/*
 * Gathers static helpers for an Android app around a login session stored in SharedPreferences,
 * plus separate utilities for product cards, ad preloading, update installs, Base64 and hashes,
 * system properties, QR run penalties and coroutine contexts. Session fields are written by
 * saveSession, which encrypts each one with encrypt and getOrCreateKey and then calls
 * updateSession. loadSession reads them back through readSecureField and decrypt, moving any
 * plain-text entries to encrypted ones on the way. The volatile session and sessionExpiresAt
 * fields are the in-memory cache that loadSession consults first, and clearSession resets both and
 * deletes the stored entries. installUpdate hands a downloaded package to the installer and, once
 * the installer starts, clears the stored download record with clearUpdateDownload.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.garrilor.yhsp.R;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public abstract class AppHelper implements HelperContract {

    /**
     * interstitialAd and preloadRequested are read and written under the class lock in
     * preloadInterstitial.
     */
    public static Object interstitialAd;
    /**
     * Set just before a load is invoked and reset when that attempt throws; while it is true,
     * preloadInterstitial does nothing.
     */
    public static boolean preloadRequested;
    /**
     * When true, preloadInterstitial skips loading.
     */
    public static boolean interstitialLoaded;
    /**
     * In-memory session cache; it stays null until loadSession, updateSession or clearSession sets
     * it, and loadSession reads storage only while it is null.
     */
    public static volatile LoginStatus session;
    /**
     * Expiry of the cached session in epoch milliseconds; 0 means none or unparseable, and such a
     * session never expires.
     */
    public static volatile long sessionExpiresAt;
    public static final NamedMarker CLOSED_EMPTY = new NamedMarker("CLOSED_EMPTY");
    /**
     * Plain preference keys of the five session fields; clearSession removes each one together
     * with its encrypted variant.
     */
    public static final String[] SESSION_KEYS = {"account_id","session_token","session_expires_at","account_nickname","account_avatar_url"};

    /**
     * Reads a system property as a long. defaultValue is returned only when the property is absent
     * or reading it throws SecurityException. A present value that is not a plain decimal long, or
     * that lies outside minValue..maxValue inclusive, throws IllegalStateException instead of
     * falling back; the default itself is returned without the range check.
     */
    public static final long readLongSystemProperty(String propertyName, long defaultValue, long minValue, long maxValue) {
        int processors = Runtime.getRuntime().availableProcessors();
        String value = null;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException e) {}
        if (value == null) {
            return defaultValue;
        }
        int length = value.length();
        Long parsed;
        // Parses a decimal long by accumulating negatively, so Long.MIN_VALUE fits without overflow
        parse: {
            invalid: {
                // An empty string skips parsing and ends at parsed = null, so it throws below.
                if (length != 0) {
                    int index = 0;
                    char first = value.charAt(0);
                    long limit = -9223372036854775807L;
                    int negative;
                    // A first character below '0' must be a sign, and a lone sign or any other
                    // character is rejected. '-' keeps negative set and lowers the limit to
                    // Long.MIN_VALUE; '+' or no sign keeps the limit at -Long.MAX_VALUE, because
                    // the negated result must fit in a positive long.
                    if (first < '0') {
                        negative = 1;
                        if (length == 1) {
                            break invalid;
                        }
                        if (first != '+') {
                            if (first != '-') {
                                break invalid;
                            }
                            limit = Long.MIN_VALUE;
                            index = 1;
                        } else {
                            negative = 0;
                            index = 1;
                        }
                    } else {
                        negative = 0;
                    }
                    // Digits are folded in as result = result * 10 - digit, so result holds the
                    // negated value. Tracing "42" gives -4, then -42, and the unsigned branch
                    // returns 42; "-12" gives -1, then -12, which is returned as is.
                    long result = 0L;
                    long limitBeforeMultiply = -256204778801521550L;
                    while (true) {
                        if (index >= length) {
                            if (negative != 0) {
                                parsed = result;
                                break parse;
                            }
                            parsed = -result;
                            break parse;
                        }
                        int digit = Character.digit((int) value.charAt(index), 10);
                        // A non-digit character leaves the loop with parsed unset, which reaches
                        // parsed = null and the exception.
                        if (digit < 0) {
                            break;
                        }
                        // Guard before multiplying: the first time result drops below the starting
                        // bound, the bound becomes limit / 10, and a result still below that would
                        // overflow when multiplied by 10.
                        if (result < limitBeforeMultiply) {
                            if (limitBeforeMultiply != -256204778801521550L) {
                                break;
                            }
                            limitBeforeMultiply = limit / 10L;
                            if (result < limitBeforeMultiply) {
                                break;
                            }
                        }
                        long multiplied = result * 10L;
                        long digitValue = digit;
                        // Second guard: subtracting the digit must not pass the limit, so a value
                        // one past Long.MAX_VALUE with no sign is rejected here.
                        if (multiplied < limit + digitValue) {
                            break;
                        }
                        result = multiplied - digitValue;
                        index++;
                    }
                }
            }
            parsed = null;
        }
        if (parsed == null) {
            throw new IllegalStateException(("System property '" + propertyName + "' has unrecognized value '" + value + "'")
                    .toString());
        }
        long longValue = parsed;
        if (minValue > longValue || longValue > maxValue) {
            throw new IllegalStateException(("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue
                    + ", but is '" + longValue + "'").toString());
        }
        return longValue;
    }

    /**
     * Reads a positive int property. The minimum is 1; the maximum is Integer.MAX_VALUE when bit 8
     * of defaultsMask is set and 2097150 otherwise, and the mask's other bits have no effect. The
     * cast keeps the value, since the maximum fits in an int.
     */
    public static int readIntSystemProperty(String propertyName, int defaultValue, int defaultsMask) {
        return (int) readLongSystemProperty(propertyName, defaultValue, 1L, (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }

    // Walks the caller frames to find an undispatched frame and stores the context to restore on it
    public static final ResumableContinuation updateUndispatchedCompletion(ContinuationFrame continuation, CoroutineContext context, Object oldValue) {
        boolean isFrame = continuation instanceof CallerFrameProvider;
        ResumableContinuation undispatched = null;
        // The search only runs when the context carries the IdentityContextElement marker;
        // otherwise the result is null.
        if (isFrame && context.get(IdentityContextElement.INSTANCE) != null) {
            CallerFrameProvider frame = (CallerFrameProvider) continuation;
            // The walk ends with no result at a DispatchedFrame, including when the start frame is
            // one, or when getCallerFrame returns null. Only frames above the start are tested,
            // and the first ResumableContinuation found is taken.
            while (!(frame instanceof DispatchedFrame)) {
                frame = frame.getCallerFrame();
                if (frame == null) {
                    break;
                }
                if (frame instanceof ResumableContinuation) {
                    undispatched = (ResumableContinuation) frame;
                    break;
                }
            }
            if (undispatched != null) {
                // The context and oldValue are written as a pair into the found frame's local
                // holder, replacing any earlier pair.
                undispatched.local.set(new ValuePair(context, oldValue));
            }
            return undispatched;
        }
        return undispatched;
    }

    /**
     * Returns DeviceEnvironmentUtils.sha256Hex of the first signing certificate's bytes. A null or
     * empty package name, or an empty signature array, gives an empty string.
     */
    public static String getSignatureHash(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // Only the first signature is hashed, and any failure,
                // including a missing package, gives "".
                Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
                if (signatures.length > 0) {
                    return DeviceEnvironmentUtils.sha256Hex(signatures[0].toByteArray());
                }
            } catch (Throwable e) {
                ErrorLogger.log(e);
                return "";
            }
        }
        return "";
    }

    /**
     * Joins entries as key=value pairs separated by '&', in the map's iteration order and without
     * URL encoding. Entries whose key or value is null or empty are dropped, so {a=1, b=""} gives
     * "a=1" and a map with only such entries gives "". Every key and value must be a String, or
     * the casts throw ClassCastException.
     */
    public static String buildQuery(HashMap params) {
        StringBuilder builder = new StringBuilder();
        for (String key : (Set<String>) params.keySet()) {
            String value = (String) params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (builder.length() != 0) {
                    builder.append("&");
                }
                builder.append(key);
                builder.append("=");
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /**
     * Returns the SHA-1 digest as 40 hex characters: each byte is formatted with %02x and the
     * result is upper-cased, so a digest byte 0x0a becomes "0A". Any exception is logged and gives
     * an empty string.
     */
    public static String sha1Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
            StringBuilder builder = new StringBuilder();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                builder.append(String.format("%02x", Byte.valueOf(digest[i])));
            }
            return builder.toString().toUpperCase();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return "";
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            // Nothing happens without a focused view attached to a window.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Any non-null active network counts as available, and its connected state is not checked. A
     * null context, or a failure while reading the ConnectivityManager, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return false;
        }
        return activeNetworkInfo != null;
    }

    // Hand-written Base64 encoder working on 6-bit groups
    public static String encodeBase64(byte[] data) {
        // Maps each 6-bit group to the standard alphabet. The state cycles through four sextets
        // per three input bytes: carriedBits 0 takes the top six bits of a byte, the next two
        // steps join bits left in one byte with the high bits of the next, and shift 0 takes the
        // low six bits of the current byte.
        StringBuilder builder = new StringBuilder();
        int totalBits = data.length * 8;
        int padIndex = 0;
        int carriedBits = 0;
        int byteIndex = 0;
        int bitPosition = 0;
        byte sextet = 0;
        int shift = 6;
        int bitsLeft;
        do {
            // With shift 4 this takes the low two bits of one byte and the top four of the next;
            // with shift 2 it takes the low four bits and the top two. The & 0x3f drops bits that
            // were shifted above the sextet.
            if (carriedBits > 0 && shift > 0) {
                int high = (data[byteIndex] & 0xff) << shift;
                byteIndex++;
                int low = data[byteIndex] & 0xff;
                carriedBits = 8 - shift;
                sextet = (byte) ((byte) (high | low >> carriedBits) & 0x3f);
                shift = 6 - carriedBits;
            } else if (carriedBits == 0) {
                sextet = (byte) ((data[byteIndex] & 0xff) >> 8 - shift);
                carriedBits = 2;
                shift = 4;
            } else if (shift == 0) {
                sextet = (byte) (data[byteIndex] & 0x3f);
                carriedBits = 0;
                shift = 6;
            }
            builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(sextet));
            bitPosition += 6;
            // byteIndex is recomputed from the bit position on each pass, so the increment in the
            // joining branch serves only that branch's read of the next byte.
            byteIndex = bitPosition / 8;
            bitsLeft = totalBits - bitPosition;
        } while (bitsLeft >= 6);
        // The remaining bits of the last byte move to the top of a final sextet. For the single
        // byte 0x4D, the loop emits 0x4D >> 2 = 19 ('T') and leaves two bits, and this step gives
        // (0x4D << 4) & 0x3f = 16 ('Q').
        if (bitsLeft > 0) {
            builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .charAt((byte) (data[data.length - 1] << 6 - bitsLeft & 0x3f)));
        }
        // Padding comes from totalBits % 3: one byte gives 8 % 3 = 2 signs, completing "TQ==", two
        // bytes give one, and three bytes give none.
        int padCount = totalBits % 3;
        for (; padIndex < padCount; padIndex++) {
            builder.append("=");
        }
        return builder.toString();
    }

    /**
     * Appends one inflated card per item after the grid's existing children. Card n, counting
     * those children, goes to column n % 2 and row n / 2, so repeated calls continue the
     * two-column layout. imageHeightPx sets both the image height and the card width. Items and
     * their text fields must be non-null.
     */
    public static void renderProductCards(final Activity activity, final GridLayout productGrid, ProductInfo[] items, int imageHeightPx, final BooleanSupplier isStillValid) {
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        int gapPx = dpToPx(activity,10.0f);
        int startIndex = productGrid.getChildCount();
        for (int index = 0; index < items.length; index++) {
            int totalIndex = startIndex + index;
            ProductInfo item = items[index];
            View cardView = layoutInflater.inflate(R.layout.item_product_card, productGrid, false);
            ImageView imageView = cardView.findViewById(R.id.product_image);
            TextView platformView = cardView.findViewById(R.id.product_platform);
            TextView titleView = cardView.findViewById(R.id.product_title);
            TextView couponPriceView = cardView.findViewById(R.id.product_coupon_price);
            TextView originPriceView = cardView.findViewById(R.id.product_origin_price);
            TextView volumeView = cardView.findViewById(R.id.product_volume);
            imageView.getLayoutParams().height = imageHeightPx;
            String platform = item.platformName;
            double couponPrice = item.couponPrice;
            String title = item.title;
            String volume = item.volume;
            platformView.setText(platform);
            // Visibility 8 is GONE and 0 is VISIBLE, so an empty platform name gives up its space.
            platformView.setVisibility(item.platformName.isEmpty() ? 8 : 0);
            titleView.setText(title);
            couponPriceView.setText(NativeAdUtils.formatNumber(couponPrice));
            double originPrice = item.price;
            // The original price is shown, struck through, only when it exceeds the coupon price;
            // otherwise it is INVISIBLE and keeps its space in the layout.
            if (originPrice > couponPrice) {
                originPriceView.setText(activity.getString(R.string.product_origin_price_format, NativeAdUtils.formatNumber(originPrice)));
                originPriceView.setPaintFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                originPriceView.setVisibility(View.VISIBLE);
            } else {
                originPriceView.setText("");
                originPriceView.setVisibility(View.INVISIBLE);
            }
            // A volume of "0" is hidden like an empty one. platformName, volume and pictUrl must be
            // non-null, since isEmpty is called on them.
            if (volume.isEmpty() || "0".equals(volume)) {
                volumeView.setVisibility(View.GONE);
            } else {
                volumeView.setText(activity.getString(R.string.product_volume_format, volume));
                volumeView.setVisibility(View.VISIBLE);
            }
            cardView.setContentDescription(title);
            cardView.setOnClickListener(new ClickHandler(5, activity, item));
            final String displayUrl = item.pictUrl;
            // An empty picture URL skips loading. Otherwise a NativeAdTask given the URL,
            // isStillValid and the target ImageView runs through ActivityGuard.runInBackground.
            if (!displayUrl.isEmpty()) {
                ActivityGuard.runInBackground(activity, new NativeAdTask(activity, displayUrl, isStillValid, imageView));
            }
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = imageHeightPx;
            // Height -2 is WRAP_CONTENT. Second-column cards get a 10dp left gap and cards after
            // the first row get a 10dp top gap, so the grid's outer edges have no gap.
            layoutParams.height = -2;
            layoutParams.columnSpec = GridLayout.spec(totalIndex % 2);
            layoutParams.rowSpec = GridLayout.spec(totalIndex / 2);
            if (totalIndex % 2 != 0) {
                layoutParams.leftMargin = gapPx;
            }
            if (totalIndex >= 2) {
                layoutParams.topMargin = gapPx;
            }
            productGrid.addView(cardView, layoutParams);
        }
    }

    // Penalty for runs of five or more equal cells along rows or columns
    public static int countRunPenalty(ByteMatrix grid, boolean horizontal) {
        // Scans each row (horizontal) or each column and adds runLength - 2 for every run of five
        // or more equal values, which is 3 for a run of 5 plus 1 per extra cell. A run of 7 adds
        // 5, and runs of 4 or fewer add nothing.
        int width = grid.getWidth();
        int height = grid.getHeight();
        int outerLimit = horizontal ? height : width;
        // For columns, the outer loop walks the width and the inner length becomes the height;
        // cells are indexed [row][column].
        if (!horizontal) {
            width = height;
        }
        byte[][] cells = (byte[][]) grid.getArray();
        int penalty = 0;
        for (int outer = 0; outer < outerLimit; outer++) {
            byte previous = -1;
            // runLength restarts at 0 on every line, so runs never carry from one line to the
            // next.
            int runLength = 0;
            for (int inner = 0; inner < width; inner++) {
                byte cell;
                if (horizontal) {
                    cell = cells[outer][inner];
                } else {
                    cell = cells[inner][outer];
                }
                if (cell == previous) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        runLength -= 2;
                        penalty += runLength;
                    }
                    runLength = 1;
                    previous = cell;
                }
            }
            // A run that reaches the end of a line is scored here, because inside the loop a run
            // is scored only when a different value ends it.
            if (runLength >= 5) {
                runLength -= 2;
                penalty = runLength + penalty;
            }
        }
        return penalty;
    }

    /**
     * Decodes with Base64 DEFAULT flags and builds the string with the platform default charset.
     * Malformed input makes Base64.decode throw IllegalArgumentException.
     */
    public static String decodeBase64(String encoded) {
        return new String(Base64.decode(encoded, 0));
    }

    /**
     * Replaces the in-memory session without touching storage. Null fields become "", and loggedIn
     * is true exactly when the token is non-empty. The expiry is written before session, so a
     * thread that reads the new session through the volatile field also sees its expiry.
     */
    public static LoginStatus updateSession(String accountId, String sessionToken, String expiresAt, String nickname, String avatarUrl) {
        if (accountId == null) {
            accountId = "";
        }
        if (sessionToken == null) {
            sessionToken = "";
        }
        if (expiresAt == null) {
            expiresAt = "";
        }
        if (nickname == null) {
            nickname = "";
        }
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        LoginStatus result = new LoginStatus(accountId, sessionToken, expiresAt, nickname, avatarUrl, !sessionToken.isEmpty());
        sessionExpiresAt = parseExpiry(expiresAt);
        session = result;
        return result;
    }

    /**
     * Resets the cache to a logged-out session with no expiry, and removes both the plain and the
     * encrypted entry of every field in SESSION_KEYS. apply() writes asynchronously, so the stored
     * removal can finish after this method returns, while the cache is already cleared.
     */
    public static void clearSession(Context context) {
        session = new LoginStatus("", "", "", "", "", false);
        sessionExpiresAt = 0L;
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("yhsp_api", Context.MODE_PRIVATE).edit();
        for (String key : SESSION_KEYS) {
            editor.remove(key).remove(toEncryptedKey(key));
        }
        editor.apply();
    }

    /**
     * Serves the cached session when one exists, checking expiry only for a logged-in one. On the
     * first call it reads all five fields through readSecureField. If a token is present but
     * expired, everything is cleared; otherwise the fields are cached with updateSession. An
     * expiry that parses to 0, such as an empty or malformed value, never expires the session.
     */
    public static LoginStatus loadSession(Context context) {
        LoginStatus cached = session;
        if (cached == null) {
            String nickname;
            String avatarUrl;
            String accountId;
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("yhsp_api", Context.MODE_PRIVATE);
            accountId = readSecureField(context, sharedPreferences, "account_id");
            String sessionToken = readSecureField(context, sharedPreferences, "session_token");
            String expiresAt = readSecureField(context, sharedPreferences, "session_expires_at");
            nickname = readSecureField(context, sharedPreferences, "account_nickname");
            avatarUrl = readSecureField(context, sharedPreferences, "account_avatar_url");
            // Without a token, the fields are cached as a logged-out session whatever their
            // expiry.
            if (!sessionToken.isEmpty()) {
                long expiresAtMillis = parseExpiry(expiresAt);
                if (expiresAtMillis > 0L && expiresAtMillis <= System.currentTimeMillis()) {
                    clearSession(context);
                    return session;
                }
            }
            return updateSession(accountId, sessionToken, expiresAt, nickname, avatarUrl);
        }
        if (!cached.loggedIn) {
            return cached;
        }
        long expiresAtMillis2 = sessionExpiresAt;
        if (expiresAtMillis2 > 0L && expiresAtMillis2 <= System.currentTimeMillis()) {
            // clearSession replaces session with a logged-out value, which is returned in place of
            // the expired one.
            clearSession(context);
            return session;
        }
        return cached;
    }

    /**
     * Removes the stored id, version code, URL and force flag of the update download.
     * installUpdate calls this only after the installer activity has started.
     */
    public static void clearUpdateDownload(Context context) {
        context.getSharedPreferences("yhsp_update", Context.MODE_PRIVATE).edit().remove("download_id").remove("download_version_code").remove("download_url").remove("download_force").apply();
    }

    /**
     * Builds the interstitial through reflection from the given context and a placement id, then
     * attaches a dynamic proxy of the listener interface whose calls go to an AdCallbackHandler.
     * Reflection failures propagate, and preloadInterstitial catches them.
     */
    public static Object createInterstitialAd(Context context) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class[] constructorTypes = {Context.class, String.class};
        Object interstitial = ATInterstitial.class.getConstructor(constructorTypes).newInstance(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        Object adProxy = Proxy.newProxyInstance(ATInterstitialListener.class.getClassLoader(), new Class[]{ATInterstitialListener.class}, new AdCallbackHandler(context, 1));
        Class[] listenerTypes = {ATInterstitialListener.class};
        ATInterstitial.class.getMethod("setAdListener", listenerTypes).invoke(interstitial, adProxy);
        return interstitial;
    }

    /**
     * Prefers the encrypted entry and decrypts it; a failed decrypt wipes the whole session and
     * gives "". Without an encrypted entry, the plain value is returned. A non-empty plain value
     * first triggers saveSession, which encrypts all five plain fields and removes the plain keys
     * in one commit, so later reads find only encrypted entries.
     */
    public static String readSecureField(Context context, SharedPreferences preferences, String key) {
        String encrypted = preferences.getString(toEncryptedKey(key), "");
        if (encrypted != null && !encrypted.isEmpty()) {
            try {
                return decrypt(encrypted);
            } catch (Exception e) {
                Log.w("SessionStore", "session decrypt failed key=".concat(key), e);
                clearSession(context);
                return "";
            }
        }
        String plainValue = preferences.getString(key, "");
        if (plainValue != null && !plainValue.isEmpty()) {
            // Migrate values stored in plain text to the encrypted entries
            String sessionToken = preferences.getString("session_token", "");
            if (sessionToken == null) {
                sessionToken = "";
            }
            String accountId;
            String expiresAt;
            String nickname;
            String avatarUrl;
            // If saveSession fails, it clears the session itself, yet this call still returns the
            // plain value read above.
            saveSession(context,
                    new LoginStatus((accountId = preferences.getString("account_id", "")) == null ? "" : accountId, sessionToken,
                    (expiresAt = preferences.getString("session_expires_at", "")) == null ? "" : expiresAt,
                    (nickname = preferences.getString("account_nickname", "")) == null ? "" : nickname,
                    (avatarUrl = preferences.getString("account_avatar_url", "")) == null ? "" : avatarUrl,
                    !sessionToken.isEmpty()));
        }
        if (plainValue == null) {
            return "";
        }
        return plainValue;
    }

    /**
     * Expects Base64 (flag 2, NO_WRAP) of a 12-byte IV followed by the ciphertext and tag, the
     * layout that encrypt writes. Mode 2 is DECRYPT_MODE, and the 128-bit tag length must match
     * the one used to encrypt. A 31-byte payload splits into 12 IV bytes and 19 cipher bytes. A
     * changed payload or a different key makes doFinal throw.
     */
    public static String decrypt(String encoded) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] payload = Base64.decode(encoded, 2);
        // Payloads of 12 bytes or fewer hold no ciphertext and go to Checks.fail.
        if (payload.length > 12) {
            // The first 12 bytes are the GCM IV, the rest is the ciphertext
            byte[] iv = new byte[12];
            int cipherLength = payload.length - 12;
            byte[] cipherText = new byte[cipherLength];
            System.arraycopy(payload, 0, iv, 0, 12);
            System.arraycopy(payload, 12, cipherText, 0, cipherLength);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(2, getOrCreateKey(), new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
        }
        Checks.fail("invalid encrypted session value");
        return null;
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which Math.round turns into 28.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Mode 1 is ENCRYPT_MODE. No IV is passed, so the keystore cipher generates one, and only a
     * 12-byte IV is accepted. The output is Base64 NO_WRAP of the IV followed by the ciphertext
     * and its 16-byte tag; for "abc" that is 12 + 3 + 16 = 31 bytes, or 44 characters. A null
     * plaintext is encrypted as an empty string.
     */
    public static String encrypt(String plainText) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(1, getOrCreateKey());
        byte[] iv = cipher.getIV();
        if (iv != null && iv.length == 12) {
            byte[] cipherText = cipher.doFinal((plainText == null ? "" : plainText).getBytes(StandardCharsets.UTF_8));
            byte[] payload = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, payload, 0, iv.length);
            System.arraycopy(cipherText, 0, payload, iv.length, cipherText.length);
            return Base64.encodeToString(payload, 2);
        }
        Preconditions.throwIllegalState("invalid generated session IV");
        return null;
    }

    /**
     * Derives a field's encrypted preference key from its plain key and the "_enc" suffix. Both
     * kinds of entry live in the same preferences file.
     */
    public static String toEncryptedKey(String key) {
        return StringUtils.concat(key, "_enc");
    }

    /**
     * Combines two coroutine contexts. When folding each with ContextFold.hasCopyableElements from
     * FALSE finds no copyable element in either, the result is the plain sum. Otherwise copyFold,
     * which is given isNewCoroutine, is folded over context starting from EmptyContext. Whatever
     * part of addedContext it leaves in leftover is then appended.
     */
    public static final CoroutineContext mergeContexts(CoroutineContext context, CoroutineContext addedContext, boolean isNewCoroutine) {
        Object added = addedContext;
        Boolean initial = Boolean.FALSE;
        ContextFold hasCopyable = ContextFold.hasCopyableElements;
        boolean contextHasCopyable = (Boolean) context.fold(initial, hasCopyable);
        boolean addedHasCopyable = (Boolean) addedContext.fold(initial, hasCopyable);
        if (!contextHasCopyable && !addedHasCopyable) {
            return context.plus(addedContext);
        }
        ContextFold copyFold = new ContextFold(addedContext, isNewCoroutine);
        EmptyContext empty = EmptyContext.INSTANCE;
        // What copyFold left of the added context goes through copyElements only when it has
        // copyable elements; otherwise it is used as is.
        return ((CoroutineContext) context.fold(empty, copyFold)).plus((CoroutineContext) (addedHasCopyable ? copyFold.leftover.fold(empty, ContextFold.copyElements) : copyFold.leftover));
    }

    /**
     * Hands a downloaded package to the system installer. If the activity is no longer alive,
     * nothing happens; a null uri shows a failure toast.
     */
    public static void installUpdate(Activity activity, Uri uri) {
        Uri installUri = uri;
        if (!ActivityGuard.isAlive(activity)) {
            return;
        }
        if (uri == null) {
            Toast.makeText(activity, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // From API 26, installing needs the unknown-sources grant. Without it, the settings screen
        // for this package opens and the method returns, so the install has to be started again
        // once the user grants it.
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent settingsIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(settingsIntent);
            Toast.makeText(activity, R.string.update_install_permission_tip, Toast.LENGTH_LONG).show();
            return;
        }
        String scheme = uri.getScheme();
        // file URIs become content URIs through the FileProvider authority, because passing file
        // URIs to another app fails on Android 7 and later. A null path maps to an empty file
        // name.
        if ("file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            installUri = FileProvider.getUriForFile(activity, "com.garrilor.yhsp.fileprovider",new File(path != null ? path : ""));
        }
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        try {
            viewIntent.setDataAndType(installUri, "application/vnd.android.package-archive");
            // Flag 1 grants the installer read access to the URI, and 268435456 starts it in a new
            // task. The download record is cleared only if startActivity succeeds; a
            // RuntimeException, such as no matching activity, keeps the record and shows a toast.
            viewIntent.addFlags(1);
            viewIntent.addFlags(268435456);
            activity.startActivity(viewIntent);
            clearUpdateDownload(activity);
        } catch (RuntimeException e) {
            Toast.makeText(activity, R.string.update_install_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses a UTC timestamp in yyyy-MM-ddTHH:mm:ssZ form into epoch milliseconds. Everything from
     * the first '.' after position 0 is replaced by "Z", which drops fractional seconds; without a
     * dot, the seconds must already be followed by a literal Z. Null, empty or unparseable values
     * give 0, which callers treat as no expiry.
     */
    public static long parseExpiry(String expiresAt) {
        if (expiresAt == null || expiresAt.isEmpty()) {
            return 0L;
        }
        try {
            String text = expiresAt.trim();
            int dotIndex = text.indexOf(46);
            if (dotIndex > 0) {
                text = text.substring(0, dotIndex) + "Z";
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = dateFormat.parse(text);
            if (date == null) {
                return 0L;
            }
            return date.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Synchronized on the class. Returns early for a null context, active youth mode, an active
     * VPN, or failed SDK initialization, and when a load was already requested or has completed.
     * The ad object is created once and reused. preloadRequested is set before load is invoked,
     * and a failure resets it so a later call can retry.
     */
    public static synchronized void preloadInterstitial(Context context) {
        if (context == null || AppUtils.isYouthModeActive(context) || DeviceEnvironmentUtils.isVpnActive(context) || !AdSdkHelper.initSdkSafely(context)) {
            return;
        }
        if (interstitialLoaded || preloadRequested) {
            return;
        }
        try {
            Context appContext = context.getApplicationContext();
            if (interstitialAd == null) {
                interstitialAd = createInterstitialAd(appContext);
            }
            if (interstitialAd == null) {
                return;
            }
            preloadRequested = true;
            interstitialAd.getClass().getMethod("load", new Class[0]).invoke(interstitialAd, new Object[0]);
            Log.i("TakuInterstitialAd", "interstitial preload requested");
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            preloadRequested = false;
            Log.w("TakuInterstitialAd", "interstitial preload failed", e);
        }
    }

    /**
     * Returns the status, byte counts and local URI of one DownloadManager entry. It returns null
     * when the manager is null, the id is not positive, no row matches, or a RuntimeException
     * occurs, such as a missing column. Any cursor that is obtained is closed, and a close failure
     * during an error is attached as suppressed.
     */
    public static DownloadInfo queryDownload(DownloadManager downloadManager, long downloadId) {
        Cursor cursor;
        if (downloadManager == null || downloadId <= 0) {
            return null;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try {
            cursor = downloadManager.query(query);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                        downloadInfo.bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                        downloadInfo.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                        String localUri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                        if (localUri != null) {
                            // A local_uri made only of whitespace counts as absent and leaves
                            // uri unset.
                            boolean blank = true;
                            int length = localUri.length();
                            for (int offset = 0; offset < length; ) {
                                int codePoint = localUri.codePointAt(offset);
                                if (!Character.isWhitespace(codePoint)) {
                                    blank = false;
                                    break;
                                }
                                offset += Character.charCount(codePoint);
                            }
                            if (!blank) {
                                downloadInfo.uri = Uri.parse(localUri);
                            }
                        }
                        cursor.close();
                        return downloadInfo;
                    }
                } catch (Throwable error) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            }
            if (cursor != null) {
                cursor.close();
                return null;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Writes all five fields encrypted under their "_enc" keys and removes the plain keys, all in
     * one synchronous commit. The cache is updated only when the commit succeeds; a failed commit
     * returns false and leaves the cache unchanged. An encryption error wipes the whole session. A
     * null field is encrypted as an empty string.
     */
    public static boolean saveSession(Context context, LoginStatus result) {
        String accountId = result.accountId;
        try {
            boolean committed = context.getApplicationContext()
                .getSharedPreferences("yhsp_api", Context.MODE_PRIVATE)
                .edit()
                .putString(toEncryptedKey("account_id"), encrypt(accountId))
                .putString(toEncryptedKey("session_token"), encrypt(result.sessionToken))
                .putString(toEncryptedKey("session_expires_at"), encrypt(result.expiresAt))
                .putString(toEncryptedKey("account_nickname"), encrypt(result.nickname))
                .putString(toEncryptedKey("account_avatar_url"), encrypt(result.avatarUrl))
                .remove("account_id")
                .remove("session_token")
                .remove("session_expires_at")
                .remove("account_nickname")
                .remove("account_avatar_url")
                .commit();
            if (!committed) {
                Log.w("SessionStore", "session save commit failed");
                return false;
            }
            updateSession(accountId, result.sessionToken, result.expiresAt, result.nickname, result.avatarUrl);
            return true;
        } catch (Exception e) {
            Log.w("SessionStore", "session save failed", e);
            clearSession(context);
            return false;
        }
    }

    /**
     * Loads the AES key stored under a fixed alias in the Android keystore, generating and storing
     * it on first use. Purpose 3 combines encrypt and decrypt. Randomized encryption forbids
     * caller-supplied IVs when encrypting, so encrypt reads the IV from the cipher. If this key
     * entry is lost, stored values no longer decrypt and readSecureField clears the session.
     */
    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry("yhsp_session_store_v1", null);
        if (entry instanceof KeyStore.SecretKeyEntry) {
            return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder("yhsp_session_store_v1", 3).setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build());
        return keyGenerator.generateKey();
    }
}

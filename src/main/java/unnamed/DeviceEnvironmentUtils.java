/*
 * Gathers device signals for a risk report and an environment guard: VPN and proxy use, root,
 * emulator or cloud builds, hook frameworks, clone spaces, gesture-capable accessibility services
 * and the signing certificate, plus hashing, battery, storage and ABI data as JSON. Checks that
 * query system services catch their runtime failures and answer false, an empty array, an empty
 * JSON object or "". Every method is static. The last part holds small helpers for the coroutine
 * code: context addition, suppressed exceptions, parallelism checks and resumption.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Process;
import android.os.StatFs;
import android.view.accessibility.AccessibilityManager;

import com.garrilor.yhsp.YhspApiClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Device checks for the risk report and the environment guard; each reads the device's own APIs.
 */
public final class DeviceEnvironmentUtils {
    /** Where su is found on rooted Android builds. */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk", "/data/adb/magisk"};

    /**
     * Static methods only; no instances.
     */
    private DeviceEnvironmentUtils() {
    }

    /** A VPN transport on any network (TRANSPORT_VPN = 4). */
    public static boolean isVpnActive(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // getAllNetworks covers every network, not just the default one, so a VPN running
            // beside Wi-Fi still counts.
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        } catch (RuntimeException ignored) {
            // A missing permission counts as no VPN.
        }
        return false;
    }

    /** su on one of Android's paths, or a build signed with test keys. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // The null check keeps a missing tag string from throwing; only then is "test-keys" looked
        // for.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean isEmulator() {
        // lower() turns null fields into "", so every test below is null-safe and
        // case-insensitive; Locale.US avoids locale-specific case rules.
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        // Any single match flags an emulator; the two /dev nodes are checked besides the build
        // strings.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("sdk_gphone")
                || model.contains("emulator") || model.contains("android sdk built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || product.startsWith("sdk") || product.contains("emulator")
                || new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists();
    }

    /** Cloud phones name themselves in the build fields. */
    public static boolean isCloudMachine() {
        // Fields are joined with spaces and searched as one string, so a match in any field
        // counts; a MODEL of "Cloud X" becomes "cloud x" and is flagged.
        String build = lower(Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT
                + " " + Build.BOARD + " " + Build.HARDWARE);
        return build.contains("cloud") || build.contains("virtual");
    }

    /** Hook frameworks: their classes loadable, or their libraries mapped into this process. */
    public static boolean isHooked() {
        for (String name : new String[]{"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"}) {
            try {
                // Passing false loads the class without running its static initializer; any
                // Throwable, such as ClassNotFoundException, means not found and the next name is
                // tried.
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (Throwable ignored) {
            }
        }
        // /proc/self/maps lists each file mapped into this process, so a library path holding one
        // of the names means it is loaded; a read failure falls through to false.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String l = line.toLowerCase(Locale.US);
                if (l.contains("frida") || l.contains("xposed") || l.contains("substrate") || l.contains("lsposed")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** Running in a second user or clone space: another user id, or a data dir not named for the package. */
    public static boolean isMultiApp(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        // The Android user id is uid / 100000, so any non-zero result is a secondary user or
        // profile: uid 1010123 gives user 10. A null data dir or one without the package name also
        // counts.
        return Process.myUid() / 100000 != 0 || dataDir == null || !dataDir.contains(context.getPackageName());
    }

    public static boolean isProxy(Context context) {
        // A non-empty JVM proxy property wins first; otherwise the system default proxy is asked,
        // and an exception counts as no proxy.
        String host = System.getProperty("http.proxyHost");
        if (host != null && !host.isEmpty()) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null && cm.getDefaultProxy() != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** An enabled accessibility service that performs gestures and is not a screen reader. */
    public static boolean isAutoClick(Context context) {
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (am == null || !am.isEnabled()) {
                return false;
            }
            // FEEDBACK_ALL_MASK lists services of every feedback type. A service counts only if it
            // can perform gestures and gives neither spoken nor braille feedback, so screen
            // readers that also send gestures are not flagged.
            for (AccessibilityServiceInfo info : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
                boolean gestures = (info.getCapabilities() & AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES) != 0;
                boolean reader = (info.feedbackType & (AccessibilityServiceInfo.FEEDBACK_SPOKEN | AccessibilityServiceInfo.FEEDBACK_BRAILLE)) != 0;
                if (gestures && !reader) {
                    return true;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }

    public static Signature[] getSignatures(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // API 28 added signingInfo; older releases fall back to GET_SIGNATURES. Any failure or
            // null result becomes an empty array, which isSigningCertExpected treats as unsigned.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                return info.signingInfo == null ? new Signature[0] : info.signingInfo.getApkContentsSigners();
            }
            Signature[] signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null ? new Signature[0] : signatures;
        } catch (Exception e) {
            return new Signature[0];
        }
    }

    /** Signed, and by no Android debug certificate (a repackaged or debug build fails). */
    public static boolean isSigningCertExpected(Context context) {
        Signature[] signatures = getSignatures(context);
        if (signatures.length == 0) {
            return false;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (Signature signature : signatures) {
                // Each Signature's bytes are an encoded X.509 certificate. A single debug
                // certificate among several signers fails the whole check, and a parse error fails
                // it too.
                X509Certificate cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                if (cert.getSubjectX500Principal().getName().contains("CN=Android Debug")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String sha256Hex(byte[] data) {
        try {
            // SHA-256 gives 32 bytes, turned into text by toHex; if the algorithm is missing the
            // result is "".
            return YhspApiClient.toHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    /** SHA-256 of the text; null or empty gives "". */
    public static String hash(String value) {
        return value == null || value.isEmpty() ? "" : sha256Hex(value.getBytes(StandardCharsets.UTF_8));
    }

    /** The device id joined with the build identity, hashed. */
    public static String deviceFingerprint(String deviceId) {
        // The "|" separators keep neighbouring fields from running together. A null device id
        // becomes "", but the build part is still hashed, so the result is "" only when hashing
        // fails.
        return hash((deviceId == null ? "" : deviceId) + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE
                + "|" + Build.FINGERPRINT + "|" + String.join(",", Build.SUPPORTED_ABIS));
    }

    public static JSONArray supportedAbis() {
        JSONArray abis = new JSONArray();
        for (String abi : Build.SUPPORTED_ABIS) {
            abis.put(abi);
        }
        return abis;
    }

    /** From the sticky battery broadcast; empty when there is none. */
    public static JSONObject batteryInfo(Context context) {
        JSONObject battery = new JSONObject();
        try {
            // Registering a null receiver registers nothing and just returns the last sticky
            // battery intent. The -1 defaults mark missing level or scale extras; temperature is
            // in tenths of a degree Celsius.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                battery.put("level", intent.getIntExtra("level", -1));
                battery.put("scale", intent.getIntExtra("scale", -1));
                battery.put("plugged", intent.getIntExtra("plugged", 0));
                battery.put("status", intent.getIntExtra("status", 0));
                battery.put("temperature", intent.getIntExtra("temperature", 0));
            }
        } catch (Exception ignored) {
        }
        return battery;
    }

    /** Total and free bytes of the app's data partition. */
    public static JSONObject storageInfo(Context context) {
        JSONObject storage = new JSONObject();
        try {
            // getAvailableBytes counts what apps may use, so freeBytes can be below the raw free
            // space. A failure leaves the object empty.
            StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
            storage.put("totalBytes", stat.getTotalBytes());
            storage.put("freeBytes", stat.getAvailableBytes());
        } catch (Exception ignored) {
        }
        return storage;
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.US);
    }

    // --- helpers of the coroutine machinery (context, job, dispatch) ---

    public static boolean nullSafeEquals(Object a, Object b) {
        // equals is only called on a non-null a.
        return a == null ? b == null : a.equals(b);
    }

    // context + other: other's elements replace those under the same key; the interceptor stays last.
    public static CoroutineContext plusContext(CoroutineContext context, CoroutineContext other) {
        // Adding the empty context returns context itself, skipping the fold.
        return other == EmptyContext.INSTANCE ? context : other.fold(context, new ContextOp(1));
    }

    public static void addSuppressedSafe(Throwable target, Throwable suppressed) {
        // Throwable.addSuppressed throws IllegalArgumentException when an exception would suppress
        // itself; the identity check avoids that.
        if (target != suppressed) {
            target.addSuppressed(suppressed);
        }
    }

    public static void checkParallelism(int parallelism) {
        // Zero or a negative level throws: 0 gives "Expected positive parallelism level, but got
        // 0".
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    // Resumes continuation with result (a value or a FailureResult); a DispatchedFrame dispatches it.
    public static void dispatchResume(Object result, ContinuationFrame continuation) {
        continuation.resumeWith(result);
    }

    public static void throwUninitialized(String propertyName) {
        // The message matches kotlin's own wording for an unset lateinit property.
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}

/*
 * Static helpers that build the app's in-window dialogs and popups in code, render a cached native
 * ad with delayed retries, send a device-environment risk report and crash reports to the backend,
 * and wrap a few job-completion and rotation-matrix calls. The dialog helpers compose.
 * createDialogLayout makes the card, the add* methods append a title, body text, labelled inputs
 * and button rows to it, and showDialogOverlay attaches the card above a dim layer on the
 * activity's decor view. showDialogOverlay returns the cleanup task that the button listeners are
 * then built with. Most sizes go through dpToPx, so layouts follow screen density. Both upload
 * paths replace any payload that does not start with '{' with "{}" before calling the API client's
 * signed POST.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilor.yhsp.PolicyActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.WebActivity;
import com.garrilor.yhsp.YhspApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared abstract, so it cannot be instantiated; every member is static and is used through the
 * class name.
 */
public abstract class AppUiHelper {
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    public static volatile boolean interstitialReady;
    /**
     * Volatile for the same cross-thread visibility as interstitialReady.
     */
    public static volatile boolean coinSoundLoaded;
    /**
     * A shared marker object labelled NO_DECISION; it is compared by identity rather than rebuilt.
     */
    public static final NamedMarker noDecision = new NamedMarker("NO_DECISION");
    /**
     * A shared DecisionResult whose three fields are all null.
     */
    public static final DecisionResult emptyDecision = new DecisionResult(null, null, null);
    public static DecisionResult lastDecision;
    public static int coinSoundId;
    public static SoundPool soundPool;

    // Rodrigues rotation from an axis-angle vector, using series expansions for tiny angles.
    public static void setRotationFromAxis(Matrix3 rotationMatrix, Vec3 axisAngle) {
        // u is the squared length of the axis-angle vector, i.e. the squared rotation angle; angle
        // is its root, in radians.
        double u = Vec3.dot(axisAngle, axisAngle);
        double angle = Math.sqrt(u);
        // sinTerm approximates sin(angle)/angle and cosTerm approximates (1 - cos(angle))/angle².
        // Both tend to 1 and 0.5 as the angle shrinks, which avoids dividing by a near-zero angle.
        double cosTerm = 0.5d;
        double sinTerm;
        // Below 1e-8 only the first correction to sinTerm is kept and cosTerm stays 0.5. The
        // constants are the single-precision values of 1/6 and 1/24.
        if (u < 1.0E-8d) {
            sinTerm = 1.0d - (u * 0.1666666716337204d);
        } else if (u < 1.0E-6d) {
            cosTerm = 0.5d - (0.0416666679084301d * u);
            double t = u * 0.1666666716337204d;
            sinTerm = 1.0d - ((1.0d - t) * t);
        } else {
            // Exact branch. Example: axis-angle (0, 0, π/2) gives angle ≈ 1.5708, sinTerm ≈ 0.6366
            // and cosTerm ≈ 0.4053. Then m00 = 1 - 2.467·0.4053 ≈ 0, m01 ≈ -1 and m10 ≈ 1, a
            // quarter turn about z.
            double q = 1.0d / angle;
            sinTerm = Math.sin(angle) * q;
            cosTerm = (q * q) * (1.0d - Math.cos(angle));
        }
        // The entries below form R = I + sinTerm·K + cosTerm·K², where K is the cross-product
        // matrix of the vector. Diagonals subtract the other two squared components, and each
        // off-diagonal pair shares a symmetric product term while adding or subtracting the skew
        // term.
        double xx = axisAngle.x * axisAngle.x;
        double yy = axisAngle.y * axisAngle.y;
        double zz = axisAngle.z * axisAngle.z;
        rotationMatrix.set(0, 0, 1.0d - ((yy + zz) * cosTerm));
        rotationMatrix.set(1, 1, 1.0d - ((zz + xx) * cosTerm));
        rotationMatrix.set(2, 2, 1.0d - ((xx + yy) * cosTerm));
        double tmp2 = axisAngle.z * sinTerm;
        double tmp1 = (axisAngle.x * axisAngle.y) * cosTerm;
        rotationMatrix.set(0, 1, tmp1 - tmp2);
        rotationMatrix.set(1, 0, tmp1 + tmp2);
        tmp2 = axisAngle.y * sinTerm;
        tmp1 = (axisAngle.x * axisAngle.z) * cosTerm;
        rotationMatrix.set(0, 2, tmp1 + tmp2);
        rotationMatrix.set(2, 0, tmp1 - tmp2);
        tmp2 = sinTerm * axisAngle.x;
        tmp1 = (axisAngle.y * axisAngle.z) * cosTerm;
        rotationMatrix.set(1, 2, tmp1 - tmp2);
        rotationMatrix.set(2, 1, tmp1 + tmp2);
    }

    /**
     * Rows are full width with a fixed 48 dp height. marginDp sets the gap above the row, so
     * callers control the spacing between consecutive buttons.
     */
    public static void addButtonRow(LinearLayout root, TextView view, int marginDp) {
        // Precondition shared by the add* helpers: root must have been created with an Activity
        // context, or this cast throws ClassCastException.
        Activity activity = (Activity) root.getContext();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(activity, 48));
        params.topMargin = dpToPx(activity, marginDp);
        root.addView(view, params);
    }

    /**
     * Adds a bold 14 sp label 16 dp below the previous child, then the caller's input 8 dp under
     * it at a fixed 48 dp height. The input is added as given, so it must not already have a
     * parent.
     */
    public static void addLabeledInput(LinearLayout root, String label, EditText input) {
        Activity activity = (Activity) root.getContext();
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextColor(activity.getColor(R.color.yhsp_text));
        labelView.setTextSize(14);
        labelView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dpToPx(activity, 16);
        root.addView(labelView, labelParams);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(activity, 48));
        inputParams.topMargin = dpToPx(activity, 8);
        root.addView(input, inputParams);
    }

    public static void addBodyText(LinearLayout root, String text) {
        Activity activity = (Activity) root.getContext();
        TextView body = new TextView(activity);
        body.setText(text);
        body.setTextColor(activity.getColor(R.color.yhsp_muted));
        body.setTextSize(14);
        // Adds 4 dp of extra spacing between wrapped lines on top of the normal line height.
        body.setLineSpacing((float) dpToPx(activity, 4), 1.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(activity, 12);
        root.addView(body, params);
    }

    /**
     * The title gets no top margin, so it sits directly under the dialog's own top padding.
     */
    public static void addTitleText(LinearLayout root, String text) {
        Activity activity = (Activity) root.getContext();
        TextView title = new TextView(activity);
        title.setText(text);
        title.setTextColor(activity.getColor(R.color.yhsp_text));
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The overlay is drawn over the whole window rather than in a separate dialog window, so
     * immersive mode is reapplied to the window first.
     */
    public static ViewCleanupTask showDialogOverlay(Activity activity, LinearLayout dialog) {
        NativeAdUtils.setImmersiveMode(activity.getWindow());
        View dim = new View(activity);
        // The dim layer gets a fixed background color and starts fully transparent so it can fade
        // in below.
        dim.setBackgroundColor(1711276032);
        dim.setAlpha(0.0f);
        LinearLayout container = new LinearLayout(activity);
        container.setGravity(Gravity.CENTER);
        container.setPadding(dpToPx(activity, 24), 0, dpToPx(activity, 24), 0);
        container.setBackgroundColor(0);
        // A clickable full-screen container consumes touches outside the card, so taps do not
        // reach the activity underneath.
        container.setClickable(true);
        container.addView(dialog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The dim view is added before the container, so the container and its card are drawn on
        // top of it.
        decorView.addView(dim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The cleanup task receives the decor view, both added views and the activity. Callers
        // hand it to their button listeners to close the overlay.
        ViewCleanupTask cleanup = new ViewCleanupTask(decorView, container, dim, activity);
        dim.animate().alpha(1.0f).setDuration(160L).start();
        // The card starts invisible at 96% scale and grows to full size over 220 ms. The dim layer
        // fades in over 160 ms in parallel.
        dialog.setAlpha(0.0f);
        dialog.setScaleX(0.96f);
        dialog.setScaleY(0.96f);
        dialog.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(220L)
                .setInterpolator(new DecelerateInterpolator()).start();
        return cleanup;
    }

    public static TextView createDialogButton(Activity activity, String text, boolean primary) {
        // Starts from the plain secondary button and overrides size, weight and background.
        // Primary uses a -1 (white) text color on an accent-filled 24 dp rounded shape with no
        // stroke. Secondary uses a white fill with a 1 dp border.
        TextView action = createSecondaryButton(activity, text);
        action.setTextSize(16);
        action.setTypeface(Typeface.DEFAULT_BOLD);
        if (primary) {
            action.setTextColor(-1);
            action.setBackground(roundedBackground(activity, activity.getColor(R.color.yhsp_accent), 24, 0, 0));
        } else {
            action.setTextColor(activity.getColor(R.color.yhsp_text));
            action.setBackground(roundedBackground(activity, -1, 24, activity.getColor(R.color.yhsp_border), 1));
        }
        return action;
    }

    public static void cancelJob(Job job) {
        // Precondition: job must be a JobSupport, or this cast throws.
        JobSupport host = (JobSupport) job;
        // Cancels with a JobCancellationException built from the job's own cancel message, no
        // cause, and the job itself as the source.
        host.cancelInternal(new JobCancellationException(host.cancelMessage(), null, host));
    }

    /**
     * Uses the same density formula as dpToPx.
     */
    public static int scaleDp(Activity activity, int dp) {
        return Math.round(((float) dp) * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Converts dp to pixels by multiplying by display density and rounding. Example: 48 dp at
     * density 2.75 gives 132 px, and 14 dp at 2.625 gives 36.75, which rounds to 37.
     */
    public static int dpToPx(Activity activity, int dp) {
        return Math.round(((float) dp) * activity.getResources().getDisplayMetrics().density);
    }

    public static EditText createInputField(Activity activity, String hint) {
        EditText input = new EditText(activity);
        // Single-line input with 14 dp horizontal padding. Its white, 14 dp rounded background has
        // a 1 dp border color.
        input.setSingleLine(true);
        input.setTextSize(16);
        input.setHint(hint);
        input.setTextColor(activity.getColor(R.color.yhsp_text));
        input.setHintTextColor(activity.getColor(R.color.yhsp_muted));
        input.setPadding(dpToPx(activity, 14), 0, dpToPx(activity, 14), 0);
        input.setBackground(roundedBackground(activity, -1, 14, activity.getColor(R.color.yhsp_border), 1));
        return input;
    }

    // Bit 1 of defaults turns onCancelling off; bit 2 sets invokeImmediately.
    public static Cancellable invokeOnCompletion(Job job, boolean onCancelling, JobNode listener, int defaults) {
        // Example: defaults = 3 forces onCancelling off and sets invokeImmediately; defaults = 0
        // passes onCancelling through unchanged.
        boolean cancelling = (defaults & 1) != 0 ? false : onCancelling;
        // Bit 1 of defaults decides invokeImmediately regardless of any caller value, so defaults
        // = 2 keeps onCancelling as passed but sets invokeImmediately.
        boolean invokeImmediately = (defaults & 2) != 0;
        // Precondition: job must be a JobSupport, or this cast throws.
        return ((JobSupport) job).invokeOnCompletion(cancelling, invokeImmediately, listener);
    }

    public static void openPolicy(Activity activity, String kind) {
        String url;
        Intent intent;
        // Each known kind selects its URL resource. Any other kind, including null, falls through
        // to the privacy policy.
        if ("user".equals(kind)) {
            url = activity.getString(R.string.policy_user_url).trim();
        } else if ("personal".equals(kind)) {
            url = activity.getString(R.string.policy_personal_url).trim();
        } else if ("child".equals(kind)) {
            url = activity.getString(R.string.policy_child_url).trim();
        } else if ("youth".equals(kind)) {
            url = activity.getString(R.string.policy_youth_url).trim();
        } else if ("sdk".equals(kind)) {
            url = activity.getString(R.string.policy_sdk_url).trim();
        } else {
            url = activity.getString(R.string.policy_privacy_url).trim();
        }
        if (url.startsWith("https://")) {
            intent = new Intent(activity, WebActivity.class).putExtra("title", activity.getString("user".equals(kind) ? R.string.policy_user_title : "personal".equals(kind) ? R.string.policy_personal_title : "child".equals(kind) ? R.string.policy_child_title : "youth".equals(kind) ? R.string.policy_youth_title : "sdk".equals(kind) ? R.string.policy_sdk_title : R.string.policy_privacy_title)).putExtra("url", url);
        } else {
            intent = new Intent(activity, PolicyActivity.class).putExtra("policy", kind);
        }
        activity.startActivity(intent);
        // Passing 0 for both animations starts the policy screen without a transition.
        activity.overridePendingTransition(0, 0);
    }

    public static LinearLayout createDialogLayout(Activity activity) {
        LinearLayout dialog = new LinearLayout(activity);
        dialog.setOrientation(LinearLayout.VERTICAL);
        // Uses 24 dp padding on three sides and 18 dp at the bottom, with a white card whose
        // corners are rounded by 24 dp.
        dialog.setPadding(dpToPx(activity, 24), dpToPx(activity, 24), dpToPx(activity, 24), dpToPx(activity, 18));
        dialog.setBackground(roundedBackground(activity, -1, 24, 0, 0));
        // Making the card clickable stops taps inside it from reaching the overlay container
        // behind it.
        dialog.setClickable(true);
        dialog.setFocusable(true);
        return dialog;
    }

    public static void renderNativeAd(Activity activity, ViewGroup container, int retryCount) {
        // Does nothing when the activity is finished or the container is not attached to a window
        // yet. No retry is scheduled in that case.
        if (ActivityGuard.isAlive(activity) && container.getWindowToken() != null) {
            boolean rendered = false;
            boolean adAllowed = false;
            // Ads are attempted only when youth mode is off, no VPN is detected and the ad SDK
            // initialises. If any check fails, adAllowed stays false and only the retry logic
            // below runs.
            if (ActivityGuard.isAlive(activity) && !AppUtils.isYouthModeActive(activity)) {
                if (!DeviceEnvironmentUtils.isVpnActive(activity)) {
                    adAllowed = AdSdkHelper.initSdkSafely(activity);
                }
            }
            if (adAllowed) {
                Object nativeAd = null;
                // The cached ad is read and unwrapped under the class lock on NativeAdUtils. It is
                // reached by reflection, so every reflective failure is caught. preloadDisabled is
                // cleared whether or not the lookup succeeds.
                synchronized (NativeAdUtils.class) {
                    Object cached = NativeAdUtils.cachedNativeAd;
                    if (cached != null) {
                        try {
                            nativeAd = cached.getClass().getMethod("getNativeAd", new Class[0]).invoke(NativeAdUtils.cachedNativeAd, new Object[0]);
                            NativeAdUtils.preloadDisabled = false;
                        } catch (ReflectiveOperationException | LinkageError | RuntimeException exception) {
                            NativeAdUtils.preloadDisabled = false;
                        }
                    }
                }
                // With nothing cached, this attempt renders nothing and only starts a preload for
                // a later attempt.
                if (nativeAd == null) {
                    NativeAdUtils.preloadNativeAd(activity);
                } else {
                    try {
                        boolean shown = NativeAdUtils.renderNativeAd(activity, container, nativeAd);
                        if (!shown) {
                            // The SDK spells its release method "destory".
                            try {
                                nativeAd.getClass().getMethod("destory", new Class[0]).invoke(nativeAd, new Object[0]);
                            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                            }
                        }
                        // A new preload starts after every use of the cached ad, whether or not it
                        // was shown.
                        NativeAdUtils.preloadNativeAd(activity);
                        rendered = shown;
                    } catch (ReflectiveOperationException | LinkageError | RuntimeException exception) {
                        Log.w("TakuNativeAd", "native render failed", exception);
                        try {
                            nativeAd.getClass().getMethod("destory", new Class[0]).invoke(nativeAd, new Object[0]);
                        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                        }
                        NativeAdUtils.preloadNativeAd(activity);
                    }
                }
            }
            // Retries 900 ms later unless an ad was shown or retryCount is already 3 or more.
            // Example: retryCount 2 with no render posts a DelayedRetry, while retryCount 3 stops.
            if (!(rendered || retryCount >= 3)) {
                container.postDelayed(new DelayedRetry(activity, container, retryCount, 1), 900L);
            }
        }
    }

    public static RiskReportResult reportRisk(Context context, String scene) {
        String reportJson = "{}";
        // Without a context or accepted privacy terms, nothing is collected or sent. The result
        // carries status 0.
        if (context == null || !AppUtils.isPrivacyAccepted(context)) {
            return new RiskReportResult(false, 0, "privacy not accepted");
        }
        Context appContext = context.getApplicationContext().getApplicationContext();
        // Each appendLimited call records one named environment check with its detected flag and a
        // fixed number. The buffer's count and data become riskScore and riskItems in the report.
        ArgumentBuffer riskItems = new ArgumentBuffer(0);
        ArgumentBuffer.appendLimited(riskItems, "hook", DeviceEnvironmentUtils.isHooked(), 50);
        ArgumentBuffer.appendLimited(riskItems, "emulator", DeviceEnvironmentUtils.isEmulator(), 40);
        ArgumentBuffer.appendLimited(riskItems, "cloud_machine", DeviceEnvironmentUtils.isCloudMachine(), 60);
        ArgumentBuffer.appendLimited(riskItems, "multi_app", DeviceEnvironmentUtils.isMultiApp(appContext), 40);
        ArgumentBuffer.appendLimited(riskItems, "root", DeviceEnvironmentUtils.isRooted(), 30);
        ArgumentBuffer.appendLimited(riskItems, "debugger", Debug.isDebuggerConnected(), 20);
        // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE.
        ArgumentBuffer.appendLimited(riskItems, "debuggable", (appContext.getApplicationInfo().flags & 2) != 0, 20);
        ArgumentBuffer.appendLimited(riskItems, "vpn", DeviceEnvironmentUtils.isVpnActive(appContext), 0);
        ArgumentBuffer.appendLimited(riskItems, "proxy", DeviceEnvironmentUtils.isProxy(appContext), 40);
        boolean adbEnabled = false;
        // A settings read that throws leaves adb counted as off.
        try {
            if (Settings.Global.getInt(appContext.getContentResolver(), "adb_enabled", 0) == 1) {
                adbEnabled = true;
            }
        } catch (Exception ignored) {
        }
        ArgumentBuffer.appendLimited(riskItems, "adb_enabled", adbEnabled, 8);
        ArgumentBuffer.appendLimited(riskItems, "auto_click", DeviceEnvironmentUtils.isAutoClick(appContext), 70);
        // This item is recorded when the signing certificate is NOT the expected one, hence the
        // negation.
        ArgumentBuffer.appendLimited(riskItems, "signing_cert_mismatch", !DeviceEnvironmentUtils.isSigningCertExpected(appContext), 80);
        JSONObject report = new JSONObject();
        PackageInfo packageInfo = null;
        // A failed package lookup leaves packageInfo null. The version, code and install-time
        // fields below then fall back to "" or 0.
        try {
            packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (Exception ignored) {
        }
        // All report fields are built in one try block. reportJson is assigned only after the last
        // put, so any exception drops the whole report and leaves "{}".
        try {
            DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
            String deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            report.put("scene", scene);
            report.put("packageName", appContext.getPackageName());
            String installer = "";
            try {
                // API 30 and newer read the installer from InstallSourceInfo; older releases use
                // the older installer query. A null or failed lookup becomes "".
                if (Build.VERSION.SDK_INT >= 30) {
                    installer = appContext.getPackageManager().getInstallSourceInfo(appContext.getPackageName()).getInstallingPackageName();
                    if (installer == null) {
                        installer = "";
                    }
                } else {
                    installer = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
                    if (installer == null) {
                        installer = "";
                    }
                }
            } catch (Exception ignored) {
                installer = "";
            }
            report.put("installerPackage", installer);
            String versionNameKey = "appVersion";
            String versionName = (packageInfo == null || packageInfo.versionName == null) ? "" : packageInfo.versionName;
            report.put(versionNameKey, versionName);
            String versionCodeKey = "appVersionCode";
            // From API 28 the long version code is used, otherwise the int field, widened.
            long versionCode = packageInfo == null ? 0 : Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode;
            report.put(versionCodeKey, versionCode);
            report.put("firstInstallTime", packageInfo == null ? 0 : packageInfo.firstInstallTime);
            report.put("lastUpdateTime", packageInfo == null ? 0 : packageInfo.lastUpdateTime);
            String certSha256 = "";
            try {
                Signature[] signatures = DeviceEnvironmentUtils.getSignatures(appContext);
                // Only the first signature is hashed. An empty or unavailable array leaves
                // certSha256 as "".
                if (!(signatures == null || signatures.length == 0)) {
                    certSha256 = DeviceEnvironmentUtils.sha256Hex(signatures[0].toByteArray());
                }
            } catch (Exception ignored) {
                certSha256 = "";
            }
            report.put("appCertSha256", certSha256);
            report.put("signingCertMatchExpected", DeviceEnvironmentUtils.isSigningCertExpected(appContext));
            report.put("certPinMatch", !YhspApiClient.pinMismatch.get());
            report.put("certPinLiveChain", YhspApiClient.liveChainPins);
            report.put("deviceFingerprint", DeviceEnvironmentUtils.deviceFingerprint(deviceId));
            report.put("androidIdHash", DeviceEnvironmentUtils.hash(deviceId));
            // Build string fields can be null, so each is replaced with "" before it is stored.
            String key = "brand";
            String value = Build.BRAND;
            if (value == null) {
                value = "";
            }
            report.put(key, value);
            key = "manufacturer";
            value = Build.MANUFACTURER;
            if (value == null) {
                value = "";
            }
            report.put(key, value);
            key = "model";
            value = Build.MODEL;
            if (value == null) {
                value = "";
            }
            report.put(key, value);
            key = "device";
            value = Build.DEVICE;
            if (value == null) {
                value = "";
            }
            report.put(key, value);
            key = "product";
            value = Build.PRODUCT;
            if (value == null) {
                value = "";
            }
            report.put(key, value);
            key = "board";
            value = Build.BOARD;
            if (value == null) {
                value = "";
            }
            report.put(key, value);
            key = "hardware";
            value = Build.HARDWARE;
            if (value == null) {
                value = "";
            }
            report.put(key, value);
            // The build fingerprint and ANDROID_ID are sent only as hashes, and the device
            // fingerprint is derived from ANDROID_ID.
            report.put("fingerprintHash", DeviceEnvironmentUtils.hash(Build.FINGERPRINT));
            key = "buildTags";
            value = Build.TAGS;
            if (value == null) {
                value = "";
            }
            report.put(key, value);
            report.put("sdkVersion", Build.VERSION.SDK_INT);
            String releaseKey = "releaseVersion";
            value = Build.VERSION.RELEASE;
            if (value == null) {
                value = "";
            }
            report.put(releaseKey, value);
            report.put("supportedAbis", DeviceEnvironmentUtils.supportedAbis());
            report.put("screenSize", metrics.widthPixels + "x" + metrics.heightPixels);
            report.put("screenDpi", metrics.densityDpi);
            // Density is formatted with Locale.US so the decimal separator is always a dot, e.g.
            // 2.75 becomes "2.75".
            report.put("density", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(metrics.density)}));
            double diagonalInches;
            try {
                // Pixels divided by dpi give inches per axis, and the diagonal follows by
                // Pythagoras. Example: 1080x2400 at 400 dpi on both axes gives 2.7 and 6.0 inches,
                // so sqrt(7.29 + 36) ≈ 6.58, stored as "6.6".
                double physicalWidthInches = Math.pow(metrics.widthPixels / metrics.xdpi, 2.0d);
                double physicalHeightInches = Math.pow(metrics.heightPixels / metrics.ydpi, 2.0d);
                diagonalInches = Math.sqrt(physicalWidthInches + physicalHeightInches);
            } catch (Exception ignored) {
                diagonalInches = 0.0d;
            }
            report.put("physicalSize", String.format(Locale.US, "%.1f", new Object[]{Double.valueOf(diagonalInches)}));
            report.put("isDebuggable", (appContext.getApplicationInfo().flags & 2) != 0);
            report.put("isDebuggerConnected", Debug.isDebuggerConnected());
            report.put("isEmulator", DeviceEnvironmentUtils.isEmulator());
            report.put("isCloudMachine", DeviceEnvironmentUtils.isCloudMachine());
            report.put("isRoot", DeviceEnvironmentUtils.isRooted());
            report.put("isHook", DeviceEnvironmentUtils.isHooked());
            report.put("isMultiApp", DeviceEnvironmentUtils.isMultiApp(appContext));
            report.put("isVpn", DeviceEnvironmentUtils.isVpnActive(appContext));
            report.put("isProxy", DeviceEnvironmentUtils.isProxy(appContext));
            boolean adbOn = false;
            try {
                if (Settings.Global.getInt(appContext.getContentResolver(), "adb_enabled", 0) == 1) {
                    adbOn = true;
                }
            } catch (Exception ignored) {
            }
            report.put("adbEnabled", adbOn);
            // The accessibility flag is always reported as false.
            report.put("isAccessibility", false);
            report.put("isAutoClick", DeviceEnvironmentUtils.isAutoClick(appContext));
            SensorStats sensorStats;
            try {
                SensorManager sensorManager = (SensorManager) appContext.getSystemService("sensor");
                // Sensor type -1 is TYPE_ALL. A missing manager counts zero sensors, and a failure
                // falls back to a count of 0.
                List sensors = sensorManager == null ? new ArrayList() : sensorManager.getSensorList(-1);
                sensorStats = new SensorStats(sensors.size());
            } catch (Exception ignored) {
                sensorStats = new SensorStats(0);
            }
            report.put("sensorCount", sensorStats.count);
            // Transport 1 is WIFI, 0 is CELLULAR and 4 is VPN, checked in that order. A network
            // with none of them stays OTHER, and no manager or no capabilities gives NONE.
            String networkType = "OTHER";
            try {
                ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService("connectivity");
                if (cm != null) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (caps != null) {
                        if (caps.hasTransport(1)) {
                            networkType = "WIFI";
                        } else if (caps.hasTransport(0)) {
                            networkType = "CELLULAR";
                        } else if (caps.hasTransport(4)) {
                            networkType = "VPN";
                        }
                    } else {
                        networkType = "NONE";
                    }
                } else {
                    networkType = "NONE";
                }
            } catch (Exception ignored) {
            }
            report.put("networkType", networkType);
            report.put("timezone", TimeZone.getDefault().getID());
            report.put("language", Locale.getDefault().getLanguage());
            report.put("country", Locale.getDefault().getCountry());
            report.put("battery", DeviceEnvironmentUtils.batteryInfo(appContext));
            report.put("storage", DeviceEnvironmentUtils.storageInfo(appContext));
            report.put("timestamp", System.currentTimeMillis());
            report.put("riskScore", riskItems.count);
            report.put("riskItems", (JSONArray) riskItems.data);
            reportJson = report.toString();
        } catch (Exception ignored) {
        }
        // The report is spliced raw into the request body below, so anything empty or not starting
        // with '{' is replaced by an empty object to keep the body valid JSON.
        if (reportJson == null || reportJson.trim().isEmpty()) {
            reportJson = "{}";
        }
        if (!reportJson.trim().startsWith("{")) {
            reportJson = "{}";
        }
        String sessionToken = AppHelper.loadSession(context).sessionToken;
        // Builds {"scene":"…","sessionToken":"…","report":{…}} by hand. The two strings are
        // JSON-escaped, while the report is inserted unquoted as a nested object.
        StringBuilder requestBody = new StringBuilder();
        requestBody.append("{\"");
        requestBody.append("scene");
        requestBody.append("\":\"");
        requestBody.append(YhspApiClient.escapeJson(scene));
        requestBody.append("\",\"");
        requestBody.append("sessionToken");
        requestBody.append("\":\"");
        requestBody.append(YhspApiClient.escapeJson(sessionToken));
        requestBody.append("\",\"");
        requestBody.append("report");
        requestBody.append("\":");
        requestBody.append(reportJson.trim());
        requestBody.append("}");
        ApiResponse response = YhspApiClient.postSigned(context.getApplicationContext(), "/api/risk/report", requestBody.toString(), false);
        // Success returns status 200 with an empty message. Failures log a sanitised message and
        // return the server's status code and message.
        if (response.isSuccess()) {
            return new RiskReportResult(true, 200, "");
        }
        Log.w("YhspApiClient", "risk report failed scene=" + scene + " status=" + response.statusCode + " message=" + YhspApiClient.sanitizeForLog(response.getMessage()));
        return new RiskReportResult(false, response.statusCode, response.getMessage());
    }

    public static GradientDrawable roundedBackground(Activity activity, int color, int radiusDp, int strokeColor, int strokeDp) {
        GradientDrawable background = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE, which the corner radius rounds.
        background.setShape(0);
        background.setColor(color);
        background.setCornerRadius((float) dpToPx(activity, radiusDp));
        // A stroke is set only when strokeDp is positive, so strokeColor is ignored when strokeDp
        // is 0.
        if (strokeDp > 0) {
            background.setStroke(dpToPx(activity, strokeDp), strokeColor);
        }
        return background;
    }

    public static void showAnnouncement(Activity activity, Announcement a) {
        // Returns silently for a dead activity, a null announcement or a disabled one.
        // Precondition: badge and actionUrl must be non-null, since isEmpty is called on them.
        if (ActivityGuard.isAlive(activity) && a != null) {
            String actionText = a.actionText;
            String badgeText = a.badge;
            if (a.enabled) {
                FrameLayout overlay;
                View popup;
                View dim = new View(activity);
                dim.setBackgroundColor(-1728053248);
                dim.setAlpha(0.0f);
                overlay = new FrameLayout(activity);
                overlay.setClickable(true);
                popup = LayoutInflater.from(activity).inflate(R.layout.dialog_announcement, overlay, false);
                // Popup width is the smaller of 320 dp and the screen width minus 30 dp on each
                // side, never below 1 px. Example: density 3 on a 1080 px screen gives min(960,
                // 900) = 900 px.
                int edgePadding = Math.round(30.0f * activity.getResources().getDisplayMetrics().density);
                int availableWidth = activity.getResources().getDisplayMetrics().widthPixels - (edgePadding * 2);
                int popupWidth = Math.min(Math.round(320.0f * activity.getResources().getDisplayMetrics().density), Math.max(1, availableWidth));
                FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gravity 17 is Gravity.CENTER, which centres the popup in the full-screen
                // overlay.
                popupParams.gravity = 17;
                overlay.addView(popup, popupParams);
                TextView badge = (TextView) popup.findViewById(R.id.announcement_badge);
                TextView title = (TextView) popup.findViewById(R.id.announcement_title);
                TextView body = (TextView) popup.findViewById(R.id.announcement_body);
                TextView primaryButton = (TextView) popup.findViewById(R.id.announcement_action);
                TextView closeButton = (TextView) popup.findViewById(R.id.announcement_confirm);
                // An empty badge leaves whatever badge text the inflated layout already has.
                if (!badgeText.isEmpty()) {
                    badge.setText(badgeText);
                }
                title.setText(a.title);
                body.setText(a.body);
                ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
                root.addView(dim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The one-element array is handed to the close runnable as a mutable holder shared
                // by every place that runs it.
                boolean[] closed = new boolean[1];
                FadeOutRunnable close = new FadeOutRunnable(closed, dim, popup, root, overlay);
                // With an action URL, the primary button appears with the announcement's label, or
                // the default confirm text when the label is empty. The confirm button is then
                // restyled as muted plain text.
                if (!a.actionUrl.isEmpty()) {
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(actionText.isEmpty() ? activity.getString(R.string.announcement_confirm) : actionText);
                    primaryButton.setOnClickListener(new ClickAction(0, close, activity, a));
                    closeButton.setBackground(null);
                    closeButton.setTextColor(activity.getColor(R.color.yhsp_muted));
                    closeButton.setTextSize(14);
                }
                closeButton.setOnClickListener(new ClickDispatcher(close, 0));
                dim.animate().alpha(1.0f).setDuration(200).start();
                popup.setAlpha(0.0f);
                popup.setScaleX(0.7f);
                popup.setScaleY(0.7f);
                // The popup grows from 70% scale and fades in over 320 ms. The overshoot tension
                // of 1.6 makes it briefly pass full size.
                popup.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration((long) 320).setInterpolator(new OvershootInterpolator(1.6f)).start();
            }
        }
    }

    public static void showYouthMode(Activity activity, Runnable r) {
        // Youth mode already on shows the status dialog with the remaining time and disable, rules
        // and acknowledge actions. Otherwise the setup dialog is shown.
        if (AppUtils.isYouthModeActive(activity)) {
            LinearLayout dialog = createDialogLayout(activity);
            addTitleText(dialog, activity.getString(R.string.youth_mode_enabled_title));
            addBodyText(dialog, activity.getString(R.string.youth_mode_enabled_message, new Object[]{AppUtils.getYouthModeRemainingText(activity)}));
            TextView disable = createDialogButton(activity, activity.getString(R.string.youth_mode_disable_button), true);
            TextView rules = createDialogButton(activity, activity.getString(R.string.youth_mode_rules_button), false);
            TextView known = createSecondaryButton(activity, activity.getString(R.string.common_known));
            addButtonRow(dialog, disable, 22);
            addButtonRow(dialog, rules, 10);
            addButtonRow(dialog, known, 4);
            // Listeners are attached only after the overlay is shown, because each needs the
            // cleanup task it returns.
            ViewCleanupTask dialogCleanup = showDialogOverlay(activity, dialog);
            disable.setOnClickListener(new ClickAction(2, dialogCleanup, activity, r));
            rules.setOnClickListener(new YouthRulesClickListener(dialogCleanup, activity, 1));
            known.setOnClickListener(new CancelClick(dialogCleanup, 1));
            return;
        }
        LinearLayout dialog2 = createDialogLayout(activity);
        addTitleText(dialog2, activity.getString(R.string.youth_mode_dialog_title));
        addBodyText(dialog2, activity.getString(R.string.youth_mode_enable_message));
        EditText password = createInputField(activity, activity.getString(R.string.youth_mode_password_hint));
        // Input type 18 is a numeric password, so only digits are accepted and they are masked.
        // The length filter caps it at 12 digits.
        password.setInputType(18);
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        addLabeledInput(dialog2, activity.getString(R.string.youth_mode_password_label), password);
        EditText duration = createInputField(activity, String.valueOf(40));
        // The duration field accepts plain digits only, up to 3 of them. It is prefilled with 40
        // and the cursor is placed after the text.
        duration.setInputType(2);
        duration.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        duration.setText(String.valueOf(40));
        duration.setSelection(duration.getText().length());
        addLabeledInput(dialog2, activity.getString(R.string.youth_mode_duration_label), duration);
        TextView enable = createDialogButton(activity, activity.getString(R.string.youth_mode_enable_button), true);
        TextView rules2 = createDialogButton(activity, activity.getString(R.string.youth_mode_rules_button), false);
        TextView cancel = createSecondaryButton(activity, activity.getString(R.string.withdraw_confirm_cancel));
        addButtonRow(dialog2, enable, 22);
        addButtonRow(dialog2, rules2, 10);
        addButtonRow(dialog2, cancel, 4);
        ViewCleanupTask dialog = showDialogOverlay(activity, dialog2);
        // The enable listener gets both fields, the overlay's cleanup task and the caller's
        // runnable, so it can read the inputs and close the dialog.
        enable.setOnClickListener(new YouthModeClickListener(password, duration, activity, dialog, r, 0));
        rules2.setOnClickListener(new YouthRulesClickListener(dialog, activity, 0));
        cancel.setOnClickListener(new CancelClick(dialog, 0));
    }

    public static TextView createSecondaryButton(Activity activity, String text) {
        // Has no background of its own, so it renders as muted centred text until a caller sets
        // one.
        TextView action = new TextView(activity);
        action.setText(text);
        action.setTextSize(15);
        action.setTextColor(activity.getColor(R.color.yhsp_muted));
        action.setGravity(Gravity.CENTER);
        action.setClickable(true);
        action.setFocusable(true);
        return action;
    }

    public static boolean uploadCrashReport(Context context, String reportJson) {
        try {
            // Empty, blank or non-object payloads are sent as "{}". Only runtime exceptions are
            // caught, logged and reported as false.
            if (reportJson == null || reportJson.trim().isEmpty() || !reportJson.trim().startsWith("{")) {
                reportJson = "{}";
            }
            return YhspApiClient.postSigned(context, "/api/observability/crash", reportJson.trim(), false).isSuccess();
        } catch (RuntimeException e) {
            Log.w("YhspCrashReporter", "crash report upload failed", e);
            return false;
        }
    }
}

/*
 * Static helpers for an Android app's screens and state. One group builds rounded buttons and a
 * confirm dialog out of plain views laid over the activity's decor view, and isDialogShowing later
 * detects that dialog by the extra decor children. Others read youth-mode and privacy flags from
 * private SharedPreferences, convert dp to pixels, copy collections into arrays, make an MD5 hex
 * digest, map primitive classes to wrappers, and format and resume continuation frames.
 * getYouthModeRemainingText calls isYouthModeActive first, which also erases an expired youth
 * mode's stored state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.garrilor.yhsp.R;

import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class AppUtils {
    /**
     * Shared zero-length result that toObjectArray returns for every empty collection, so no new
     * array is made per call.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static boolean debugLogging;

    public static final String[] DOWNLOAD_KEYWORDS = {
            "downloading", "download", "apk_download", "downloader",
            "app_download", "app_update_download",
            "open_ad_sdk_download", "tt_downloader", "tt_appdownloader",
            "tt_app_download", "tt_ad_download", "tt_adl_download",
            "pangle_download", "pangle_app_download",
            "baidu_download", "bd_download", "baidu_mobads_download", "baidu_mobads_notification",
            "mobads_download", "ksad_download", "ks_download", "kuaishou_download",
            "gdt_download", "sigmob_download"
    };

    /**
     * Hashes the whole array with MD5 and returns 32 lowercase hex characters, two per digest
     * byte. If the runtime has no MD5 provider it logs the exception and returns null, so callers
     * must handle null.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            byte[] digestBytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            try {
                for (byte b : digestBytes) {
                    // Masking with 0xFF stops negative bytes from sign-extending, so (byte)-1
                    // becomes "ff" rather than "ffffffff". The next line pads one-digit values, so
                    // 0x0A gives "0a" and every byte adds exactly two characters.
                    String s = Integer.toHexString(b & 0xFF);
                    if (s.length() == 1) sb.append("0");
                    sb.append(s).append("");
                }
            } catch (Exception e) {
                // ignore
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e2) {
            ErrorLogger.log(e2);
            return null;
        }
    }

    /**
     * Builds a bold, centered, clickable 16sp text view used as a button, with 26dp corners.
     * Primary buttons are white text on the accent color with no border; others use the normal
     * text color on white with a 1dp border-color outline. The caller sets the size and the click
     * listener.
     */
    public static android.widget.TextView createButton(Activity activity, String text, boolean primary) {
        android.widget.TextView button = new android.widget.TextView(activity);
        button.setText(text);
        button.setTextSize(16f);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        button.setFocusable(true);
        if (primary) {
            button.setTextColor(Color.WHITE);
            button.setBackground(createRoundedBackground(activity, activity.getColor(R.color.yhsp_accent), 26, 0, 0));
        } else {
            button.setTextColor(activity.getColor(R.color.yhsp_text));
            button.setBackground(createRoundedBackground(activity, Color.WHITE, 26, activity.getColor(R.color.yhsp_border), 1));
        }
        return button;
    }

    /**
     * Radius and stroke width are in dp and are converted with dp() at the activity's density. A
     * stroke width of zero or less adds no border, and strokeColor is then ignored.
     */
    public static GradientDrawable createRoundedBackground(Activity activity, int fillColor, int radiusDp, int strokeColor, int strokeWidthDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(dp(activity, radiusDp));
        if (strokeWidthDp > 0) {
            drawable.setStroke(dp(activity, strokeWidthDp), strokeColor);
        }
        return drawable;
    }

    /**
     * Passes no cancel text and a null confirm action, so only the confirm button is built and its
     * handler gets a null Runnable.
     */
    public static void showSimpleDialog(Activity activity, String title, String message, String buttonText) {
        showConfirmDialog(activity, title, message, null, buttonText, null);
    }

    /**
     * Shows a modal card without a Dialog window: a dimming overlay and a full-screen root holding
     * the card are added straight to the decor view. Both buttons get listeners built around one
     * ViewCleanupTask that holds root, decor, overlay and activity. A null or empty cancelText
     * means no cancel button, and onConfirm may be null.
     */
    public static void showConfirmDialog(Activity activity, String title, String message,
                                         String cancelText, String confirmText, Runnable onConfirm) {
        // A null, finishing or destroyed activity gets nothing shown, so no views are added to a
        // window that is going away.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        NativeAdUtils.setImmersiveMode(activity.getWindow());
        View overlay = new View(activity);
        // Translucent black scrim. It starts fully transparent and fades in over 160ms at the end
        // of this method.
        overlay.setBackgroundColor(0x66000000);
        overlay.setAlpha(0f);
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER);
        root.setPadding(dp(activity, 28), 0, dp(activity, 28), 0);
        root.setBackgroundColor(Color.TRANSPARENT);
        // The clickable full-screen root consumes touches outside the card so they don't reach the
        // screen beneath. It gets no click listener here, so tapping outside the card does not
        // close the dialog.
        root.setClickable(true);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(activity, 26), dp(activity, 26), dp(activity, 26), dp(activity, 22));
        content.setBackground(createRoundedBackground(activity, Color.WHITE, 28, 0, 0));
        content.setClickable(true);
        content.setFocusable(true);
        android.widget.TextView titleText = new android.widget.TextView(activity);
        titleText.setText(title);
        titleText.setTextColor(activity.getColor(R.color.yhsp_text));
        titleText.setTextSize(20f);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        content.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        android.widget.TextView messageText = new android.widget.TextView(activity);
        messageText.setText(message);
        messageText.setTextColor(activity.getColor(R.color.yhsp_muted));
        messageText.setTextSize(15f);
        messageText.setLineSpacing(dp(activity, 4), 1f);
        LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLp.topMargin = dp(activity, 14);
        content.addView(messageText, messageLp);
        android.widget.TextView confirmButton = createButton(activity, confirmText, true);
        LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 52));
        confirmLp.topMargin = dp(activity, 24);
        content.addView(confirmButton, confirmLp);
        android.widget.TextView cancelButton = null;
        if (cancelText != null && !cancelText.isEmpty()) {
            cancelButton = createButton(activity, cancelText, false);
            LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 52));
            cancelLp.topMargin = dp(activity, 10);
            content.addView(cancelButton, cancelLp);
        }
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay is added before root so that root draws above it. These two extra decor
        // children are what isDialogShowing sees while the dialog is up.
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewCleanupTask closeDialog = new ViewCleanupTask(root, decor, overlay, activity);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ClickDispatcher(closeDialog, 1));
        }

        confirmButton.setOnClickListener(new ClickHandler(0, closeDialog, onConfirm));
        overlay.animate().alpha(1f).setDuration(160).start();
        // The card starts invisible at 96% scale and eases up to full size over 220ms, slightly
        // longer than the scrim's fade.
        content.setAlpha(0f);
        content.setScaleX(0.96f);
        content.setScaleY(0.96f);
        content.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(220).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Returns localized text for the time left in youth mode. It returns the expired text when the
     * mode is off, has no stored end time, or has run out.
     */
    public static String getYouthModeRemainingText(Activity activity) {
        long remainingMs = 0L;
        // isYouthModeActive runs first because it clears enabled and end_at once the end time has
        // passed, so an expired mode falls through to the expired text.
        if (isYouthModeActive(activity)) {
            SharedPreferences youthPrefs = activity.getApplicationContext().getSharedPreferences("yhsp_youth_mode", Context.MODE_PRIVATE);
            long endAt = youthPrefs.getLong("end_at", 0L);
            if (endAt > 0L) {
                remainingMs = Math.max(0L, endAt - System.currentTimeMillis());
            }
        }
        if (remainingMs <= 0L) {
            return activity.getString(R.string.youth_mode_expired);
        }
        // Whole minutes are floored but kept at least 1, so 30 seconds left shows as 1 minute.
        // 7,530,000 ms gives 125 minutes, shown as 2 hours 5 minutes, while 45 minutes uses the
        // minute-only string.
        long totalMinutes = Math.max(1L, remainingMs / 60_000L);
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        if (hours > 0L) {
            return activity.getString(R.string.youth_mode_remaining_hour_minute, hours, minutes);
        }
        return activity.getString(R.string.youth_mode_remaining_minute, minutes);
    }

    /**
     * One of the app's overlay dialogs (views added over the content on the decor view, as
     * showConfirmDialog does) is up. Child 0 is the window's content; the bar backgrounds don't count.
     */
    public static boolean isDialogShowing(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 1; i < decor.getChildCount(); i++) {
            int id = decor.getChildAt(i).getId();
            if (id != android.R.id.statusBarBackground && id != android.R.id.navigationBarBackground) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPrivacyAccepted(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("yhsp_privacy", Context.MODE_PRIVATE);
        // A missing key reads as 0, and any stored version below 6 counts as not accepted.
        return prefs.getInt("privacy_accepted_version", 0) >= 6;
    }

    /**
     * Youth mode counts as active while the enabled flag is set and either no end time is stored
     * (0 means no limit) or the end time is still ahead.
     */
    public static boolean isYouthModeActive(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("yhsp_youth_mode", Context.MODE_PRIVATE);
        boolean active = prefs.getBoolean("enabled", false);
        if (!active) {
            return false;
        }
        long endAt = prefs.getLong("end_at", 0L);
        // Expiry is handled here when the flag is read: once now reaches end_at, the flag is
        // cleared and the password and end time are removed, so the next read sees the mode off.
        // apply() updates the in-memory prefs at once and writes to disk in the background.
        if (endAt > 0L && System.currentTimeMillis() >= endAt) {
            context.getApplicationContext().getSharedPreferences("yhsp_youth_mode", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("enabled", false)
                    .remove("password")
                    .remove("end_at")
                    .apply();
            return false;
        }
        return true;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel; at density 2.75, 28dp gives 77px.
     */
    public static int dp(Activity activity, int value) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return Math.round(value * metrics.density);
    }

    /**
     * Follows the Collection.toArray(T[]) contract: elements go into intoArray if it is long
     * enough, otherwise into a new array of the same component type. A reused array longer than
     * the element count gets null after the last element. Iteration, not size(), decides the
     * result, so a collection that changes during the copy still yields exactly what was iterated.
     */
    public static final <T> Object[] toTypedArray(Collection<? extends T> collection, Object[] intoArray) {
        int size = collection.size();
        if (size == 0) {
            if (intoArray.length > 0) {
                intoArray[0] = null;
            }
            return intoArray;
        } else {
            Iterator<? extends T> iterator = collection.iterator();
            if (!iterator.hasNext()) {
                if (intoArray.length > 0) {
                    intoArray[0] = null;
                }
                return intoArray;
            } else {
                Object[] objects = intoArray.length >= size ? intoArray
                        : (Object[]) Array.newInstance(intoArray.getClass().getComponentType(), size);
                int count = 0;

                while (true) {
                    objects[count++] = iterator.next();
                    if (count >= objects.length) {
                        label78:
                        {
                            if (iterator.hasNext()) {
                                // The iterator yielded more elements than the array holds, so the
                                // array grows by about half; count 4 gives (13 >>> 1) = 6.
                                int newLength = count * 3 + 1 >>> 1;
                                // Near the int limit, where growth no longer exceeds count, the
                                // length is capped at 2147483645, and a full array of that size
                                // throws OutOfMemoryError.
                                if (newLength <= count) {
                                    if (count >= 2147483645) {
                                        throw new OutOfMemoryError();
                                    }

                                    newLength = 2147483645;
                                }

                                objects = Arrays.copyOf(objects, newLength);
                                break label78;
                            }

                            return objects;
                        }
                    } else if (!iterator.hasNext()) {
                        // Iteration ended before the array filled. A reused caller array gets a
                        // null terminator after the last element and is returned as is. An array
                        // made here is trimmed to count: if size() said 5 but 3 elements were
                        // yielded, the result has length 3.
                        if (objects == intoArray) {
                            intoArray[count] = null;
                            return intoArray;
                        }
                        return Arrays.copyOf(objects, count);
                    }
                }
            }
        }
    }

    /**
     * Same copying and growth as toTypedArray, but always into a new Object[] sized from size(),
     * trimmed if fewer elements were yielded. Empty input returns the shared EMPTY_ARRAY.
     */
    public static final Object[] toObjectArray(Collection<?> collection) {
        int size = collection.size();
        if (size == 0) {
            return EMPTY_ARRAY;
        } else {
            Iterator<?> iterator = collection.iterator();
            if (!iterator.hasNext()) {
                return EMPTY_ARRAY;
            } else {
                Object[] objects = new Object[size];
                int count = 0;

                while (true) {
                    objects[count++] = iterator.next();
                    if (count >= objects.length) {
                        label73:
                        {
                            if (iterator.hasNext()) {
                                int newLength = count * 3 + 1 >>> 1;
                                if (newLength <= count) {
                                    if (count >= 2147483645) {
                                        throw new OutOfMemoryError();
                                    }

                                    newLength = 2147483645;
                                }

                                objects = Arrays.copyOf(objects, newLength);
                                break label73;
                            }

                            return objects;
                        }
                    } else if (!iterator.hasNext()) {
                        return Arrays.copyOf(objects, count);
                    }
                }
            }
        }
    }

    /**
     * An ErrorHolder step result is turned into a new FailureResult carrying its cause; any other
     * value, including null, passes through unchanged.
     */
    public static final Object wrapFailure(Object stepResult) {
        if (stepResult instanceof ErrorHolder) {
            Throwable cause = ((ErrorHolder) stepResult).cause;
            return new FailureResult(cause);
        }
        return stepResult;
    }

    /**
     * Gives the wrapper class for a primitive Java class, such as Integer for int or Void for
     * void. Non-primitive classes are returned as they are.
     */
    public static final Class<?> getBoxedClass(KClassSource cls) {
        Class<?> javaClass = cls.getJavaClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        } else {
            String name = javaClass.getName();
            // Switching on the name's String.hashCode gives a fast first match, and equals
            // confirms each case because different strings can share a hash.
            switch (name.hashCode()) {
                case -1325958191:
                    if (name.equals("double")) {
                        return Double.class;
                    }
                    break;
                case 104431:
                    if (name.equals("int")) {
                        return Integer.class;
                    }
                    break;
                case 3039496:
                    if (name.equals("byte")) {
                        return Byte.class;
                    }
                    break;
                case 3052374:
                    if (name.equals("char")) {
                        return Character.class;
                    }
                    break;
                case 3327612:
                    if (name.equals("long")) {
                        return Long.class;
                    }
                    break;
                case 3625364:
                    if (name.equals("void")) {
                        return Void.class;
                    }
                    break;
                case 64711720:
                    if (name.equals("boolean")) {
                        return Boolean.class;
                    }
                    break;
                case 97526364:
                    if (name.equals("float")) {
                        return Float.class;
                    }
                    break;
                case 109413500:
                    if (name.equals("short")) {
                        return Short.class;
                    }
            }

            return javaClass;
        }
    }

    /**
     * A DispatchedFrame is described by its own toString. Any other frame gets its toString plus
     * "@" and its identity hash in hex. If that toString throws, the failure is caught and the
     * class name is used instead, e.g. "SomeFrame@1a2b3c".
     */
    public static final String coroutineToString(ContinuationFrame cont) {
        if (cont instanceof DispatchedFrame) {
            return cont.toString();
        } else {
            Object result;
            try {
                result = cont + "@" + identityHex(cont);
            } catch (Throwable e) {
                result = new FailureResult(e);
            }

            // result holds either the built string or a FailureResult. When ResultUtil.getFailure
            // yields an exception, the text is rebuilt from the class name, which does not call
            // the frame's toString.
            Throwable exception = ResultUtil.getFailure(result);
            if (exception != null) {
                result = cont.getClass().getName() + "@" + identityHex(cont);
            }

            return (String) result;
        }
    }

    /**
     * Takes the step's state once and resumes the continuation with either a FailureResult for its
     * exceptional outcome or its successful value. With the flag set, the continuation must be a
     * DispatchedFrame, since the cast throws otherwise. Its inner continuation is then resumed
     * with the thread context switched to the frame's saved contextState.
     */
    public static final void resumeCoroutine(DispatchStep stepResult, ContinuationFrame continuation, boolean isCancellable) {
        Object state = stepResult.takeState();
        Throwable exception = stepResult.getExceptionalResult(state);
        Object result = exception != null ? new FailureResult(exception) : stepResult.getSuccessfulResult(state);
        if (isCancellable) {
            DispatchedFrame frame = (DispatchedFrame) continuation;
            ContinuationFrame delegate = frame.continuation;

            Object contextState = frame.contextState;
            CoroutineContext context = delegate.getContext();
            Object oldState = NativeAdUtils.foldThreadContext(context, contextState);
            ResumableContinuation resumable = oldState != NativeAdUtils.NO_THREAD_ELEMENTS ? AppHelper.updateUndispatchedCompletion(delegate, context, oldState) : null;

            try {
                ((DispatchedFrame) continuation).continuation.resumeWith(result);
            } finally {
                // The finally block restores the old thread context even if resumeWith throws,
                // unless a ResumableContinuation exists and its clearLocal returns false.
                if (resumable == null || resumable.clearLocal()) {
                    NativeAdUtils.restoreThreadContext(context, oldState);
                }
            }
        } else {
            continuation.resumeWith(result);
        }
    }

    /**
     * Uses System.identityHashCode, so the text ignores any overridden hashCode; for example, 255
     * gives "ff".
     */
    public static final String identityHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}

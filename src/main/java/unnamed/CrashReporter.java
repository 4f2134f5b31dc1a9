/*
 * Handles uncaught exceptions: when AppUtils.isPrivacyAccepted allows it, a JSON crash record is
 * built, written to pending_crash_report.json in the files directory, then passed to
 * AppUiHelper.uploadCrashReport. Afterwards the earlier default handler gets the crash, or, if
 * there is none, the process kills itself and exits with status 10.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "YhspCrashReporter";

    /**
     * Stack traces longer than 8192 characters are cut to their first 8192.
     */
    private static final int MAX_STACK_CHARS = 8 * 1024;

    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Context d = this.context;
        // Without acceptance nothing is built or stored, but the crash is still passed on below.
        if (AppUtils.isPrivacyAccepted(d)) {
            String payload = buildPayload(thread, throwable);
            writePendingReportFile(d, payload);
            AppUiHelper.uploadCrashReport(d, payload);
        }
        // Passing to the earlier handler keeps the platform's normal crash handling after the
        // report.
        Thread.UncaughtExceptionHandler h = this.defaultHandler;
        if (h != null) {
            h.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Any failure while filling the JSON yields "{}", so the file write and upload always get a
     * non-null string; a null thread or throwable gives empty-string fields.
     */
    private static String buildPayload(Thread thread, Throwable throwable) {
        try {
            JSONObject obj = new JSONObject();
            // A fresh random UUID per call gives each report its own id.
            obj.put("crashId", UUID.randomUUID().toString());
            obj.put("exceptionType", throwable == null ? "" : throwable.getClass().getName());
            String msg = (throwable == null || throwable.getMessage() == null) ? "" : throwable.getMessage();
            obj.put("message", msg);
            obj.put("stackTrace", throwable == null ? "" : stackTrace(throwable));
            obj.put("threadName", thread == null ? "" : thread.getName());
            // Version name and code are fixed literals, not read from the package.
            obj.put("appVersion", "1.0.8");
            obj.put("appVersionCode", 108);
            obj.put("sdkVersion", android.os.Build.VERSION.SDK_INT);
            String brand = android.os.Build.BRAND != null ? android.os.Build.BRAND : "";
            obj.put("brand", brand);
            String mf = android.os.Build.MANUFACTURER != null ? android.os.Build.MANUFACTURER : "";
            obj.put("manufacturer", mf);
            String model = android.os.Build.MODEL != null ? android.os.Build.MODEL : "";
            obj.put("model", model);
            obj.put("timestamp", System.currentTimeMillis());
            return obj.toString();
        } catch (Exception ignored) {
            return "{}";
        }
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter w = new StringWriter();
        throwable.printStackTrace(new PrintWriter(w));
        String s = w.toString();
        if (s.length() > MAX_STACK_CHARS) {
            s = s.substring(0, MAX_STACK_CHARS);
        }
        return s;
    }

    private static void writePendingReportFile(Context ctx, String payload) {
        // Opening with append false overwrites the file, so only the latest report is kept.
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), "pending_crash_report.json"), false)) {
            out.write(payload.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Write failures are logged and swallowed so the upload and handler chaining still
            // run.
            Log.w(TAG, "crash report persist failed", e);
        }
    }
}

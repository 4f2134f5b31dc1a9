/*
 * Runs one of several background start-up jobs chosen by kind. Kind 0 uploads a saved crash report
 * and deletes it after a successful upload. Kind 1 loads a native library, picks a certificate
 * from prefs or assets, passes it to ErrorLogger.init, and keeps the cached certificate fresh.
 * Kinds 2 and 3 write the baseline profile, and any other kind calls a Sigmob services helper.
 * Every failure in kinds 0 and 1 is caught and logged, so run never throws from those paths.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller;

import com.garrilor.yhsp.YhspApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StartupTask implements Runnable {
    
    public final int kind;
    
    public final Context context;

    public StartupTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Nothing is read or uploaded until privacy is accepted.
                if (AppUtils.isPrivacyAccepted(context)) {
                    String report = "";
                    File file = new File(context.getFilesDir(), "pending_crash_report.json");
                    // A missing or zero-length file leaves report empty, so no upload is
                    // attempted.
                    if (file.exists() && file.length() > 0L) {
                        try {
                            String content;
                            try (FileInputStream stream = new FileInputStream(file)) {
                                // The buffer is capped at 16384 bytes and filled by a single read
                                // call. Only the bytes that call returns are decoded as UTF-8, so
                                // a larger file is truncated.
                                byte[] buf = new byte[(int) Math.min(file.length(), 16384L)];
                                int read = stream.read(buf);
                                content = read <= 0 ? "" : new String(buf, 0, read, StandardCharsets.UTF_8);
                            }
                            report = content;
                        } catch (Exception e) {
                            Log.w("YhspCrashReporter", "crash report read failed", e);
                        }
                    }
                    // The file is deleted only when the upload returns true. A failed upload
                    // leaves it in place for the next run.
                    if (!report.isEmpty() && AppUiHelper.uploadCrashReport(context, report)) {
                        new File(context.getFilesDir(), "pending_crash_report.json").delete();
                    }
                }
                break;
            }
            case 1:
                try {
                    // loadLibrary failures are Errors such as UnsatisfiedLinkError, which is why
                    // Throwable is caught. The log notes it and setup goes on.
                    System.loadLibrary("msaoaidsec");
                } catch (Throwable th) {
                    Log.i("OaidManager", "msaoaidsec unavailable: " + th.getClass().getSimpleName());
                }

                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("yhsp_oaid", Context.MODE_PRIVATE);
                String cachedCert = prefs.getString("cert_pem", "");
                String certPem;
                String certSource;
                // A cached value counts only if it contains the PEM begin marker. Anything else,
                // including the empty default, falls back to the bundled asset.
                if (cachedCert != null && cachedCert.contains("-----BEGIN CERTIFICATE-----")) {
                    certPem = cachedCert;
                    certSource = "backend";
                } else {
                    String fallbackCert = "";
                    try {
                        // The asset is read to the end in 4 KiB chunks. The finally block closes
                        // the stream, and a close error is added as suppressed when the body
                        // already threw.
                        InputStream open = context.getAssets().open("com.garrilor.yhsp.cert.pem");
                        Throwable th2 = null;
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            while (true) {
                                int read = open.read(buf);
                                if (read == -1) {
                                    break;
                                }
                                byteArrayOutputStream.write(buf, 0, read);
                            }
                            fallbackCert = byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
                        } catch (Throwable th3) {
                            th2 = th3;
                            throw th3;
                        } finally {
                            if (open != null) {
                                if (th2 != null) {
                                    try {
                                        open.close();
                                    } catch (Throwable th4) {
                                        th2.addSuppressed(th4);
                                    }
                                } else {
                                    open.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A missing asset or any read error leaves fallbackCert empty, and
                        // certSource then reads "none".
                        Log.i("OaidManager", "asset cert missing: " + e.getClass().getSimpleName());
                    }
                    certPem = fallbackCert;
                    certSource = fallbackCert.isEmpty() ? "none" : "asset";
                }

                int init = ErrorLogger.init(context, certPem);
                Log.i("OaidManager", Strings.concat(init, "init code=", " certSource=") + certSource);
                // Only this particular return code triggers a fresh fetch. Init is retried at most
                // once, with the new certificate.
                if (init == 1008616) {
                    String refreshed = YhspApiClient.fetchCertificate();
                    // The retry happens only when the fetched value is non-empty and differs from
                    // the one just used. The fetch time is saved together with it.
                    if (!TextUtils.isEmpty(refreshed) && !refreshed.equals(certPem)) {
                        prefs.edit().putString("cert_pem", refreshed)
                                .putLong("cert_fetched_at", System.currentTimeMillis()).apply();
                        int reinit = ErrorLogger.init(context, refreshed);
                        Log.i("OaidManager", "init retry code=" + reinit + " certSource=backend");
                    } else {
                        Log.i("OaidManager", "cert refresh got nothing usable from backend");
                    }
                } else {
                    // On any other code, the cache is refreshed once 24 hours (86,400,000 ms) have
                    // passed since the last fetch. A missing timestamp defaults to 0, so the first
                    // run always fetches. The new certificate is saved but used only from the next
                    // run.
                    long fetchedAt = prefs.getLong("cert_fetched_at", 0L);
                    if (System.currentTimeMillis() - fetchedAt >= 24L * 60L * 60L * 1000L) {
                        String refreshed2 = YhspApiClient.fetchCertificate();
                        // Unlike the retry path, this path stores the value only if it contains
                        // the PEM begin marker.
                        if (refreshed2 != null && refreshed2.contains("-----BEGIN CERTIFICATE-----")) {
                            prefs.edit().putString("cert_pem", refreshed2)
                                    .putLong("cert_fetched_at", System.currentTimeMillis()).apply();
                        }
                    }
                }
                break;
            case 2:
                // Kinds 2 and 3 write the baseline profile on this thread, and any higher kind goes
                // to the Sigmob services helper.
                ProfileInstaller.writeProfile(context);
                break;
            case 3:
                ProfileInstaller.writeProfile(context);
                break;
            default:
                com.sigmob.sdk.base.services.b.f(context);
                break;
        }
    }
}

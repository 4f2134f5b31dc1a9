package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The device/app lines that head every ANR report. Built once, off the main thread
 * (MultiTaskRunnable kind 2); "" until then or when building failed.
 */
public final class SysInfoState {
    public static final AtomicBoolean headerStarted = new AtomicBoolean();
    public static volatile String staticHeader = "";

    public static String buildStaticHeader(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return "Package: " + context.getPackageName() + " " + info.versionName + " (" + info.getLongVersionCode() + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "ABI: " + String.join(",", Build.SUPPORTED_ABIS) + "\n"
                + "Fingerprint: " + Build.FINGERPRINT + "\n";
    }
}

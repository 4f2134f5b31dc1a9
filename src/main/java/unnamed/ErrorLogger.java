package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.garrilor.yhsp.R;

/** App-wide helpers; log records a caught error. */
public final class ErrorLogger {
    /** OAID start-up: the certificate, then the SDK. Returns the SDK's code (1008616: bad certificate). */
    public static int init(Context context, String certPem) {
        Context app = context.getApplicationContext();
        MdidSdkHelper.InitCert(app, certPem);
        return MdidSdkHelper.InitSdk(app, false, supplier -> Log.i("OaidManager", "oaid supported=" + (supplier != null && supplier.isSupported())));
    }

    /** OAID start-up with the certificate kept from the backend (StartupTask kind 1 fetches it). */
    public static void init(Context context) {
        init(context, context.getApplicationContext().getSharedPreferences("yhsp_oaid", Context.MODE_PRIVATE).getString("cert_pem", ""));
    }

    /** 180 ms into the ad flow the splash's brand line fades in (the privacy path shows it at once). */
    public static void prepareSplash(Activity activity) {
        View brand = activity.findViewById(R.id.splash_bottom_brand);
        if (brand != null) {
            brand.setVisibility(View.VISIBLE);
            brand.animate().alpha(1f).setDuration(300L).start();
        }
    }

    /**
     * Youth-mode content from a raw UTF-8 file of `title|subtitle|text` lines; blank or malformed
     * lines are skipped, and an empty subtitle shows the section's name.
     */
    public static List<String[]> readYouthItems(Context context, int rawRes, YouthSection section) throws IOException {
        ArrayList<String[]> items = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawRes), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("\\|", 3);
                if (parts.length == 3 && !parts[0].trim().isEmpty() && !parts[2].trim().isEmpty()) {
                    String subtitle = parts[1].trim();
                    items.add(new String[]{parts[0].trim(), subtitle.isEmpty() ? context.getString(section.labelRes) : subtitle, parts[2].trim()});
                }
            }
        }
        return items;
    }

    /** Opens link (a web page or an app's own scheme) in the app that takes it; false when empty or none does. */
    public static boolean openLink(Activity activity, String link) {
        if (link == null || link.isEmpty()) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Records the personalised-recommendation choice just stored (the home feed follows it on refresh). */
    public static void reportSettingChanged(Context context) {
        boolean enabled = context.getApplicationContext().getSharedPreferences("yhsp_personalized_recommend", Context.MODE_PRIVATE).getBoolean("enabled", true);
        Log.i("PersonalizedRecommend", "personalized recommendation " + (enabled ? "on" : "off"));
    }

    public static void log(Throwable e) {
        Log.w("ErrorLogger", e);
    }

    // Throws the failure of a resumed result (a FailureResult); any other value passes.
    public static void checkResult(Object result) {
        if (result instanceof FailureResult) {
            throw ErrorLogger.<RuntimeException>sneaky(((FailureResult) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

/*
 * Runnable that dispatches on kind over four untyped fields whose meaning depends on how it was
 * built. Three constructors fix kinds 2, 3 and 4 with their own field order, and the general one
 * takes any kind. Kinds 0 and 1 detach a frame and a view from a parent, kind 2 loads one image,
 * and kind 3 fetches images by hand over HTTP with downsampling, posting results through
 * ActivityGuard. Kind 7 collects timestamps from the anr_timestamps table for one SDK name and
 * then counts down a latch, and the remaining kinds forward their fields to a single call.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrilor.yhsp.SplashActivity;
import com.garrilor.yhsp.YhspApiClient;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

public final class NativeAdTask implements Runnable {
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * Kind 2: the activity goes into fourth and the URL into first, matching the casts in run().
     */
    public NativeAdTask(Activity activity, String url, BooleanSupplier booleanSupplier, ImageView imageView) {
        this.kind = 2;
        this.fourth = activity;
        this.first = url;
        this.second = booleanSupplier;
        this.third = imageView;
    }

    /**
     * Kind 4: the splash activity is kept in second and the container in first.
     */
    public NativeAdTask(SplashActivity splashActivity, ViewGroup viewGroup, SplashListener splashListener, Object extra) {
        this.kind = 4;
        this.second = splashActivity;
        this.first = viewGroup;
        this.third = splashListener;
        this.fourth = extra;
    }

    public NativeAdTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kind 3: the URLs go in second and the slot to hide on failure in first.
     */
    public NativeAdTask(String[] urls, Activity activity, ImageView imageView, ViewGroup viewGroup) {
        this.kind = 3;
        this.second = urls;
        this.fourth = activity;
        this.third = imageView;
        this.first = viewGroup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                ViewGroup viewGroup = (ViewGroup) first;
                FrameLayout frameLayout = (FrameLayout) second;
                View view = (View) third;
                Activity activity = (Activity) fourth;
                // Each removal is guarded on its own, so a failure removing the frame still lets
                // the view be removed.
                try {
                    viewGroup.removeView(frameLayout);
                } catch (RuntimeException ignored) {
                }
                try {
                    viewGroup.removeView(view);
                } catch (RuntimeException ignored) {
                }
                // The light system UI is only applied while the activity is alive.
                if (ActivityGuard.isAlive(activity)) {
                    NativeAdUtils.setLightSystemUi(activity.getWindow());
                    return;
                }
                return;
            }
            case 1: {
                ViewGroup viewGroup = (ViewGroup) first;
                FrameLayout frameLayout = (FrameLayout) second;
                View view = (View) third;
                DelayedTask dispatchRunnable = (DelayedTask) fourth;
                // Unlike kind 0 these removals are unguarded, and the DelayedTask runs
                // synchronously on the current thread afterwards.
                viewGroup.removeView(frameLayout);
                viewGroup.removeView(view);
                dispatchRunnable.run();
                return;
            }
            case 2: {
                Activity activity = (Activity) fourth;
                // loadImage blocks, so this kind needs a worker thread; the bitmap goes with the
                // supplier and image view to MultiTask kind 6.
                Bitmap bitmap = YhspApiClient.loadImage(activity, (String) first);
                ActivityGuard.runIfActive(activity, new MultiTask(6, bitmap, (BooleanSupplier) second, (ImageView) third));
                return;
            }
            case 3: {
                String[] urls = (String[]) second;
                Activity activity = (Activity) fourth;
                ImageView imageView = (ImageView) third;
                ViewGroup slot = (ViewGroup) first;
                // URLs are tried in order; the first that decodes is shown and the method returns,
                // so later URLs are never fetched.
                for (String url : urls) {
                    if (url == null || url.isEmpty()) {
                        continue;
                    }
                    Bitmap bitmap = null;
                    try {
                        String current = url;
                        int redirects = 0;
                        // Redirects are followed by hand, at most three times
                        while (true) {
                            // Allows the first request plus three redirect targets; a fourth
                            // redirect raises the count to 4 and ends this URL here with no
                            // bitmap.
                            if (redirects > 3) {
                                Log.i("TakuNativeAd", "native ad image too many redirects");
                                break;
                            }
                            HttpURLConnection connection = null;
                            try {
                                connection = (HttpURLConnection) new URL(current).openConnection();
                                // Automatic redirects are off so every hop passes through the
                                // count and the Location resolution below.
                                connection.setInstanceFollowRedirects(false);
                                connection.setConnectTimeout(8000);
                                connection.setReadTimeout(8000);
                                connection.setRequestMethod("GET");
                                connection.setRequestProperty("User-Agent",
                                        "Mozilla/5.0 (Linux; Android 12) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36");
                                int responseCode = connection.getResponseCode();
                                if (responseCode >= 300 && responseCode < 400) {
                                    String location = connection.getHeaderField("Location");
                                    if (location == null || location.isEmpty()) {
                                        break;
                                    }
                                    // Location is resolved against the current URL, so relative
                                    // paths work.
                                    current = new URL(new URL(current), location).toString();
                                    redirects++;
                                    continue;
                                }
                                if (responseCode != 200) {
                                    Log.i("TakuNativeAd", "native ad image http " + responseCode);
                                    break;
                                }
                                byte[] bytes;
                                try (InputStream inputStream = connection.getInputStream()) {
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[8192];
                                    int total = 0;
                                    int read;
                                    while ((read = inputStream.read(buffer)) != -1) {
                                        total += read;
                                        // Reading stops once the body passes 4194304 bytes (4
                                        // MiB); the exception lands in the outer catch, which logs
                                        // it and moves on to the next URL.
                                        if (total > 4194304) {
                                            throw new IllegalStateException("image too large");
                                        }
                                        stream.write(buffer, 0, read);
                                    }
                                    bytes = stream.toByteArray();
                                }
                                BitmapFactory.Options bounds = new BitmapFactory.Options();
                                bounds.inJustDecodeBounds = true;
                                // A bounds-only pass reads the image size without allocating
                                // pixels.
                                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                                int maxSide = Math.max(bounds.outWidth, bounds.outHeight);
                                // Halve the resolution until the longer side fits about 360 px
                                int sampleSize = 1;
                                // Example: a 1500 px longest side gives 1500 > 360 so 2, 750 > 360
                                // so 4, 375 > 360 so 8, then 187 stops the loop, so a sample size
                                // of 8.
                                while (maxSide / sampleSize > 360) {
                                    sampleSize *= 2;
                                }
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = sampleSize;
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                // The decode can still return null, in which case the next URL is
                                // tried.
                                break;
                            } finally {
                                // Runs on every exit, including the redirect continue, so each
                                // hop's connection is closed.
                                if (connection != null) {
                                    connection.disconnect();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure for one URL, including the size limit, is caught here, so
                        // the loop continues with the next URL.
                        bitmap = null;
                        Log.i("TakuNativeAd", "native ad image failed: ".concat(e.getClass().getSimpleName()));
                    }
                    if (bitmap != null) {
                        ActivityGuard.runIfActive(activity, new ImageBitmapRunnable(imageView, bitmap));
                        return;
                    }
                }
                // Reached when no URL produced a bitmap, including an empty array; the slot is
                // handed to SlotHider kind 1.
                Log.w("TakuNativeAd", "all native ad images failed, hiding slot");
                ActivityGuard.runIfActive(activity, new SlotHider(slot, 1));
                return;
            }
            case 4:
                SplashLauncher.show((SplashActivity) second, (ViewGroup) first, (SplashListener) third, fourth, 0);
                return;
            case 5:
                // This kind, 6, 8 and the default only unpack the fields into one call; the
                // creator must store matching types or the casts throw ClassCastException.
                WindRewardVideoAd.i((com.sigmob.sdk.videoAd.l) third, (WindRewardInfo) second, (WindRewardVideoAd) first, (String) fourth);
                return;
            case 6:
                ((com.smartdigimkt.a3.a) first).b((WebView) second, (String) third, (String) fourth);
                return;
            case 7: {
                SQLiteOpenHelper helper = (AnrTimestampDbHelper) first;
                String sdkName = (String) second;
                // The caller's set is filled in place.
                Set<Long> timestamps = (HashSet<Long>) third;
                CountDownLatch latch = (CountDownLatch) fourth;
                // Every row is read and filtered here: pending_sdks is split on commas, and a row
                // matches when any trimmed entry equals sdkName exactly.
                try (Cursor cursor = helper.getReadableDatabase()
                        .rawQuery("SELECT timestamp,pending_sdks FROM anr_timestamps", null)) {
                    if (AppUtils.debugLogging) {
                        Log.d("AnrTimestampDbHelper", "getTimestampsPendingFor: sdkName=" + sdkName);
                    }
                    while (cursor.moveToNext()) {
                        long timestamp = cursor.getLong(0);
                        String pending = cursor.getString(1);
                        if (AppUtils.debugLogging) {
                            Log.d("AnrTimestampDbHelper",
                                    "getTimestampsPendingFor: ts=" + timestamp + " pending=" + pending);
                        }
                        if (pending != null && !pending.isEmpty()) {
                            for (String pendingSdk : pending.split(",")) {
                                if (pendingSdk.trim().equals(sdkName)) {
                                    timestamps.add(timestamp);
                                    if (AppUtils.debugLogging) {
                                        Log.d("AnrTimestampDbHelper",
                                                "getTimestampsPendingFor: matched ts=" + timestamp);
                                    }
                                    // Stops after the first match in a row, so a repeated name
                                    // adds the timestamp once.
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Errors are swallowed and only logged when debugLogging is on, so the caller
                    // keeps whatever was collected before the failure.
                    if (AppUtils.debugLogging) {
                        Log.e("AnrTimestampDbHelper", "getTimestampsPendingFor failed", e);
                    }
                } finally {
                    // Counted down in finally, so a waiting caller is released on success and
                    // failure alike.
                    latch.countDown();
                }
                return;
            }
            case 8:
                com.sigmob.sdk.base.network.e.h((com.sigmob.sdk.base.network.e) first, (String) second, (String) third,
                        (com.sigmob.sdk.base.network.e.a) fourth);
                return;
            default:
                com.sigmob.sdk.base.network.e.e((com.sigmob.sdk.base.network.e) first, (String) second, (String) third,
                        (com.sigmob.sdk.base.network.e.b) fourth);
                return;
        }
    }
}

/*
 * Loads one video card's cover image. It then passes the bitmap, along with the card's position,
 * generation and shared counter, to ImageLoadResult, which ActivityGuard.runIfActive runs against
 * the activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.YhspApiClient;

import java.util.concurrent.atomic.AtomicInteger;

public final class ImageLoadRunnable implements Runnable {
    public final HomeCardGroup host;
    public final VideoCard request;
    /**
     * The generation, index, request array and counter are not read here. They pass unchanged to
     * ImageLoadResult, so they must match the batch this card came from.
     */
    public final int generation;
    public final int index;
    public final VideoCard[] requests;
    public final AtomicInteger pending;

    public ImageLoadRunnable(HomeCardGroup host, VideoCard request, int generation, int index, VideoCard[] requests, AtomicInteger pending) {
        this.host = host;
        this.request = request;
        this.generation = generation;
        this.index = index;
        this.requests = requests;
        this.pending = pending;
    }

    @Override
    public final void run() {
        // Requires host.activity to be a MainActivity, or this cast throws ClassCastException.
        MainActivity activity = (MainActivity) this.host.activity;
        // An empty coverUrl skips loading altogether and sends a null bitmap onward. A load that
        // returns null goes onward the same way, so the result step must accept a missing image.
        Bitmap bitmap = this.request.coverUrl.isEmpty() ? null : YhspApiClient.loadImage(activity, this.request.coverUrl);
        ActivityGuard.runIfActive(activity, new ImageLoadResult(this.host, this.generation, this.index, this.request, bitmap, this.requests, this.pending));
    }
}

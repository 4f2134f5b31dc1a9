package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One home card's loaded cover, delivered on the UI thread. A result of an older load (the host's
 * index has moved on) is dropped; the last result of a load lets the next load start.
 */
public final class ImageLoadResult implements Runnable {
    public final HomeCardGroup host;
    public final int generation;
    public final int index;
    public final Bitmap bitmap;
    public final AtomicInteger pending;

    public ImageLoadResult(HomeCardGroup host, int generation, int index, VideoCard item, Bitmap bitmap, VideoCard[] items, AtomicInteger pending) {
        this.host = host;
        this.generation = generation;
        this.index = index;
        this.bitmap = bitmap;
        this.pending = pending;
    }

    @Override
    public final void run() {
        if (host.generation != generation) {
            return;
        }
        // A failed or skipped load (null bitmap) keeps the card's placeholder drawable.
        ImageView card = ((ImageView[]) host.cardImages)[index];
        if (bitmap != null && card != null) {
            card.setImageBitmap(bitmap);
        }
        if (pending.decrementAndGet() == 0) {
            host.loading = false;
        }
    }
}

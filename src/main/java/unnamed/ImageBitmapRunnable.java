/*
 * Sets a bitmap on an ImageView when run, and the order of the constructor's arguments picks the
 * mode. The (Bitmap, ImageView) form skips a null bitmap, while the (ImageView, Bitmap) form
 * applies it even when it is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageBitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final int kind;
    public final ImageView imageView;

    public ImageBitmapRunnable(Bitmap bitmap, ImageView imageView) {
        this.kind = 0;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    public ImageBitmapRunnable(ImageView imageView, Bitmap bitmap) {
        this.kind = 1;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Bitmap bitmap = this.bitmap;
        ImageView imageView = this.imageView;
        switch (kind) {
            case 0: {
                if (bitmap != null) imageView.setImageBitmap(bitmap);
                return;
            }
            default:
                // A null bitmap is applied here as well, which clears the image the view was
                // showing.
                imageView.setImageBitmap(bitmap);
        }
    }
}

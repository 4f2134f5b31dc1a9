package unnamed;

import android.net.Uri;

/**
 * Plain media holder; fields are public and nothing checks their values.
 */
public final class MediaItem {

    public int index;
    public long duration;
    public Uri uri;
    public long startTime;
}

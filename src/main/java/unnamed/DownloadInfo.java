package unnamed;

import android.net.Uri;

/**
 * Plain media holder; fields are public and nothing checks their values. For a download
 * (AppHelper.queryDownload): index is the status, startTime the bytes so far, duration the total
 * size, uri the local file.
 */
public final class DownloadInfo {

    public int index;
    public long duration;
    public Uri uri;
    public long startTime;
}

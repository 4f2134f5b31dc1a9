package unnamed;

import android.net.Uri;

/**
 * Plain holder of one DownloadManager row (AppHelper.queryDownload); fields are public and nothing
 * checks their values: the status, the total size, the local file and the bytes so far.
 */
public final class DownloadInfo {

    public int status;
    public long totalSize;
    public Uri uri;
    public long bytesSoFar;
}

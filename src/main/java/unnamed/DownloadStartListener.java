/*
 * WebView download listener that passes each download start, with all five arguments unchanged, to
 * a static method picked by kind: 0 goes to videoAd.j.Y, any other value to base.common.w.r.
 */
package unnamed;

import android.webkit.DownloadListener;

public final class DownloadStartListener implements DownloadListener {
    public final int kind;
    public final com.sigmob.sdk.base.common.j target;

    public DownloadStartListener(com.sigmob.sdk.base.common.j target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        switch (this.kind) {
            case 0:
                // The target is cast to the class the chosen method expects, so a target of
                // another type throws ClassCastException.
                com.sigmob.sdk.videoAd.j.Y((com.sigmob.sdk.videoAd.j) this.target, url, userAgent, contentDisposition, mimeType, contentLength);
                return;
            default:
                com.sigmob.sdk.base.common.w.r((com.sigmob.sdk.base.common.w) this.target, url, userAgent, contentDisposition, mimeType, contentLength);
                return;
        }
    }
}

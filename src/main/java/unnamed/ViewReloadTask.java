package unnamed;

import android.view.View;

import com.garrilor.yhsp.WebActivity;

/** Retry of a failed page: MultiTaskRunnable kind 1 hides the status view and reloads the host's WebView. */
public final class ViewReloadTask {
    public final WebActivity host;
    public final View statusView;

    public ViewReloadTask(WebActivity host, View statusView) {
        this.host = host;
        this.statusView = statusView;
    }
}

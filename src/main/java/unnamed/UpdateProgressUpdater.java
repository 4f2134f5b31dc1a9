/*
 * Each run reads the download status once through AppHelper.queryDownload and then either settles
 * the dialog's state or posts itself again. The chain ends by itself once state[0] is no longer 1,
 * the dialog has no parent, or the activity is no longer alive. It reads downloadId[0] and
 * state[0] through arrays it takes from its creator.
 */
package unnamed;

import android.app.DownloadManager;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

/**
 * Polls the update download every 500 ms while the dialog is up: progress while running, then
 * "install" (and the installer at once) when done, or "download again" when it failed.
 */
public final class UpdateProgressUpdater implements Runnable {
    public final MainActivity activity;
    public final View dialog;
    public final long[] downloadId;
    public final Handler handler;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final int[] state;
    public final TextView primaryButton;
    public final boolean required;
    public final TextView secondaryButton;

    public UpdateProgressUpdater(MainActivity activity, View dialog, long[] downloadId, Handler handler, ProgressBar progressBar,
                                 TextView progressText, int[] state, TextView primaryButton, boolean required, TextView secondaryButton) {
        this.activity = activity;
        this.dialog = dialog;
        this.downloadId = downloadId;
        this.handler = handler;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.state = state;
        this.primaryButton = primaryButton;
        this.required = required;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public final void run() {
        if (state[0] != 1 || dialog.getParent() == null || !ActivityGuard.isAlive(activity)) {
            return;
        }
        DownloadInfo download = AppHelper.queryDownload((DownloadManager) activity.getSystemService(MainActivity.DOWNLOAD_SERVICE), downloadId[0]);
        // A null query result counts as a failure, so a download that can no longer be found ends
        // the poll the same way a failed one does.
        int status = download == null ? DownloadManager.STATUS_FAILED : download.status;
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            state[0] = 3;
            progressBar.setProgress(100);
            progressText.setText(activity.getString(R.string.update_progress_format, 100));
            primaryButton.setText(R.string.update_install);
            primaryButton.setAlpha(1f);
            // The installer is launched from the poll itself, and returning without a new post
            // ends the chain.
            AppHelper.installUpdate(activity, download.uri);
            return;
        }
        // On failure the button is reset to full alpha for a retry, and the stored download is
        // cleared before the toast.
        if (status == DownloadManager.STATUS_FAILED) {
            state[0] = 2;
            primaryButton.setText(R.string.update_retry_download);
            primaryButton.setAlpha(1f);
            AppHelper.clearUpdateDownload(activity);
            Toast.makeText(activity, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. An unknown
        // size of 0 or less shows 0, and min caps the value at 100. The 100L keeps the product in
        // long arithmetic.
        int percent = download.totalSize > 0 ? (int) Math.min(100L, download.bytesSoFar * 100L / download.totalSize) : 0;
        progressBar.setProgress(percent);
        progressText.setText(activity.getString(R.string.update_progress_format, percent));
        // Any other status, such as pending, running or paused, posts this runnable again after
        // 500 ms.
        handler.postDelayed(this, 500L);
    }
}

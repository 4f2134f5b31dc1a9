/*
 * Builds a DownloadManager request for update.downloadUrl and enqueues it. A refused or failed
 * enqueue leaves the dialog in its retry state (state 2). A good id goes into downloadId[0] and is
 * persisted, and then the progress poll is started. The one-element arrays let this task hand the
 * id and state to other holders of the same arrays, such as the progress poller.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

/**
 * The update dialog's "update now": hands the APK to DownloadManager, keeps the download in
 * "yhsp_update" (onResume installs it once done) and switches the dialog to its progress view.
 * state[0]: 0 idle, 1 downloading, 2 failed, 3 downloaded.
 */
public final class UpdateDownloadTask implements Runnable {
    public final MainActivity activity;
    public final UpdateCheckResult update;
    public final long[] downloadId;
    public final int[] state;
    public final ValueAnimator pulse;
    public final TextView primaryButton;
    public final TextView progressText;
    public final ProgressBar progressBar;
    public final LinearLayout progressGroup;
    public final boolean required;
    public final TextView secondaryButton;
    public final Handler handler;
    public final Runnable[] progressUpdater;

    public UpdateDownloadTask(MainActivity activity, UpdateCheckResult update, long[] downloadId, int[] state, ValueAnimator pulse,
                              TextView primaryButton, TextView progressText, ProgressBar progressBar, LinearLayout progressGroup,
                              boolean required, TextView secondaryButton, Handler handler, Runnable[] progressUpdater) {
        this.activity = activity;
        this.update = update;
        this.downloadId = downloadId;
        this.state = state;
        this.pulse = pulse;
        this.primaryButton = primaryButton;
        this.progressText = progressText;
        this.progressBar = progressBar;
        this.progressGroup = progressGroup;
        this.required = required;
        this.secondaryButton = secondaryButton;
        this.handler = handler;
        this.progressUpdater = progressUpdater;
    }

    @Override
    public final void run() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(MainActivity.DOWNLOAD_SERVICE);
        // -1 remains the id when the manager is null or when building or enqueueing the request
        // throws, and the check below treats that as a failure.
        long id = -1L;
        try {
            // Uri.parse throws on a null downloadUrl, and the Request constructor rejects non-HTTP
            // schemes; each such RuntimeException is logged and falls through with id -1. The file
            // name carries the version, so version 12 is saved as yhsp_update_12.apk in the app's
            // external Downloads folder.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(update.downloadUrl))
                    .setTitle(activity.getString(R.string.app_name))
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                            "yhsp_update_" + update.latestVersionCode + ".apk");
            if (manager != null) {
                id = manager.enqueue(request);
            }
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
        // enqueue returns a positive id on success; zero or below, including the -1 default,
        // switches the button to retry without touching downloadId.
        if (id <= 0) {
            state[0] = 2;
            primaryButton.setText(R.string.update_retry_download);
            Toast.makeText(activity, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        downloadId[0] = id;
        state[0] = 1;
        // The id, version, URL and force flag are stored so the download can still be found after
        // the dialog is gone; apply writes them asynchronously.
        activity.getSharedPreferences("yhsp_update", Context.MODE_PRIVATE).edit()
                .putLong("download_id", id)
                .putInt("download_version_code", update.latestVersionCode)
                .putString("download_url", update.downloadUrl)
                .putBoolean("download_force", required)
                .apply();
        // The pulse may have left the button mid-scale, so its scale is reset to 1 before the 0.72
        // alpha marks it as busy.
        pulse.cancel();
        primaryButton.setScaleX(1f);
        primaryButton.setScaleY(1f);
        primaryButton.setText(R.string.update_downloading);
        primaryButton.setAlpha(0.72f);
        progressBar.setProgress(0);
        progressText.setText(R.string.update_progress_zero);
        progressGroup.setVisibility(View.VISIBLE);
        // A non-forced download may go on behind the closed dialog (DialogClickListener 1).
        if (!required) {
            secondaryButton.setText(R.string.update_background);
        }
        // Removing before posting keeps a single poll chain even if this task runs again, as on a
        // retry.
        handler.removeCallbacks(progressUpdater[0]);
        handler.post(progressUpdater[0]);
    }
}

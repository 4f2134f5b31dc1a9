package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Dispatches on action. 0 runs d, 1 runs c, 2 runs a, and any other value, including negatives,
 * runs b.
 */
public final class ProgressBarAction implements Runnable {
    public final int action;
    public final ContentLoadingProgressBar progressBar;

    public ProgressBarAction(ContentLoadingProgressBar progressBar, int action) {
        this.action = action;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        int action = this.action;
        ContentLoadingProgressBar progressBar = this.progressBar;
        switch (action) {
            case 0:
                ContentLoadingProgressBar.d(progressBar);
                return;
            case 1:
                ContentLoadingProgressBar.c(progressBar);
                return;
            case 2:
                ContentLoadingProgressBar.a(progressBar);
                return;
            default:
                ContentLoadingProgressBar.b(progressBar);
        }
    }
}

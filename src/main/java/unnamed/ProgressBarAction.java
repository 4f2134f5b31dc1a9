package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Dispatches on action. 0 is the bar's delayed hide (gone now), 1 its delayed show (visible now),
 * 2 hide(), and any other value, including negatives, show().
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
        switch (action) {
            case 0:
                progressBar.setVisibility(android.view.View.GONE);
                return;
            case 1:
                progressBar.setVisibility(android.view.View.VISIBLE);
                return;
            case 2:
                progressBar.hide();
                return;
            default:
                progressBar.show();
        }
    }
}

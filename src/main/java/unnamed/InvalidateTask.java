package unnamed;

import androidx.lifecycle.ComputableLiveData;

public final class InvalidateTask implements Runnable {
    public final ComputableLiveData liveData;
    public final int mode;

    public InvalidateTask(ComputableLiveData computableLiveData, int mode) {
        this.mode = mode;
        this.liveData = computableLiveData;
    }

    @Override
    public final void run() {
        // Mode 0 refreshes (computes if invalid); every other mode, including unexpected ones,
        // invalidates, which refreshes while the live data is observed.
        switch (this.mode) {
            case 0:
                this.liveData.refreshRunnable.run();
                return;
            default:
                this.liveData.invalidationRunnable.run();
                return;
        }
    }
}

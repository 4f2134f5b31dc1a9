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
        // Mode 0 calls ComputableLiveData.a; every other mode, including unexpected ones, calls b.
        switch (this.mode) {
            case 0:
                ComputableLiveData.a(this.liveData);
                return;
            default:
                ComputableLiveData.b(this.liveData);
                return;
        }
    }
}

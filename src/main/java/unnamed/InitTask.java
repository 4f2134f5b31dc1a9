/*
 * Runs one of five start-up actions chosen by kind: ROM info lookup, three ways of flushing the
 * content-feed loader's pending work, or a Sigmob location monitor update.
 */
package unnamed;

import android.util.Log;

import com.czhj.sdk.common.utils.RomUtils;
import com.sigmob.sdk.Sigmob;

public final class InitTask implements Runnable {
    
    public final int kind;

    public InitTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds 1 and 3 flush with false. Kind 2 sets sdkInitDone before flushing with true, so
        // the flag is already set while that flush runs.
        switch (this.kind) {
            case 0:
                RomUtils.getRomInfo();
                return;
            case 1:
                Log.w("KuaishouContentFeed", "sdk init timeout after 15000ms");
                KuaishouAdLoader.flushPending(false);
                return;
            case 2:
                Log.i("KuaishouContentFeed", "sdk init callback fired");
                KuaishouAdLoader.sdkInitDone = true;
                KuaishouAdLoader.flushPending(true);
                return;
            case 3:
                KuaishouAdLoader.flushPending(false);
                return;
            // Reached for every kind other than 0 to 3.
            default:
                Sigmob.updateLocationMonitor();
        }
    }
}

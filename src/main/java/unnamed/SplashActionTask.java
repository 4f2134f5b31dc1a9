/*
 * Acts on a SplashActivity by kind: 0 moves on to the main screen, 1 finishes the activity, and
 * any other value hands it to ErrorLogger.prepareSplash.
 */
package unnamed;

import com.garrilor.yhsp.SplashActivity;

public final class SplashActionTask implements Runnable {
    public final SplashActivity activity;
    public final int kind;

    public SplashActionTask(SplashActivity splashActivity, int kind) {
        this.kind = kind;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashActivity splashActivity = this.activity;
                splashActivity.navigateToMain();
                return;
            case 1:
                this.activity.finish();
                return;
            default:
                SplashActivity splashActivity2 = this.activity;
                ErrorLogger.prepareSplash(splashActivity2);
                return;
        }
    }
}

/*
 * Runs one of four actions on a SplashListener, chosen by action at construction; case 1 and the
 * default resume the listener only while it is neither done nor cancelled.
 */
package unnamed;

import android.util.Log;

public final class SplashTimeoutTask implements Runnable {
    public final SplashListener session;
    public final int action;

    public SplashTimeoutTask(SplashListener session, int action) {
        this.action = action;
        this.session = session;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: // 标记取消并移除超时回调
                session.cancelled = true;
                // Removing timeoutRunnable stops a pending timeout from firing after cancellation.
                SplashLauncher.handler.removeCallbacks(session.timeoutRunnable);
                break;
            case 1: // 未结束且未取消时继续
                if (!session.done && !session.cancelled) {
                    session.run();
                }
                break;
            case 2:
                // Case 2 runs the listener regardless of done or cancelled.
                session.run();
                break;
            default: // 超时：同 case 1，另记日志
                if (!session.done && !session.cancelled) {
                    Log.i("TakuSplashAd", "splash ad timeout");
                    session.run();
                }
                break;
        }
    }
}

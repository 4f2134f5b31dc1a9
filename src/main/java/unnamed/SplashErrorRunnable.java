/*
 * Captures a splash ad, its error and a message so a failure can be reported later on whichever
 * thread runs this. Kind 0 calls static i on WindSplashAD, and any other kind calls m, each with
 * the same three values.
 */
package unnamed;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;

public final class SplashErrorRunnable implements Runnable {
    public final int kind;
    public final WindSplashAD splashAd;
    public final WindAdError error;
    public final String message;

    public SplashErrorRunnable(WindSplashAD windSplashAD, WindAdError windAdError, String message, int kind) {
        this.kind = kind;
        this.splashAd = windSplashAD;
        this.error = windAdError;
        this.message = message;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String message = this.message;
        WindAdError windAdError = this.error;
        WindSplashAD windSplashAD = this.splashAd;
        // Only 0 is singled out, so any other kind, negative ones included, takes the default path
        // to m.
        switch (kind) {
            default:
                WindSplashAD.m(windSplashAD, windAdError, message);
                return;
            case 0:
                WindSplashAD.i(windSplashAD, windAdError, message);
                return;
        }
    }
}

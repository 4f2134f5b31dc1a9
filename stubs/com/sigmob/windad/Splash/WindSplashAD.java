// Stand-in for the Sigmob ad SDK class com.sigmob.windad.Splash.WindSplashAD (no Sigmob ad runs
// here; its internal calls do nothing).
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    public static void i(WindSplashAD ad, WindAdError error, String message) {
    }

    public static void j(WindSplashAD ad) {
    }

    public static void k(WindSplashAD ad, WindAdError error) {
    }

    public static void m(WindSplashAD ad, WindAdError error, String message) {
    }
}

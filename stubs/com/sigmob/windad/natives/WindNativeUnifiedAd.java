// Stand-in for the Sigmob ad SDK class com.sigmob.windad.natives.WindNativeUnifiedAd (no Sigmob ad
// runs here; its internal calls do nothing).
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

public class WindNativeUnifiedAd {
    public static void i(WindNativeUnifiedAd ad, WindAdError error) {
    }
}

// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.y (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.nativead;

import java.util.List;

public final class y {
    public static void c(List<?> values, Object extra) {
    }
}

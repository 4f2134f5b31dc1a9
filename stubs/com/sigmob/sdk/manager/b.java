// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.manager.b (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.manager;

import java.util.Map;

public final class b {
    public static void g(Map<?, ?> map, Object extra) {
    }
}

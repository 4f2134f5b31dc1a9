// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.network.b (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.network;

import com.czhj.volley.NetworkResponse;

public final class b {
    public static void b(String key, String first, String second, NetworkResponse response, Object extra) {
    }
}

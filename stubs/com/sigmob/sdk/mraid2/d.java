// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid2.d (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.mraid2;

import java.util.List;

public class d {
    public static void c(d target, String value) {
    }

    public static void g(d target) {
    }

    public static void h(d target, List<?> values) {
    }
}

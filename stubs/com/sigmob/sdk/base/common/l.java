// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.common.l (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.common;

import java.util.HashMap;

public final class l {
    public static void b(HashMap<?, ?> map, Object extra) {
    }
}

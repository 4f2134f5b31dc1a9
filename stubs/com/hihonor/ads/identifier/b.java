// Stand-in for the Honor advertising-id SDK class com.hihonor.ads.identifier.b (no Honor id service
// here).
package com.hihonor.ads.identifier;

import android.os.IBinder;

public class b {
    public static void a(b target, IBinder service) {
    }
}

// Stand-in for the ad SDK class com.smartdigimkt.w4.o (no ad of this SDK runs here; its internal
// calls do nothing).
package com.smartdigimkt.w4;

import java.util.concurrent.atomic.AtomicBoolean;

public interface o {
    void a(AtomicBoolean flag);
}

// Stand-in for the ad SDK class com.smartdigimkt.w4.t (no ad of this SDK runs here).
package com.smartdigimkt.w4;

public class t {
    /** Runs the task. */
    public void a(Runnable task) {
        task.run();
    }
}

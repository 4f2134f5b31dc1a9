// Stand-in for the crash/ANR recorder SDK class com.varbto.utils.anr.LoggingAnrRecorder (no
// recorder runs here).
package com.varbto.utils.anr;

public class LoggingAnrRecorder {
    /** Called when every SDK has seen the ANR of this time; nothing is kept, so nothing to delete. */
    public void onDelete(long timestamp) {
    }
}

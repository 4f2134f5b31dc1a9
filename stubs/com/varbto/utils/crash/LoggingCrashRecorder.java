// Stand-in for the crash/ANR recorder SDK class com.varbto.utils.crash.LoggingCrashRecorder (no
// recorder runs here).
package com.varbto.utils.crash;

public class LoggingCrashRecorder {
    /** Called when every SDK has seen the crash of this time; nothing is kept, so nothing to delete. */
    public void onDelete(long timestamp) {
    }
}

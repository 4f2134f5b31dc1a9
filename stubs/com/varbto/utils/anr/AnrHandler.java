// Stand-in for the crash/ANR recorder SDK class com.varbto.utils.anr.AnrHandler (no recorder runs
// here).
package com.varbto.utils.anr;

import java.io.File;

public class AnrHandler {
    public void a(File dumpFile) {
    }
}

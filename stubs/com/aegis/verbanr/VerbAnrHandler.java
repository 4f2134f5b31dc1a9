// Stand-in for the native ANR monitor com.aegis.verbanr.VerbAnrHandler (no native library here:
// both inits answer 0, "started", and nothing is watched).
package com.aegis.verbanr;

import java.io.File;

public class VerbAnrHandler {
    public static volatile VerbAnrHandler c;
    /** The init parameters. */
    public Object a;
    /** The dump directory. */
    public File b;

    /** Reports a failed monitor run. */
    public void a(int code, String message) {
    }

    public static int initDumpStack(String dumpDir, String extra) {
        return 0;
    }

    public static int initVerb() {
        return 0;
    }
}

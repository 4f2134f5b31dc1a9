/*
 * Stores the uptime at class load, a last timestamp that starts at 0, and a File whose path is
 * built from two decoded strings placed around this process's pid.
 */
package unnamed;

import android.os.SystemClock;

import java.io.File;

public abstract class ProcessStats {
    public static final File statFile;
    public static long startUptime = SystemClock.uptimeMillis();
    public static long lastTimestamp = 0L;
    static {
        File f = new File(Strings.decode("L3Byb2Mv") + android.os.Process.myPid() + Strings.decode("L3N0YXQ="));
        statFile = f;
    }
}

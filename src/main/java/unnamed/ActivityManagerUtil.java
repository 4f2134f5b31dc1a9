/*
 * Wraps ActivityManager.getHistoricalProcessExitReasons for a package, passing pid 0 and max count
 * 0 so that no pid filter and no count limit apply.
 */
package unnamed;

import android.app.ActivityManager;

import java.util.List;

public abstract class ActivityManagerUtil {
    public static List getExitReasons(ActivityManager manager, String packageName) {
        return manager.getHistoricalProcessExitReasons(packageName, 0, 0);
    }
}

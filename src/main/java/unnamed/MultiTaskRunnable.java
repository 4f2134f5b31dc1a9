/*
 * Dispatches one of four background jobs on kind. Kind 0 trims a DiskLruCache and rebuilds its
 * journal. Kind 1 hides a status view and reloads a WebView. Kind 2 builds the static system-info
 * header. Any other kind deletes stack files older than seven days. Each job catches its own
 * failures and records them in flags, a default value or the log rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.Okio;

/**
 * Runs one of four jobs chosen by kind. The target must be the type that kind casts to
 * (DiskLruCache, ViewReloadTask, Context, InitParams), or the cast throws ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        DiskLruCache cacheEntry;
        switch (this.kind) {
            case 0:
                cacheEntry = (DiskLruCache) this.target;
                // Holding the cache lock keeps reads and writes out while it is trimmed and its
                // journal is rebuilt.
                synchronized (cacheEntry) {
                    // A cache that was never initialized or is already closed is left untouched.
                    if (!cacheEntry.initialized || cacheEntry.closed) {
                        return;
                    }
                    try {
                        cacheEntry.trimToSize();
                    } catch (IOException e) {
                        ((DiskLruCache) this.target).mostRecentTrimFailed = true;
                    }
                    try {
                        if (((DiskLruCache) this.target).journalRebuildRequired()) {
                            ((DiskLruCache) this.target).rebuildJournal();
                            ((DiskLruCache) this.target).redundantOpCount = 0;
                        }
                    } catch (IOException e) {
                        cacheEntry.mostRecentRebuildFailed = true;
                        // After a failed rebuild, journal writes go to a blackhole sink and are
                        // discarded instead of failing.
                        cacheEntry.journalWriter = Okio.buffer(Okio.blackhole());
                    }
                }
                return;
            case 1:
                ViewReloadTask viewReloadTask = (ViewReloadTask) this.target;
                // The status view is hidden before the reload starts.
                viewReloadTask.statusView.setVisibility(View.INVISIBLE);
                viewReloadTask.host.webView.reload();
                return;
            case 2:
                try {
                    // staticHeader is assigned only after buildStaticHeader returns, so the
                    // success log reads the new value.
                    SysInfoState.staticHeader = SysInfoState.buildStaticHeader((Context) this.target);
                    try {
                        ApiHelper.logDebug("SystemInfoCollector", "initStaticHeader() >>> ok, length=" + SysInfoState.staticHeader.length());
                        return;
                    } catch (Throwable th) {
                        return;
                    }
                } catch (Throwable th2) {
                    try {
                        ApiHelper.logError("SystemInfoCollector", "initStaticHeader() >>> failed", th2);
                    } catch (Throwable th3) {
                    }
                    // On failure the header becomes the empty string, never null.
                    SysInfoState.staticHeader = "";
                    return;
                }
            default:
                InitParams initParams = (InitParams) this.target;
                try {
                    String stackCacheDir = initParams.stackCacheDir;
                    if (TextUtils.isEmpty(stackCacheDir)) {
                        Context context = (Context) initParams.context;
                        // Falls back to a tktp_anr folder under the app cache dir when no
                        // stackCacheDir is set and a context exists.
                        File file = context != null ? new File(context.getCacheDir(), "tktp_anr") : null;
                        if (file != null) {
                            stackCacheDir = file.getAbsolutePath();
                        }
                    }
                    // 604800000 ms is 7 × 24 × 3600 × 1000, a validity window of seven days.
                    Object[] objArr = new Object[]{stackCacheDir, Long.valueOf(604800000L)};
                    ApiHelper.logDebug("x", "handleStackFiles() >>> stackCacheDir: %s, stackValidTime: %s", objArr);
                    List<File> list = null;
                    if (!TextUtils.isEmpty(stackCacheDir)) {
                        File file2 = new File(stackCacheDir);
                        if (file2.isDirectory()) {
                            // listFiles returns null for an unreadable folder; null and empty both
                            // leave an empty list.
                            File[] listFiles = file2.listFiles();
                            if (listFiles == null || listFiles.length <= 0) {
                                list = new ArrayList<>();
                            } else {
                                list = new ArrayList<>(Arrays.asList(listFiles));
                            }
                        }
                    }
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Stack files are named by their creation timestamp; expired ones are deleted.
                    for (File file3 : list) {
                        // Example: "1000.trace" parses to 1000; at time 604801000 the age is
                        // 604800000, which is not below the window, so the file is deleted. A name
                        // whose prefix is not a number throws, and the catch below ends the whole
                        // pass.
                        String str = file3.getName().split("\\.")[0];
                        long parseLong = Long.parseLong(str);
                        boolean z = System.currentTimeMillis() - parseLong >= 604800000L;
                        Object[] objArr2 = new Object[]{str, Boolean.valueOf(z), Long.valueOf(System.currentTimeMillis())};
                        ApiHelper.logDebug("x", "handleStackFiles() >>> file name: %s, isExpired: %s, currentTimeStamp: %s", objArr2);
                        if (z) {
                            file3.delete();
                        }
                    }
                    return;
                } catch (Throwable th4) {
                    ApiHelper.logError("x", "handleStackFiles() >>> ", th4);
                    return;
                }
        }
    }
}

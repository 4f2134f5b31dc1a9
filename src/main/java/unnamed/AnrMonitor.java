/*
 * Sets up native ANR monitoring in a fixed order. init creates a VerbAnrHandler for the monitor
 * the first time and also stores it in VerbAnrHandler.c. It then resolves a dump directory and
 * starts the system-info thread once per process. Next it calls initDumpStack, and only if that
 * returns 0 does it call initVerb. Each failing step logs, reports through ErrorReporter and
 * returns early, so the later steps never run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.aegis.verbanr.VerbAnrHandler;

import java.io.File;
import java.io.IOException;

public final class AnrMonitor {
    
    public static final Object lock = new Object();
    
    public volatile boolean initialized;
    
    public volatile boolean started;
    
    public VerbAnrHandler handler;
    
    public static volatile AnrMonitor instance;

    /**
     * initParams must not be null. The method throws IllegalArgumentException when dumpDir names
     * an existing file, and IOException can come from getCanonicalPath.
     */
    public static void init(AnrMonitor monitor, InitParams initParams) throws IOException {
        File file;
        // The handler is created only once per monitor. Repeated calls reuse it, but each call
        // replaces its params on the next lines.
        if (monitor.handler == null) {
            VerbAnrHandler handler = new VerbAnrHandler();
            monitor.handler = handler;
            VerbAnrHandler.c = handler;
        }

        VerbAnrHandler handler2 = monitor.handler;
        handler2.a = initParams;

        Context context = (Context) initParams.context;
        String str = initParams.dumpDir;
        // A null or empty dumpDir falls back to the cache dir plus "tktp_anr". A dumpDir that does
        // not exist yet is accepted and created below.
        if (!TextUtils.isEmpty(str)) {
            file = new File(str);
            if (file.isFile()) {
                throw new IllegalArgumentException(file.getCanonicalPath() + " is a file, need a dir.");
            }
        } else {
            file = null;
        }
        if (file == null) {
            if (context != null) {
                file = new File(context.getCacheDir(), "tktp_anr");
            } else {
                file = null;
            }
        }
        if (file == null) {
            // Neither a dump dir nor a context to put one under: monitoring is not started.
            ApiHelper.logError("VerbAnrHandler", "init() >>> no dump dir and no context", null);
            return;
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        handler2.b = file;

        Context context2 = (Context) initParams.context;
        // headerStarted is a static flag, so across all monitors and repeated init calls the
        // sys-info thread is started at most once.
        if (SysInfoState.headerStarted.compareAndSet(false, true)) {
            Context context3 = null;
            try {
                if (context2 != null) {
                    context3 = context2.getApplicationContext();
                }
            } catch (Throwable th) {
                // Keep the original context if application context cannot be resolved.
            }
            // The thread gets the application context when it resolves, otherwise the given
            // context, which may be null.
            Thread thread = new Thread(new MultiTaskRunnable(context3 != null ? context3 : context2, 2), "VerbAnr-SysInfo");
            try {
                // As a daemon at priority 1 (Thread.MIN_PRIORITY), the thread does not keep the VM
                // alive and yields to other work.
                thread.setDaemon(true);
                thread.setPriority(1);
                thread.start();
            } catch (Throwable th2) {
                try {
                    ApiHelper.logError("SystemInfoCollector", "initStaticHeader() >>> start thread failed", th2);
                } catch (Throwable th3) {
                    // Ignore logging errors.
                }
                // If the thread cannot start, the header is set to an empty string. The flag stays
                // true, so a later init does not try again.
                SysInfoState.staticHeader = "";
            }
        }

        // Receives the canonical dump path. Any non-zero return code is treated as failure.
        int initDumpStack = VerbAnrHandler.initDumpStack(handler2.b.getCanonicalPath(), "");
        if (initDumpStack != 0) {
            ApiHelper.logError("VerbAnrHandler", "init() >>> Init dump stack fail: %d", null, initDumpStack);
            ErrorReporter.report(Strings.concat(initDumpStack, "Init dump stack fail: "));
            return;
        }
        ApiHelper.logInfo("VerbAnrHandler", "init() >>> start verb anr...");
        int initVerb = VerbAnrHandler.initVerb();
        if (initVerb != 0) {
            ApiHelper.logError("VerbAnrHandler", "init() >>> verb anr fail: %s", null, initVerb);
            ErrorReporter.report(Strings.concat(initVerb, "Init verb fail: "));
            return;
        }
        ApiHelper.logInfo("VerbAnrHandler", "init() >>> verb anr monitoring started. stackCollection=%s", initParams.collectStacks ? "ON" : "OFF");
    }
}

package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared state of report requests: their id counter and the threads that send them. */
public final class ReportSettings {
    public static final ReportSettings defaultExecutor = new ReportSettings();
    public static final AtomicInteger requestCounter = new AtomicInteger();
    public static final ExecutorService requestExecutor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "report-request");
        thread.setDaemon(true);
        return thread;
    });
}

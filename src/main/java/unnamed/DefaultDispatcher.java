package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared pool of daemon worker threads behind WorkerDispatcher. */
public final class DefaultDispatcher {
    public static final DefaultDispatcher DEFAULT = new DefaultDispatcher();

    private final ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory("DefaultDispatcher-worker", true));

    // Runs task on a worker; context and tailDispatch are hints this pool does not need.
    public void dispatchTask(Runnable task, TaskContext context, boolean tailDispatch) {
        pool.execute(task);
    }
}

package unnamed;

/**
 * Sends work to the shared DefaultDispatcher pool with TaskContext.blocking. dispatchYield differs
 * only in passing true as the last argument.
 */
public final class WorkerDispatcher extends CoroutineDispatcher {

    public static final WorkerDispatcher INSTANCE = new WorkerDispatcher();

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        DefaultDispatcher.DEFAULT.dispatchTask(runnable, TaskContext.blocking, false);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable runnable) {
        DefaultDispatcher.DEFAULT.dispatchTask(runnable, TaskContext.blocking, true);
    }
}

/*
 * run() does no timing itself. The time and taskContext go to TimedTask and are read back here
 * only in toString.
 */
package unnamed;

/**
 * 将 Runnable 包一层计时任务
 *
 */
public final class RunnableTask extends TimedTask {
    public final Runnable task;

    public RunnableTask(Runnable task, long time, TaskContext taskContext) {
        super(time, taskContext);
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }

    @Override
    public final String toString() {
        // Uses the wrapped Runnable's class name and identity hash, so two tasks wrapping the same
        // Runnable print the same tag.
        return "Task[" + task.getClass().getSimpleName() + '@' + AppUtils.identityHex(task) + ", " + time + ", " + taskContext + "]";
    }
}

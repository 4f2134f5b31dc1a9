package unnamed;

/** A task for a worker pool: when it was submitted and its task context. */
public abstract class TimedTask implements Runnable {
    public long time;
    public TaskContext taskContext;

    public TimedTask(long time, TaskContext taskContext) {
        this.time = time;
        this.taskContext = taskContext;
    }
}

package unnamed;

/** A task for a worker pool: when it was submitted and its task context. */
public abstract class TimedTask implements Runnable {
    public long time;
    public TaskCounters counter;

    public TimedTask(long time, TaskCounters counter) {
        this.time = time;
        this.counter = counter;
    }
}

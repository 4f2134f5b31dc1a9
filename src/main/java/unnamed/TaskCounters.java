package unnamed;

/** The task context a worker-pool task runs under: taskMode 1 marks work that may block. */
public final class TaskCounters {
    public static final TaskCounters nonBlocking = new TaskCounters(0);
    public static final TaskCounters counter = new TaskCounters(1);

    public final int taskMode;

    public TaskCounters(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override
    public String toString() {
        return taskMode == 1 ? "Blocking" : "NonBlocking";
    }
}

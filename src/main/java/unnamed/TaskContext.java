package unnamed;

/** The task context a worker-pool task runs under: taskMode 1 marks work that may block. */
public final class TaskContext {
    public static final TaskContext nonBlocking = new TaskContext(0);
    public static final TaskContext blocking = new TaskContext(1);

    public final int taskMode;

    public TaskContext(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override
    public String toString() {
        return taskMode == 1 ? "Blocking" : "NonBlocking";
    }
}

package unnamed;

/**
 * A resumption waiting to run (kotlinx DispatchedTask): takeState gives its outcome once, which is
 * a value or an ErrorHolder.
 */
public abstract class DispatchStep extends TimedTask {

    public DispatchStep() {
        super(0L, TaskContext.nonBlocking);
    }

    public abstract Object takeState();

    public Throwable getExceptionalResult(Object state) {
        return state instanceof ErrorHolder ? ((ErrorHolder) state).cause : null;
    }

    public Object getSuccessfulResult(Object state) {
        return state;
    }
}

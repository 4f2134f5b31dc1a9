package unnamed;

/** A continuation: its context, and resumeWith taking a value or a FailureResult. */
public interface ContinuationFrame {
    CoroutineContext getContext();

    void resumeWith(Object result);
}

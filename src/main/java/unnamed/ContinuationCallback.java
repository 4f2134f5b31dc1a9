package unnamed;

/** A scope: what runs in it gets getCoroutineContext(). */
public interface ContinuationCallback {
    CoroutineContext getCoroutineContext();
}

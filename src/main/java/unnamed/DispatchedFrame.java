/*
 * Dispatches a continuation's result and resumes the continuation later. resumeWith stores the
 * result in pending, wrapping a failure in an ErrorHolder, and then passes this frame to the
 * dispatcher. run then takes that state and resumes the continuation between the fold and the
 * restore of the context's thread elements. resumeWith has to come before run.
 */
package unnamed;

/**
 * A continuation wrapped by its dispatcher: resumeWith hands the result to the dispatcher, and
 * run resumes continuation there with the context's thread elements in place. contextState
 * caches how many thread elements the context holds.
 */
public final class DispatchedFrame extends DispatchStep implements ContinuationFrame, CallerFrameProvider {
    public final CoroutineDispatcher dispatcher;
    public final ContinuationFrame continuation;
    public final Object contextState;
    private Object pending;

    public DispatchedFrame(CoroutineDispatcher dispatcher, ContinuationFrame continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.contextState = continuation.getContext().fold(0, ThreadContextFolds.countElements);
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        Throwable failure = ResultUtil.getFailure(result);
        // pending is set before dispatch because run reads it back through takeState.
        pending = failure != null ? new ErrorHolder(failure) : result;
        dispatcher.dispatch(getContext(), this);
    }

    @Override
    public Object takeState() {
        Object state = pending;
        // Clearing pending means the state is taken only once; a later call returns null.
        pending = null;
        return state;
    }

    @Override
    public void run() {
        Object state = takeState();
        Throwable failure = getExceptionalResult(state);
        CoroutineContext context = continuation.getContext();
        // The value returned here goes to restoreThreadContext in the finally block, so the thread
        // elements are restored even when resumeWith throws.
        Object oldState = NativeAdUtils.foldThreadContext(context, contextState);
        try {
            // A failure goes back to the continuation as a FailureResult, the form that
            // ErrorLogger.checkResult rethrows.
            continuation.resumeWith(failure != null ? new FailureResult(failure) : getSuccessfulResult(state));
        } finally {
            NativeAdUtils.restoreThreadContext(context, oldState);
        }
    }

    @Override
    public CallerFrameProvider getCallerFrame() {
        return continuation instanceof CallerFrameProvider ? (CallerFrameProvider) continuation : null;
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + dispatcher + ", " + continuation + "]";
    }
}

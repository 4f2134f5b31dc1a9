package unnamed;

/**
 * A job run on behalf of a suspended caller (kotlinx ScopeCoroutine): its result resumes
 * continuation, and its failure goes there rather than to the parent.
 */
public abstract class AbstractResumable extends CancellableJob implements CallerFrameProvider {
    public final ContinuationFrame continuation;

    public AbstractResumable(ContinuationFrame continuation, CoroutineContext context) {
        super(context, true);
        this.continuation = continuation;
    }

    // Completed by its last child: resumes through the continuation's dispatcher.
    @Override
    public void afterCompletion(Object state) {
        DeviceEnvironmentUtils.dispatchResume(AppUtils.wrapFailure(state), ApiHelper.interceptContinuation(continuation));
    }

    @Override
    public void afterResume(Object state) {
        continuation.resumeWith(AppUtils.wrapFailure(state));
    }

    @Override
    public final CallerFrameProvider getCallerFrame() {
        return continuation instanceof CallerFrameProvider ? (CallerFrameProvider) continuation : null;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }
}

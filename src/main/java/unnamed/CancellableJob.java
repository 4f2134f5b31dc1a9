/*
 * Base for a job that is also the continuation that drives it. The constructor links it under the
 * parent context's job and builds its own context, and resumeWith turns each result into a
 * completion state.
 */
package unnamed;

public abstract class CancellableJob extends JobSupport implements ContinuationFrame, ContinuationCallback {
    public final CoroutineContext context;

    public CancellableJob(CoroutineContext parentContext, boolean active) {
        super(active);
        // The parent job is looked up by jobKey and attached before this job's context is built,
        // so the link exists from creation.
        this.attachParent((Job) parentContext.get(ElementKey.jobKey));
        // The context exposed to callers is the parent context plus this job.
        this.context = parentContext.plus(this);
    }

    @Override
    public final String cancelMessage() {
        return this.getClass().getSimpleName() + " was cancelled";
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable failure = ResultUtil.getFailure(result);
        // Failures are wrapped in ErrorHolder so resumeState can tell them apart from normal
        // values.
        Object state = this.resumeState(failure != null ? new ErrorHolder(failure) : result);
        // While children are still being waited on, completion happens later, so afterResume is
        // skipped here.
        if (state == NativeAdUtils.COMPLETING_WAITING_CHILDREN) {
            return;
        }
        this.afterResume(state);
    }

    @Override
    public final void handleOnCompletionException(Throwable block) {
        NativeAdUtils.handleCoroutineException(this.context, block);
    }
}

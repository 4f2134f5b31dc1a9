/*
 * Continuation that resumes an inner frame while switching thread context elements around the
 * call. The constructor adds IdentityContextElement to the context when it is absent. afterResume
 * first restores any context saved in local, then applies the frame's thread context and resumes
 * the frame. Afterwards it restores the previous context, except when an undispatched completion
 * was found whose local held nothing.
 */
package unnamed;

public final class ResumableContinuation extends AbstractResumable {
    /**
     * Holds a saved context and value pair per thread. clearLocal reports whether a pair was
     * present and clears it.
     */
    public final ThreadLocal local = new ThreadLocal();

    public ResumableContinuation(ContinuationFrame continuationFrame, CoroutineContext coroutineContext) {
        super(continuationFrame, coroutineContext.get(IdentityContextElement.INSTANCE) == null ? coroutineContext.plus(IdentityContextElement.INSTANCE) : coroutineContext);
    }

    public final boolean clearLocal() {
        ThreadLocal threadLocal = this.local;
        if (threadLocal.get() == null) {
            return false;
        }
        threadLocal.set(null);
        return true;
    }

    @Override // unnamed.AbstractResumable
    public final void afterResume(Object obj) {
        Object foldThreadContext;
        ResumableContinuation resumableContinuation = null;
        ThreadLocal threadLocal = this.local;
        ValuePair saved = (ValuePair) threadLocal.get();
        // A pair left by an earlier resume is restored and dropped before new context is applied.
        if (saved != null) {
            NativeAdUtils.restoreThreadContext((CoroutineContext) saved.first, saved.second);
            threadLocal.set(null);
        }
        Object wrapFailure = AppUtils.wrapFailure(obj);
        ContinuationFrame continuationFrame = this.continuation;
        CoroutineContext context = continuationFrame.getContext();
        foldThreadContext = NativeAdUtils.foldThreadContext(context, null);
        // When the fold yields NO_THREAD_ELEMENTS, no completion is looked up, and the final
        // restore receives that marker.
        if (foldThreadContext != NativeAdUtils.NO_THREAD_ELEMENTS) {
            resumableContinuation = AppHelper.updateUndispatchedCompletion(continuationFrame, context, foldThreadContext);
        }
        try {
            continuationFrame.resumeWith(wrapFailure);
        } catch (Throwable th) {
            // On failure, the same restore rule as the normal path runs before the error is
            // rethrown.
            if (resumableContinuation == null || resumableContinuation.clearLocal()) {
                NativeAdUtils.restoreThreadContext(context, foldThreadContext);
            }
            throw th;
        }
        if (resumableContinuation != null && !resumableContinuation.clearLocal()) {
            return;
        }
        NativeAdUtils.restoreThreadContext(context, foldThreadContext);
    }
}

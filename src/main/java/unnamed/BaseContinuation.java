/*
 * Runs one step of a suspending block and passes the result up a chain of completions, each of
 * which is another frame or the final receiver.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * The frame of a suspending block (kotlin's ContinuationImpl): resumeWith runs invokeSuspend and
 * passes its outcome on to completion, unless it suspended.
 */
public abstract class BaseContinuation implements ContinuationFrame, CallerFrameProvider {
    private final ContinuationFrame completion;
    private final CoroutineContext context;

    /**
     * A null completion leaves the context null as well.
     */
    public BaseContinuation(ContinuationFrame completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    public BaseContinuation(ContinuationFrame completion, CoroutineContext context) {
        this.completion = completion;
        this.context = context;
    }

    public abstract Object invokeSuspend(Object result);

    public final ContinuationFrame getCompletion() {
        return completion;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public final void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // A suspended step returns without resuming completion; the step is resumed again
            // later.
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable e) {
            // Any throwable from the step becomes a FailureResult outcome instead of propagating
            // to the caller of resumeWith.
            outcome = new FailureResult(e);
        }
        completion.resumeWith(outcome);
    }

    @Override
    public CallerFrameProvider getCallerFrame() {
        // The completion counts as the caller frame only when it can itself report one, which
        // makes the frames a walkable chain.
        return completion instanceof CallerFrameProvider ? (CallerFrameProvider) completion : null;
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}

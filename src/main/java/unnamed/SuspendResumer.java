/*
 * Settles, exactly once, whether a suspending call finishes synchronously or suspends, by racing
 * awaitResult against afterResume over a single atomic _decision field. Whichever side moves it
 * away from 0 first wins. If awaitResult wins, it returns COROUTINE_SUSPENDED, and a later
 * afterResume dispatches the result to the intercepted continuation. If afterResume wins,
 * awaitResult returns the stored state directly or throws its failure.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendResumer extends AbstractResumable {

    /**
     * The updater finds the field by name through reflection, so _decision must stay a volatile
     * int with exactly that name.
     */
    public static final AtomicIntegerFieldUpdater decisionUpdater =
            AtomicIntegerFieldUpdater.newUpdater(SuspendResumer.class, "_decision");
    // 0 = undecided, 1 = suspended, 2 = resumed
    private volatile int _decision = 0;

    public SuspendResumer(ContinuationFrame delegate, CoroutineContext context) {
        super(delegate, context);
    }

    public final Object awaitResult() {
        int decision;
        while (true) {
            decision = _decision;
            if (decision != 0) break;
            // The CAS fails only if afterResume set the state first; the loop reads it again.
            if (decisionUpdater.compareAndSet(this, 0, 1)) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        // Check if got result or exception
        if (decision == 2) {
            Object finalState = this.getState();
            if (finalState instanceof CompletionState) {
                // A completion state that carries a non-null handle is unwrapped to that handle
                // before the failure check.
                StateHolder localized = ((CompletionState) finalState).handle;
                finalState = localized != null ? localized : finalState;
            }
            // sneakyThrow rethrows the stored cause unchanged, so checked exceptions escape
            // without being declared or wrapped.
            if (finalState instanceof ErrorHolder) throw sneakyThrow(((ErrorHolder) finalState).cause);
            return finalState;
        }
        // Reaching this point means the state is already 1, that is, awaitResult was called a
        // second time.
        Preconditions.throwIllegalState("Already suspended");
        return null;
    }

    @Override
    public final void afterCompletion(Object result) {
        afterResume(result);
    }

    @Override
    public final void afterResume(Object state) {
        while (true) {
            int decision = _decision;
            if (decision == 0) {
                if (SuspendResumer.decisionUpdater.compareAndSet(this, 0, 2)) {
                    return;
                }
            } else if (decision == 1) {
                ContinuationFrame co = ApiHelper.interceptContinuation(continuation);
                DeviceEnvironmentUtils.dispatchResume(AppUtils.wrapFailure(state), co);
                return;
            } else {
                Preconditions.throwIllegalState("Already resumed");
                return;
            }
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

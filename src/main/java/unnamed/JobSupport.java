package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * A job's state machine (kotlinx JobSupport). The state is an EmptyState, a SentinelNode list of
 * handlers, a ContinuationState while cancelling or completing, and at the end the result: the
 * value, an ErrorHolder for a failure, or a CompletionState box. State changes happen under this
 * object's lock; handlers and other jobs are called outside it.
 */
public class JobSupport extends AbstractContextElement implements Job {
    private volatile Object state;
    public volatile ErrorHandler parentHandle;

    public JobSupport(boolean active) {
        super(ElementKey.jobKey);
        this.state = active ? NativeAdUtils.ACTIVE_STATE : NativeAdUtils.INACTIVE_STATE;
    }

    public final Object getState() {
        return state;
    }

    // Registers this job as a child of parent; a parent that is already complete gets no handle.
    public final void attachParent(Job parent) {
        if (parent == null) {
            parentHandle = NonDisposableHandle.INSTANCE;
            return;
        }
        ErrorHandler handle = (ErrorHandler) ((JobSupport) parent).invokeOnCompletion(true, true, new ChildHandleNode(this));
        parentHandle = handle;
        if (!(state instanceof StateHolder)) {
            handle.cancel();
            parentHandle = NonDisposableHandle.INSTANCE;
        }
    }

    public String cancelMessage() {
        return "Job was cancelled";
    }

    // Runs once the final state is set by cancellation or by the last child.
    public void afterCompletion(Object state) {
    }

    // Runs once the final state is set by the job's own result.
    public void afterResume(Object state) {
        afterCompletion(state);
    }

    // A failure thrown by a completion handler.
    public void handleOnCompletionException(Throwable exception) {
        throw exception instanceof RuntimeException ? (RuntimeException) exception : new RuntimeException(exception);
    }

    // A scoped job hands its failure to the continuation it resumes, not to its parent.
    public boolean isScoped() {
        return false;
    }

    /**
     * Completes with proposedUpdate (an ErrorHolder for a failure). Returns the final state, or
     * COMPLETING_WAITING_CHILDREN while children run; the last child's handler then finishes.
     */
    public final Object resumeState(Object proposedUpdate) {
        Object result = tryMakeCompleting(proposedUpdate);
        if (result == NativeAdUtils.COMPLETING_ALREADY) {
            throw new IllegalStateException("Job " + this + " is already complete or completing, but is being completed with "
                    + proposedUpdate, proposedUpdate instanceof ErrorHolder ? ((ErrorHolder) proposedUpdate).cause : null);
        }
        return result;
    }

    private Object tryMakeCompleting(Object proposedUpdate) {
        ContinuationState finishing;
        Throwable notifyRootCause = null;
        synchronized (this) {
            Object s = state;
            if (!(s instanceof StateHolder)) {
                return NativeAdUtils.COMPLETING_ALREADY;
            }
            if (s instanceof ContinuationState) {
                finishing = (ContinuationState) s;
                if (finishing.isCompleting) {
                    return NativeAdUtils.COMPLETING_ALREADY;
                }
            } else {
                finishing = new ContinuationState(listOf((StateHolder) s), null);
                state = finishing;
            }
            finishing.isCompleting = true;
            boolean wasCancelling = finishing.rootCause != null;
            if (proposedUpdate instanceof ErrorHolder) {
                finishing.addException(((ErrorHolder) proposedUpdate).cause);
            }
            if (!wasCancelling) {
                notifyRootCause = finishing.rootCause;
            }
        }
        if (notifyRootCause != null) {
            notifyCancelling(finishing.list, notifyRootCause);
        }
        // Waits on the first child still running; its ChildCompletionHandler moves on to the next.
        for (ChildHandleNode child = nextChild(finishing.list); child != null; child = nextChild(child)) {
            if (child.childJob.invokeOnCompletion(false, false, new ChildCompletionHandler(this, finishing, child, proposedUpdate)) != NonDisposableHandle.INSTANCE) {
                return NativeAdUtils.COMPLETING_WAITING_CHILDREN;
            }
        }
        return finalizeState(finishing, proposedUpdate);
    }

    // Picks the final state: the first failure that is not a cancellation, the others added as
    // suppressed; then sets it and runs the handlers.
    public final Object finalizeState(ContinuationState finishing, Object proposedUpdate) {
        Throwable proposed = proposedUpdate instanceof ErrorHolder ? ((ErrorHolder) proposedUpdate).cause : null;
        Throwable finalCause = null;
        synchronized (this) {
            ArrayList<Throwable> all = finishing.seal(proposed);
            for (Throwable t : all) {
                if (!(t instanceof CancellationException)) {
                    finalCause = t;
                    break;
                }
            }
            if (finalCause == null && !all.isEmpty()) {
                finalCause = all.get(0);
            }
            for (Throwable t : all) {
                if (t != finalCause && !(t instanceof CancellationException)) {
                    finalCause.addSuppressed(t);
                }
            }
        }
        Object finalState = finalCause == null || finalCause == proposed ? proposedUpdate : new ErrorHolder(finalCause);
        if (finalCause != null && cancelParent(finalCause)) {
            ErrorHolder.handledUpdater.compareAndSet((ErrorHolder) finalState, 0, 1);
        }
        synchronized (this) {
            state = finalState instanceof StateHolder ? new CompletionState((StateHolder) finalState) : finalState;
        }
        ErrorHandler parent = parentHandle;
        if (parent != null) {
            parent.cancel();
            parentHandle = NonDisposableHandle.INSTANCE;
        }
        notifyHandlers(finishing.list, finalCause, false);
        return finalState;
    }

    private boolean cancelParent(Throwable cause) {
        if (isScoped()) {
            return true;
        }
        boolean isCancellation = cause instanceof CancellationException;
        ErrorHandler parent = parentHandle;
        if (parent == null || parent == NonDisposableHandle.INSTANCE) {
            return isCancellation;
        }
        return parent.handleError(cause) || isCancellation;
    }

    private void notifyCancelling(SentinelNode list, Throwable cause) {
        notifyHandlers(list, cause, true);
        cancelParent(cause);
    }

    // Cancelling runs only the CancellationHandler nodes; completion runs all of them.
    private void notifyHandlers(SentinelNode list, Throwable cause, boolean cancelling) {
        RuntimeException failure = null;
        for (LockFreeNode n = list.nextNode(); n != list; n = n.nextNode()) {
            if (n.isRemoved() || cancelling && !(n instanceof CancellationHandler)) {
                continue;
            }
            try {
                ((JobNode) n).invoke(cause);
            } catch (Throwable t) {
                if (failure == null) {
                    failure = new RuntimeException("Exception in completion handler " + n + " for " + this, t);
                } else {
                    failure.addSuppressed(t);
                }
            }
        }
        if (failure != null) {
            handleOnCompletionException(failure);
        }
    }

    // The job's handler list, made when the state is still an EmptyState.
    private SentinelNode listOf(StateHolder s) {
        SentinelNode list = s.getList();
        if (list == null) {
            list = new SentinelNode();
            state = list;
        }
        return list;
    }

    /** Cancels the job with cause (kotlinx cancelInternal). */
    public final void cancelInternal(Throwable cause) {
        cancelImpl(cause);
    }

    private boolean cancelImpl(Throwable cause) {
        ContinuationState finishing;
        Throwable notifyRootCause = null;
        synchronized (this) {
            Object s = state;
            if (!(s instanceof StateHolder)) {
                return false;
            }
            if (s instanceof ContinuationState) {
                finishing = (ContinuationState) s;
                if (finishing.sealed) {
                    return false;
                }
                boolean wasCancelling = finishing.rootCause != null;
                finishing.addException(cause);
                if (!wasCancelling) {
                    notifyRootCause = finishing.rootCause;
                }
            } else if (((StateHolder) s).isActive()) {
                finishing = new ContinuationState(listOf((StateHolder) s), cause);
                state = finishing;
                notifyRootCause = cause;
            } else {
                finishing = null;
            }
        }
        if (finishing == null) {
            // Not started yet: it completes with the failure at once.
            Object finalState = tryMakeCompleting(new ErrorHolder(cause));
            if (finalState != NativeAdUtils.COMPLETING_WAITING_CHILDREN && finalState != NativeAdUtils.COMPLETING_ALREADY) {
                afterCompletion(finalState);
            }
            return true;
        }
        if (notifyRootCause != null) {
            notifyCancelling(finishing.list, notifyRootCause);
        }
        return true;
    }

    final void parentCancelled(JobSupport parent) {
        Object s = parent.state;
        Throwable root = s instanceof ContinuationState ? ((ContinuationState) s).rootCause
                : s instanceof ErrorHolder ? ((ErrorHolder) s).cause : null;
        cancelImpl(root instanceof CancellationException ? root
                : new JobCancellationException("Parent job is " + (s instanceof StateHolder ? "Cancelling" : "Cancelled"), root, parent));
    }

    // A child's failure cancels this job; a child's own cancellation does not.
    final boolean childCancelled(Throwable cause) {
        return cause instanceof CancellationException || cancelImpl(cause);
    }

    /**
     * Adds handler to run on completion, or as soon as cancelling starts when onCancelling. On a
     * job already past that point it runs at once if invokeImmediately, and NonDisposableHandle
     * comes back; otherwise the handle removes the handler.
     */
    public final Cancellable invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, JobNode handler) {
        JobNode node = onCancelling && !(handler instanceof CancellationHandler) ? new InvokeOnCancellation(handler) : handler;
        node.job = this;
        Cancellable handle = NonDisposableHandle.INSTANCE;
        Throwable cause;
        synchronized (this) {
            Object s = state;
            if (s instanceof StateHolder) {
                cause = s instanceof ContinuationState ? ((ContinuationState) s).rootCause : null;
                if (!onCancelling || cause == null) {
                    listOf((StateHolder) s).addLast(node);
                    return node;
                }
                // Cancelling already: a child still joins while the job is not completing.
                if (node instanceof ChildHandleNode && !((ContinuationState) s).isCompleting) {
                    listOf((StateHolder) s).addLast(node);
                    handle = node;
                }
            } else {
                cause = s instanceof ErrorHolder ? ((ErrorHolder) s).cause : null;
            }
        }
        if (invokeImmediately) {
            node.invoke(cause);
        }
        return handle;
    }

    public final void removeNode(JobNode node) {
        synchronized (this) {
            if (state instanceof StateHolder) {
                node.remove();
            }
        }
    }

    // The next child after node that is still in the list, or null at the list's end.
    public static ChildHandleNode nextChild(LockFreeNode node) {
        LockFreeNode cur = node;
        while (cur.isRemoved()) {
            cur = cur.prev;
        }
        while (true) {
            cur = cur.nextNode();
            if (cur.isRemoved()) {
                continue;
            }
            if (cur instanceof ChildHandleNode) {
                return (ChildHandleNode) cur;
            }
            if (cur instanceof SentinelNode) {
                return null;
            }
        }
    }
}

package unnamed;

public final class ChildCompletionHandler extends JobNode {
    public final JobSupport owner;
    public final ContinuationState state;
    public final ChildHandleNode node;
    public final Object proposedUpdate;

    public ChildCompletionHandler(JobSupport owner, ContinuationState state, ChildHandleNode node, Object obj) {
        this.owner = owner;
        this.state = state;
        this.node = node;
        this.proposedUpdate = obj;
    }

    @Override
    public final Object invoke(Object p1) {
        // A non-null argument that is not a Throwable throws ClassCastException here.
        onFailure((Throwable) p1);
        return ElementKey.UNIT;
    }

    /**
     * Walks the children after node and registers a new handler on each one. If invokeOnCompletion
     * returns anything other than NonDisposableHandle.INSTANCE, that handler takes over and this one
     * stops. The state is finalized and completion runs only after every child is passed.
     */
    @Override
    public final void onFailure(Throwable th) {
        ChildHandleNode n = JobSupport.nextChild(this.node);
        JobSupport owner = this.owner;
        ContinuationState continuationState = this.state;
        Object obj = this.proposedUpdate;
        if (n != null) {
            do {
                if (AppUiHelper.invokeOnCompletion(n.childJob, false, new ChildCompletionHandler(owner, continuationState, n, obj), 1) != NonDisposableHandle.INSTANCE) {
                    return;
                }
                n = JobSupport.nextChild(n);
            } while (n != null);
        }
        owner.afterCompletion(owner.finalizeState(continuationState, obj));
    }
}

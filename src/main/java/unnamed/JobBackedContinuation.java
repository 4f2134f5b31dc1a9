package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A node attached to a job. It is always active and never has a parent handle.
 */
public abstract class JobBackedContinuation extends LockFreeNode implements Cancellable, StateHolder, Function1 {
    public AdHostImpl job;

    public abstract void onFailure(Throwable th);

    @Override // unnamed.Cancellable
    public final boolean isActive() {
        return true;
    }

    @Override // unnamed.Cancellable
    public final SentinelNode getList() {
        return null;
    }

    @Override // unnamed.StateHolder
    public final void cancel() {
        getJob().removeNode(this);
    }

    /**
     * job must be assigned before cancel or toString is called; otherwise throwUninitialized
     * throws.
     */
    public final AdHostImpl getJob() {
        AdHostImpl adHostImpl = this.job;
        if (adHostImpl != null) {
            return adHostImpl;
        }
        DeviceEnvironmentUtils.throwUninitialized("job");
        throw null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + AppUtils.identityHex(this) + "[job@" + AppUtils.identityHex(getJob()) + "]";
    }
}

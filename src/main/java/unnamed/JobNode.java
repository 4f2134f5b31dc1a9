/*
 * Base for nodes that a JobSupport keeps in its lock-free list. Each node reports itself as active
 * with no list of its own, and cancel removes it from its job. The job field must be set before
 * cancel, getJob or toString are called; otherwise they throw.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class JobNode extends LockFreeNode implements Cancellable, StateHolder, Function1 {
    public JobSupport job;

    public abstract void onFailure(Throwable th);

    @Override // unnamed.StateHolder
    public final boolean isActive() {
        return true;
    }

    @Override // unnamed.StateHolder
    public final SentinelNode getList() {
        return null;
    }

    @Override // unnamed.Cancellable
    public final void cancel() {
        getJob().removeNode(this);
    }

    public final JobSupport getJob() {
        JobSupport job = this.job;
        if (job != null) {
            return job;
        }
        DeviceEnvironmentUtils.throwUninitialized("job");
        throw null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + AppUtils.identityHex(this) + "[job@" + AppUtils.identityHex(getJob()) + "]";
    }
}

package unnamed;

import java.util.ArrayList;

/**
 * A job's state while it is cancelling or completing (kotlinx Finishing): the first failure is
 * rootCause, later ones are kept in exceptions, and seal fixes the set once the final state is
 * chosen. Guarded by the job's lock.
 */
public final class ContinuationState implements StateHolder {
    public final SentinelNode list;
    public boolean isCompleting;
    public boolean sealed;
    public Throwable rootCause;
    public final ArrayList<Throwable> exceptions = new ArrayList<>();

    public ContinuationState(SentinelNode list, Throwable rootCause) {
        this.list = list;
        this.rootCause = rootCause;
    }

    @Override
    public boolean isActive() {
        return rootCause == null;
    }

    @Override
    public SentinelNode getList() {
        return list;
    }

    public void addException(Throwable exception) {
        if (rootCause == null) {
            rootCause = exception;
        } else if (exception != rootCause && !exceptions.contains(exception)) {
            exceptions.add(exception);
        }
    }

    // Every failure, root cause first, plus the one the job completes with.
    public ArrayList<Throwable> seal(Throwable proposed) {
        ArrayList<Throwable> all = new ArrayList<>();
        if (rootCause != null) {
            all.add(rootCause);
        }
        all.addAll(exceptions);
        if (proposed != null && !all.contains(proposed)) {
            all.add(proposed);
        }
        sealed = true;
        return all;
    }
}
